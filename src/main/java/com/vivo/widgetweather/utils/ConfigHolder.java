/*
 * Plain holder of a context and three dialog texts, plus a volatile shared instance.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;

public final class ConfigHolder {
    public Context context;
    public String message;
    public String enableText;
    public String cancelText;
    public static volatile ConfigHolder instance;
}
