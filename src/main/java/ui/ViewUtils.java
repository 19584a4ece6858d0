/*
 * A wrapper that ignores a null view instead of throwing and otherwise passes the visibility flags
 * through unchanged.
 */
package ui;

import android.view.View;

/**
 * View helpers of the widget window activities.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setSystemUiVisibility(View view, int visibility) {
        if (view != null) {
            view.setSystemUiVisibility(visibility);
        }
    }
}
