/*
 * Lazily created singleton that holds one Context together with an observer slot, a counter and a
 * flag for other code to share.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;

public final class WidgetObserverHolder {
    public static WidgetObserverHolder  instance;
    public Context                      context;
    public int                          count;
    public boolean                      flag;
    public WidgetContentObserver        observer;

    public static WidgetObserverHolder getInstance(Context context) {
        if (WidgetObserverHolder.instance == null) {
            synchronized (WidgetObserverHolder.class) {
                if (WidgetObserverHolder.instance == null) {
                    WidgetObserverHolder weatherAbnormalInfoHolder = new WidgetObserverHolder();
                    weatherAbnormalInfoHolder.observer = null;
                    weatherAbnormalInfoHolder.flag = false;
                    weatherAbnormalInfoHolder.count = 0;
                    // Only the context passed on the first call is kept. Later calls return the
                    // existing holder and ignore their argument.
                    weatherAbnormalInfoHolder.context = context;
                    WidgetObserverHolder.instance = weatherAbnormalInfoHolder;
                }
            }
        }
        return WidgetObserverHolder.instance;
    }
}
