/*
 * Plain mutable record of a pointer index, x and y offsets, an enabled flag and an attached value
 * of any type.
 */
package com.vivo.widgetweather.view;

public final class PointerInfo {
    public boolean enabled;
    public int index;
    public float offsetX;
    public float offsetY;
    public Object value;
}
