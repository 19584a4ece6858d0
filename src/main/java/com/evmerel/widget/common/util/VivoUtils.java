/*
 * Static helpers for widget windows: a transparent window background and a lookup of the enclosing
 * AppWidgetHostView.
 */
package com.evmerel.widget.common.util;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;

/**
 * Helpers of the widget SDK for the widget window activities and the launcher's host view.
 */
public final class VivoUtils {
    private VivoUtils() {
    }

    /**
     * A widget window shows only the widget: its window background is transparent.
     */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The launcher's host view around a widget view: the nearest AppWidgetHostView among its
     * parents, the view itself included; null when there is none.
     */
    public static AppWidgetHostView getLauncherAppWidgetHostView(View view) {
        // A null view returns null at once.
        View current = view;
        while (current != null) {
            if (current instanceof AppWidgetHostView) {
                return (AppWidgetHostView) current;
            }
            ViewParent parent = current.getParent();
            // The walk stops at the first parent that is not a View, such as the view root at the
            // top of a window, so a detached or unhosted view yields null.
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
