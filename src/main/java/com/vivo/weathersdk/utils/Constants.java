/*
 * Shared integer codes for query outcomes, location-service state, set results and temperature
 * units, plus the key for the request-source extra.
 */
package com.vivo.weathersdk.utils;

/**
 * 常量
 *
 */
public class Constants {

    /**
     * 请求携带参数 : 请求来源
     */
    public static final String EXTERNAL_COME_FROM = "come_from";
    /**
     * -1 equals the starting code field of both result beans, so it marks a result that no one has
     * set yet.
     */
    public static final int RESULT_DEFAULT = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_PARAM_ERROR = 1;
    public static final int RESULT_QUERY_ERROR = 2;
    public static final int RESULT_NO_RESULT = 3;
    public static final int RESULT_LESS_RESULT = 4;

    public static final int LB_STATE_UNKNOWN = -1;
    public static final int LB_STATE_OFF = 0;
    public static final int LB_STATE_ON = 1;

    public static final int SET_SUCCESS = 0;
    public static final int SET_FAIL = 1;
    public static final int TEMP_C = 0;
    public static final int TEMP_F = 1;
}
