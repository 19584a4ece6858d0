/*
 * Mutable holder for one Bitmap, which is null until assigned.
 */
package com.vivo.widgetweather.view;

import android.graphics.Bitmap;

public final class IconHolder {
    public Bitmap bitmap;
}
