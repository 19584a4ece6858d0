/*
 * Wraps an int flag naming which city a request targets, with constants 1 and 2; the no-argument
 * constructor sets 0, which matches neither constant.
 */
package com.vivo.weathersdk.bean.param;

public class AppointedCity {
    public static final int FIRST_CITY = 1;
    public static final int SECOND_CITY = 2;
    private int cityFlag;

    public AppointedCity(int cityFlags) {
        this.cityFlag = cityFlags;
    }

    public AppointedCity() {
        this.cityFlag = 0;
    }

    public int getCityFlag() {
        return this.cityFlag;
    }

    public void setCityFlag(int cityFlag) {
        this.cityFlag = cityFlag;
    }
}
