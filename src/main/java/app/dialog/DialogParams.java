package app.dialog;

import android.widget.ListAdapter;

/**
 * Adds a list adapter to the drag callback fields.
 */
public final class DialogParams extends DragCallback {
    public ListAdapter adapter;
}
