/*
 * Pairs an hour label with an integer PM2.5 index, both fixed by the constructor; toString prints
 * them under an "HourEntry" label.
 */
package com.vivo.widgetweather.dataentry;

import java.io.Serializable;

public class HourPm25Entry implements Serializable {
    public String mHourTime;
    public int mPm25Index;

    public HourPm25Entry(String mHourTime, int mPm25Index) {
        this.mHourTime = mHourTime;
        this.mPm25Index = mPm25Index;
    }

    @Override
    public final String toString() {
        return "HourEntry{" +
                "mHourTime='" + mHourTime + '\'' +
                ", mPm25Index=" + mPm25Index +
                '}';
    }
}
