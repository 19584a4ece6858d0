/*
 * Has no setter, so BaseStateManager builds a new instance every time it computes a state instead
 * of changing an existing one.
 */
package com.torviria.widget.responsive;

/**
 * The window state a responsive view lays itself out for. Window status 256 is picture-in-picture;
 * 0 is a plain full window.
 */
public class ResponsiveState {
    public static final int WINDOW_STATUS_NORMAL = 0;
    public static final int WINDOW_STATUS_PICTURE_IN_PICTURE = 256;

    private int windowStatus;

    public ResponsiveState(int windowStatus) {
        this.windowStatus = windowStatus;
    }

    public int getWindowStatus() {
        return windowStatus;
    }
}
