/*
 * The constructor sets all four final fields together, so a changed value or level colour needs a
 * new point.
 */
package com.vivo.widgetweather.view;

/**
 * One point of the PM2.5 hourly line: where it is drawn, the PM2.5 value it stands for and the
 * level colour of its circle (-1 draws it white).
 */
public final class PmDrawPoint {
    public final float x;
    public final float y;
    public final int value;
    public final int color;

    public PmDrawPoint(float x, float y, int value, int color) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.color = color;
    }
}
