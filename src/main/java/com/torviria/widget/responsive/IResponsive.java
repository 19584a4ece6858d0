/*
 * The contract between BaseStateManager and a view: the manager asks for the activity, passes the
 * first state on bind and later states through onResponsiveLayout.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/** A view that re-lays itself out when its window state changes. */
public interface IResponsive {

    /** The activity whose window state is followed; null when the view is not in one. */
    Activity getResponsiveSubject();

    void onBindResponsive(ResponsiveState state);

    default void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean isRecreated) {
    }
}
