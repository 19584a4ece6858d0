/*
 * Holds a snapshot of an hourly temperature curve: the hour entries, their drawn points, the
 * lowest and highest points, the min and max temperatures, and day and night flags. Both copying
 * constructors clone the two lists. Adding or removing items in the source therefore leaves the
 * snapshot unchanged, but list items and the low and high points stay shared with the source.
 */
package com.vivo.widgetweather.view;

import java.util.ArrayList;

public final class HourCurveData {
    public boolean isNighttime;
    public boolean isDaytime;
    public ArrayList hourEntries;
    public int maxTemp;
    public int minTemp;
    public NamedValue lowPoint;
    public NamedValue highPoint;
    public ArrayList points;

    public HourCurveData(ArrayList arrayList, ArrayList arrayList2, NamedValue namedValue, NamedValue namedValue2, int i, int i2, boolean z, boolean z2) {
        this.hourEntries = new ArrayList();
        this.points = new ArrayList();
        this.minTemp = Integer.MAX_VALUE;
        this.maxTemp = Integer.MAX_VALUE;
        this.hourEntries.clear();
        this.points.clear();
        // clone makes a shallow copy; a null argument list throws here.
        this.hourEntries = (ArrayList) arrayList.clone();
        this.points = (ArrayList) arrayList2.clone();
        this.lowPoint = namedValue;
        this.highPoint = namedValue2;
        this.minTemp = i;
        this.maxTemp = i2;
        this.isDaytime = z;
        this.isNighttime = z2;
    }

    public HourCurveData(HourCurveData hourCurveData) {
        this.hourEntries = new ArrayList();
        this.points = new ArrayList();
        this.minTemp = Integer.MAX_VALUE;
        this.maxTemp = Integer.MAX_VALUE;
        this.hourEntries.clear();
        this.points.clear();
        // Same shallow copy, taken from the other snapshot's lists.
        this.hourEntries = (ArrayList) hourCurveData.hourEntries.clone();
        this.points = (ArrayList) hourCurveData.points.clone();
        this.lowPoint = hourCurveData.lowPoint;
        this.highPoint = hourCurveData.highPoint;
        this.minTemp = hourCurveData.minTemp;
        this.maxTemp = hourCurveData.maxTemp;
        this.isDaytime = hourCurveData.isDaytime;
        this.isNighttime = hourCurveData.isNighttime;
    }

    /**
     * A null point list counts as empty, as does a list of size zero.
     */
    public final boolean isEmpty() {
        return this.points == null || this.points.size() <= 0;
    }

    /**
     * Leaves both lists null, the temperatures 0 and the flags false, so isEmpty reports this
     * instance as empty.
     */
    public HourCurveData() {
    }
}
