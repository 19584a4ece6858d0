// Stand-in for the phone launcher's widget interface (com.evmerel.widget.common.IVivoWidgetBase):
// the launcher calls these on the views of a widget it hosts. Outside code; only the called members.
package com.evmerel.widget.common;

import android.os.Bundle;

public interface IVivoWidgetBase {
    void updateWidgetId(int widgetId);

    String getWidgetDeepShortcutsData();

    void onWidgetStateChange(int state, Bundle extras);

    void onWidgetColorChange(String color, Bundle extras);

    default void onCommandToWidgetExtra(int command, Bundle extras) {
    }

    default Bundle getWidgetExtraData(int type, Bundle extras) {
        return null;
    }
}
