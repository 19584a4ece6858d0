/*
 * Holds one hour's forecast as public fields. Callers either pass the main values to the
 * six-argument constructor or start from the empty no-argument form and fill fields directly;
 * unit, weatherDesc and mDateStr are only ever set by direct assignment.
 */
package com.vivo.widgetweather.dataentry;

import java.io.Serializable;

public class HourEntry implements Serializable {
    public String mHourTime;
    public int mHourIcon;
    public int mHourIconIndex;
    public String mHourTemp;
    public String mHourProb;
    public boolean isDay;
    public String unit;
    public String weatherDesc;
    public String mDateStr;

    public HourEntry(String mHourTime, int mHourIcon, int mHourIconIndex, String mHourTemp, String mHourProb, boolean isDay) {
        this.mHourTime = mHourTime;
        this.mHourIcon = mHourIcon;
        this.mHourIconIndex = mHourIconIndex;
        this.mHourTemp = mHourTemp;
        this.mHourProb = mHourProb;
        this.isDay = isDay;
    }

    /**
     * Empty entry: the text fields are empty strings and both icon fields are -1, while isDay
     * stays false and unit, weatherDesc and mDateStr stay null.
     */
    public HourEntry() {
        this.mHourTime = "";
        this.mHourIcon = -1;
        this.mHourIconIndex = -1;
        this.mHourTemp = "";
        this.mHourProb = "";
    }

    @Override
    public final String toString() {
        return "HourEntry{" +
                "mHourTime='" + mHourTime + '\'' +
                ", mHourIcon=" + mHourIcon +
                ", mHourIconIndex=" + mHourIconIndex +
                ", mHourTemp='" + mHourTemp + '\'' +
                ", mHourProb='" + mHourProb + '\'' +
                ", isDay=" + isDay +
                ", prob='" + weatherDesc + '\'' + ", mDateStr = " + mDateStr + '\'' +
                '}';
    }
}
