/*
 * Holds one day's forecast for the widget as public fields: high and low temperature text, date,
 * icon id, probability text and an icon bitmap. The constructor fills all of these and always sets
 * isDay to true; unit is left for callers to assign.
 */
package com.vivo.widgetweather.dataentry;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DayEntry implements Serializable {
    public String mHighTemp;
    public String mLowTemp;
    public String mDayDate;
    public int mDayIcon;
    public String mDayProb;
    public boolean isDay;
    public String unit;

    public Bitmap iconBitmap;

    public DayEntry(String mHighTemp, String mLowTemp, String mDayDate, int mDayIcon, String mDayProb, Bitmap iconBitmap) {
        this.mHighTemp = mHighTemp;
        this.mLowTemp = mLowTemp;
        this.mDayDate = mDayDate;
        this.mDayIcon = mDayIcon;
        this.mDayProb = mDayProb;
        this.isDay = true;
        this.iconBitmap = iconBitmap;
    }

    @Override
    public final String toString() {
        // Builds a log string from the text, icon and isDay fields only; unit and iconBitmap are
        // left out.
        return "DayEntry{" +
                "mHighTemp='" + mHighTemp + '\'' +
                ", mLowTemp=" + mLowTemp +
                ", mDayDate=" + mDayDate +
                ", mDayIcon='" + mDayIcon + '\'' +
                ", mDayProb='" + mDayProb + '\'' +
                ", isDay=" + isDay +
                '\'' + '}';
    }
}
