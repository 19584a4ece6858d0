/*
 * A mutable holder with public fields and no constructor, so callers fill in each field after
 * creating it.
 */
package com.vivo.widgetweather.view;

/**
 * One point of the new 2x2 widget's temperature curve: where it is drawn, the temperature text
 * shown at it and the colour the curve takes there.
 */
public final class DrawPoint {
    public float x;
    public float y;
    public String temp;
    public int color;
}
