/*
 * Selects which weather parts to request through an int bit mask: each constant is a distinct
 * power of two, so parts combine with bitwise OR, e.g. LIVE_INFO|HOUR_INFO|DAY_INFO gives 7. The
 * no-argument constructor sets 0, selecting nothing.
 */
package com.vivo.weathersdk.bean.param;

public class AppointedInfo {
    public static final int AIR_INFO = 16;
    public static final int ALERT_INFO = 32;
    public static final int ALERT_LIST_INFO = 128;
    public static final int DAY_INFO = 4;
    public static final int DETAIL_INFO = 8;
    public static final int HOUR_INFO = 2;
    public static final int INDEX_INFO = 64;
    public static final int LIVE_INFO = 1;
    private static final String TAG = "AppointedInfo";
    private int infoFlag;

    public AppointedInfo(int infoFlag) {
        this.infoFlag = infoFlag;
    }

    public AppointedInfo() {
        this.infoFlag = 0;
    }

    public int getInfoFlag() {
        return this.infoFlag;
    }

    public void setInfoFlag(int infoFlag) {
        this.infoFlag = infoFlag;
    }
}
