package com.vivo.widgetweather.utils;

import android.content.Context;

/**
 * Only holds the fields; nothing here sets instance.
 */
public final class ConfigHolder {
    public Context context;
    public String keyName;
    public String tagText;
    public String valueText;
    public static volatile ConfigHolder instance;
}
