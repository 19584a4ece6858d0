/*
 * Keeps one ResponsiveState for the bound view, based on whether the view's activity is in
 * picture-in-picture mode. bindResponsive must run first. Until it does, afterConfigurationChanged
 * returns at once and getResponsiveState returns null.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Works out the window state of a bound responsive view from its activity, hands it to the view on
 * binding and again after each configuration change.
 */
public class BaseStateManager {
    private IResponsive responsive;
    private ResponsiveState state;

    public void bindResponsive(IResponsive responsive) {
        this.responsive = responsive;
        // Computed only after the field is set, because computeState reads it; the view passed in
        // must therefore be non-null.
        this.state = computeState();
        responsive.onBindResponsive(state);
    }

    public void afterConfigurationChanged(Configuration newConfig) {
        if (responsive == null) {
            return;
        }
        state = computeState();
        responsive.onResponsiveLayout(newConfig, state, false);
    }

    public ResponsiveState getResponsiveState() {
        return state;
    }

    private ResponsiveState computeState() {
        Activity activity = responsive.getResponsiveSubject();
        // A view with no activity always counts as a normal window, never as picture-in-picture.
        boolean pip = activity != null && activity.isInPictureInPictureMode();
        return new ResponsiveState(pip ? ResponsiveState.WINDOW_STATUS_PICTURE_IN_PICTURE : ResponsiveState.WINDOW_STATUS_NORMAL);
    }
}
