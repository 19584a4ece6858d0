/*
 * Callback contract for a refresh header: prepare, release, complete and reset steps, movement
 * updates with offset and state flags, and rebound end.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface RefreshHeader {
    void onPrepare();

    void onRelease();

    void onComplete();

    void onReset();

    void onMove(int offset, boolean dragging, boolean refreshing, boolean rebounding);

    void onReboundAnimationEnd();
}
