/*
 * Contract of the weather facade that WeatherBaseManager.getInstance hands out. It offers shared
 * constants for error codes and authorization states. Its synchronous queries return
 * CityInfoResult, WeatherInfoResult, strings, lists or int values. Its asynchronous calls take a
 * Context and an AtomizationCallback and return void. The location, city-id and city-name lookups
 * each have a deprecated form with separate arguments and a DataConsis form that takes a Bundle
 * instead.
 */
package com.vivo.weathersdk;

import android.content.Context;
import android.os.Bundle;

import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;
import com.vivo.weathersdk.impl.AtomizationCallback;

import java.util.List;

/**
 * Error codes run from 0, meaning no error, to 8. Authorization states run from 0 to 3, with
 * separate default states for new and old users, so a check for authorization cannot treat
 * anything other than CONFIRMED as a single "not asked" state.
 */
public interface IWeatherBase {

    /** 当前天气SDK未安装 **/
    int ERROR_CODE_UNINSTALLED = 1;
    /** 当前天气SDK没有天气信息获取权限 **/
    int ERROR_CODE_UNAUTHORIZIED = 2;
    /** 目前没有任何城市 **/
    int ERROR_CODE_NO_CIITY = 3;
    /** 无网 **/
    int ERROR_CODE_NO_NET = 4;
    /** 数据库读取数据错误 **/
    int ERROR_CODE_READ_NATIVE = 5;
    /** 返回错误数据码 **/
    int ERROR_CODE_RESPONSE_ERROR = 6;
    /** 错误参数 **/
    int ERROR_CODE_PARAMS_ERROR = 7;
    /** 错误码为空 **/
    int ERROR_CODE_NULL = 8;
    /** 默认状态，代表没有异常 **/
    int ERROR_CODE_DEFAULT = 0;

    //authorization
    /** 新用户默认授权状态 **/
    int AUTHORIZATION_STATE_NEW_USER_DEFAULT = 0;
    /** 已授权 **/
    int AUTHORIZATION_STATE_CONFIRMED = 1;
    /** 禁止授权 **/
    int AUTHORIZATION_STATE_DENYED = 2;
    /** 老用户默认授权状态 **/
    int AUTHORIZATION_STATE_OLD_USER_DEFAULT = 3;

    boolean isAddCityAvailable();

    int getTempUnit();

    CityInfoResult queryCityByName(String cityName);

    WeatherInfoResult queryLocateCityWeatherInfo(AppointedInfo appointedInfo);

    WeatherInfoResult queryWeatherInfoByCityId(String cityId, AppointedInfo appointedInfo);

    WeatherInfoResult queryWeatherInfoByCityIdAndCity(String cityId, String city, AppointedInfo appointedInfo);

    WeatherInfoResult queryWeatherInfoByWidgetId(int widgetId, AppointedInfo appointedInfo);

    WeatherInfoResult queryAllAddCitysWeatherInfo(AppointedInfo appointedInfo);

    WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo appointedInfo);

    WeatherInfoResult queryWeatherInfo(AppointedCity appointedCity, AppointedInfo appointedInfo, int widgetId);

    int isLbStateOn();

    int setLbStateOn();

    int setLbStateOnAndReLocate(String provider);

    /**
     * Like every method here that takes an AtomizationCallback, this returns void, so its results
     * arrive through that callback rather than through a return value.
     */
    void getWeatherForecastInfo(Context context, String province, String city, double latitude, double longitude, AtomizationCallback atomizationCallback);

    /**
     * @Deprecated 请改用getWeatherInfoByCityIdDataConsis
     */
    @Deprecated
    void getWeatherInfoByCityId(Context context, String cityId, String language, AtomizationCallback atomizationCallback);

    void getWeatherInfoByCityIdDataConsis(Context context, Bundle bundle, AtomizationCallback atomizationCallback);

    /**
     * @Deprecated 请改用getWeatherInfoByLocationDataConsis
     */
    @Deprecated
    void getWeatherInfoByLocation(Context context, String provider, double lon, double lat, AtomizationCallback atomizationCallback);

    void getWeatherInfoByLocationDataConsis(Context context, Bundle bundle, AtomizationCallback atomizationCallback);

    /**
     * @Deprecated 请改用getWeatherInfoByCityDataConsis
     */
    @Deprecated
    void getWeatherInfoByCity(Context context, String language, String cityName, AtomizationCallback atomizationCallback);

    void getWeatherInfoByCityDataConsis(Context context, Bundle bundle, AtomizationCallback atomizationCallback);

    void getLocalSunRiseAndSunsetTime(Context context, String city, AtomizationCallback atomizationCallback);

    void searchCity(Context context, String cityInfoType, String token, AtomizationCallback atomizationCallback);

    String queryLocalCityInfo();

    int setWidgtSeletedCity(String cityId);

    int setWidgetStatus(int status);

    boolean queryIfWeatherAuthorized();

    int queryAuthorizationStatus();

    /**
     * The only synchronous query that also takes a Context; isQueryWeather is passed alongside the
     * WeatherInfo being checked.
     */
    int getWidgetAbnormalState(Context context, WeatherInfo weatherInfo, boolean isQueryWeather);

    int queryHourForecastInterval();

    List<String> getAllCitys();
}
