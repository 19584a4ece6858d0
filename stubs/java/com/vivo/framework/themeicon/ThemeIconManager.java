// Stand-in for the phone OS's theme-icon service client (com.vivo.framework.themeicon.ThemeIconManager).
// Holds the launcher icon colour mode and colours (mode 0 = normal icons, no simple-icon colours)
// and the registered colour listeners.
package com.vivo.framework.themeicon;

import java.util.ArrayList;
import java.util.List;

import vivo.app.themeicon.IconColorListener;

public class ThemeIconManager {
    private static ThemeIconManager instance;
    private final List<IconColorListener> listeners = new ArrayList<>();
    private int iconColorMode;
    private int iconForeColor;
    private int iconMainColor;
    private int iconBackColor;

    public static synchronized ThemeIconManager getInstance() {
        if (instance == null) {
            instance = new ThemeIconManager();
        }
        return instance;
    }

    public int getIconColorMode() {
        return iconColorMode;
    }

    public int getIconForeColor() {
        return iconForeColor;
    }

    public int getIconMainColor() {
        return iconMainColor;
    }

    public int getIconBackColor() {
        return iconBackColor;
    }

    public synchronized void registerIconColorChangeListener(IconColorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterIconColorChangeListener(IconColorListener listener) {
        listeners.remove(listener);
    }
}
