/*
 * Holds one air-quality reading as a serializable value: a numeric level code, the level text, the
 * index value, the PM2.5 value and a detail page address. All five are passed to one constructor
 * and then read or replaced through plain getters and setters. No field is checked or converted,
 * so the strings keep whatever text the caller gave, including null.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class AirBean implements Serializable {
    //空气质量等级代码
    private int airLevelCode;
    //空气质量等级:
    private String airLevel;
    //空气指数
    private String airValue;
    //PM2.5指数
    private String pm25Value;
    //空气指数详情网页
    private String url;
    /**
     * A fixed serialVersionUID lets Java serialization keep reading stored objects after
     * compatible edits. Fields are matched by name, so renaming one drops its stored value when
     * old data is read.
     */
    private static final long serialVersionUID = -8039328842413584190L;

    public AirBean(int airLevelCode, String airLevel, String airValue, String pm25Value, String url) {
        this.airLevelCode = airLevelCode;
        this.airLevel = airLevel;
        this.airValue = airValue;
        this.pm25Value = pm25Value;
        this.url = url;
    }

    public String getAirLevel() {
        return this.airLevel;
    }

    public int getAirLevelCode() {
        return this.airLevelCode;
    }

    public String getAirValue() {
        return this.airValue;
    }

    public String getPm25Value() {
        return this.pm25Value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAirLevel(String airLevel) {
        this.airLevel = airLevel;
    }

    public void setAirLevelCode(int airLevelCode) {
        this.airLevelCode = airLevelCode;
    }

    public void setAirValue(String airValue) {
        this.airValue = airValue;
    }

    public void setPm25Value(String pm25Value) {
        this.pm25Value = pm25Value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(airLevelCode:" + this.airLevelCode);
        // The nested calls take their labels innermost first, in field order airLevel, airValue,
        // pm25Value. url is then appended directly, together with the closing ")" that matches the
        // "(" written just above.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", airLevel:"), this.airLevel, builder, ", airValue:"), this.airValue, builder, ", pm25Value:"), this.pm25Value, builder, ", url:").append(this.url).append(")").toString());
        return builder.toString();
    }
}
