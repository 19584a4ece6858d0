/*
 * View click listener that keeps an int index which is fixed once the listener is constructed.
 */
package ui.widget;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {

    public final int index;

    public IndexClickListener(int $index) {

        index = $index;
    }

    private final void onPress(View view) {

    }

    private final void onRelease(View view) {

    }

    @Override
    final public void onClick(View view) {

        int $index = index;
    }
}
