package app.dialog;

import android.widget.ListAdapter;

import com.vivo.sybenix.nestedScroll.DragCallback;

/**
 * A drag callback that holds a list adapter.
 */
public final class DialogParams implements DragCallback {
    public ListAdapter adapter;
}
