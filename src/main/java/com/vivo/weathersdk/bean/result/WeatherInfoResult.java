/*
 * Carries a status code plus weather info keyed by an integer, and formats both for logs. Like the
 * city result, the code starts at -1 (Constants.RESULT_DEFAULT).
 */
package com.vivo.weathersdk.bean.result;

import com.vivo.weathersdk.bean.info.WeatherInfo;

import java.util.Map;

/**
 * 查询我的城市列表天气信息返回结果
 */
public class WeatherInfoResult {
    int code = -1;
    Map<Integer, WeatherInfo> weatherInfos;

    public int getCode() {
        return code;
    }

    public Map<Integer, WeatherInfo> getWeatherInfos() {
        return weatherInfos;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setWeatherInfos(Map<Integer, WeatherInfo> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("code:" + code);
        stringBuilder.append(", weatherInfos:{");
        if (null == weatherInfos || weatherInfos.isEmpty()) {
            stringBuilder.append("null");
        } else {
            // Only the values are printed, so map keys are left out and the order is the map's own
            // iteration order.
            for (WeatherInfo weatherInfo : weatherInfos.values()) {
                stringBuilder.append(weatherInfo.toString() + ",\n");
            }
            int length = stringBuilder.length();
            // Removes the final comma and leaves the last newline before the closing brace; a null
            // or empty map prints as "{null}".
            stringBuilder.delete(length - 2, length - 1);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
