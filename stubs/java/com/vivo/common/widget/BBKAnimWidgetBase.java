// Stand-in for the phone OS launcher's animated widget interface (com.vivo.common.widget.BBKAnimWidgetBase):
// the launcher calls these on a widget's root view when the widget page becomes active or
// inactive, for its deep shortcuts, and to pass a launcher command. Outside code; only the called members.
package com.vivo.common.widget;

import android.os.Bundle;

public interface BBKAnimWidgetBase {
    void onActive(int offset, int bounds);

    void onInactive(int offset);

    void onCommandLauncherToWidget(int command, Bundle extras);

    /** A widget without shortcuts gives null. */
    default String getWidgetDeepShortcutsData() {
        return null;
    }
}
