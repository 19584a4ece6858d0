/*
 * Both fields are final and set once by the constructor, so a label cannot be moved to another
 * hour after it is created.
 */
package com.vivo.widgetweather.view;

/**
 * A temperature label on the new 2x2 widget's curve: the text and the index of the hour it
 * belongs to (-1 is the live temperature, -2 the last hour before it).
 */
public final class HourTempData {
    public final String temp;
    public final int index;

    public HourTempData(String temp, int index) {
        this.temp = temp;
        this.index = index;
    }
}
