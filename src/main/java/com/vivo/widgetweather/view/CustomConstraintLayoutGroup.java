/*
 * Adds nothing to a ConstraintLayout Group except the IVivoWidgetBase callbacks, so it can be used
 * as a RemoteViews widget view; the state, color and widget-id callbacks do nothing, and extra
 * commands go to the interface's default handling.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evmerel.widget.common.IVivoWidgetBase;

@RemoteViews.RemoteView
public class CustomConstraintLayoutGroup extends Group implements IVivoWidgetBase {
    public CustomConstraintLayoutGroup(@NonNull Context context) {
        super(context);
    }

    public CustomConstraintLayoutGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayoutGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {

    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    @Override
    public void updateWidgetId(int i) {

    }

    /**
     * Returns an empty string, so this view supplies no deep-shortcut data.
     */
    @Override
    public String getWidgetDeepShortcutsData() {
        return "";
    }

    @Override
    public void onCommandToWidgetExtra(int command, Bundle command_extra) {
        IVivoWidgetBase.super.onCommandToWidgetExtra(command, command_extra);
    }
}
