/*
 * Scroll listener that overrides nothing, so each callback keeps the base class's empty default.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyScrollListener extends RecyclerView.OnScrollListener {
}
