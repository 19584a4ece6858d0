/*
 * Item touch listener that overrides nothing, so it never intercepts and ignores every touch.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyTouchListener extends RecyclerView.SimpleOnItemTouchListener {
}
