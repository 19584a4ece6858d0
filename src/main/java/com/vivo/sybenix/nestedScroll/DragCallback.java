package com.vivo.sybenix.nestedScroll;

/**
 * Registered on a NestedDragLayout with the drag distance at which it applies. The layout holds
 * it but calls no member of it.
 */
public interface DragCallback {
}
