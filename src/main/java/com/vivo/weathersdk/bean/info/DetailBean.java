/*
 * Holds the current-conditions details for a place as a serializable value. It covers sun and moon
 * times, felt temperature, humidity, wind direction, wind strength as text and as a code,
 * pressure, and a page address for sun and moon. Two constructors chain: the longer one runs the
 * shorter and then adds the moon times and page address. Objects built with the short form
 * therefore keep those three fields null. Every field also has a plain getter and setter with no
 * checks.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class DetailBean implements Serializable {
    //日出时间
    private String sunRise;
    //日落时间
    private String sunSet;
    //月出时间
    private String moonRise;
    //月落时间
    private String moonSet;
    //体感温度
    private String bodyTemp;
    //湿度
    private String humidity;
    //风向
    private String winDir;
    //风速
    private String winPow;
    //风速code
    private int winPowCode;
    //气压
    private String presure;
    //太阳与月亮网页
    private String sunRiseSunSetUrl;
    /**
     * A fixed UID keeps stored details readable by Java serialization after compatible edits,
     * provided field names such as presure stay spelled as they are.
     */
    private static final long serialVersionUID = -1270254148065086178L;

    /**
     * Eight-argument form that leaves moonRise, moonSet and sunRiseSunSetUrl null. winPowCode is
     * its only non-String parameter and sits between winPow and presure.
     */
    public DetailBean(String sunRise, String sunSet, String bodyTemp, String humidity, String winDir, String winPow, int winPowCode, String presure) {
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.bodyTemp = bodyTemp;
        this.humidity = humidity;
        this.winDir = winDir;
        this.winPow = winPow;
        this.winPowCode = winPowCode;
        this.presure = presure;
    }

    /**
     * The three extra values come after presure rather than beside sunRise and sunSet. A call must
     * therefore keep this order: rise, set, feel, hum, dir, pow, 3, pres, moonR, moonS, link.
     */
    public DetailBean(String sunRise, String sunSet, String bodyTemp, String humidity, String winDir, String winPow, int winPowCode, String presure, String moonRise, String moonSet, String sunRiseSunSetUrl) {
        this(sunRise, sunSet, bodyTemp, humidity, winDir, winPow, winPowCode, presure);
        this.moonRise = moonRise;
        this.moonSet = moonSet;
        this.sunRiseSunSetUrl = sunRiseSunSetUrl;
    }

    public String getBodyTemp() {
        return this.bodyTemp;
    }

    public String getHumidity() {
        return this.humidity;
    }

    public String getMoonRise() {
        return this.moonRise;
    }

    public String getMoonSet() {
        return this.moonSet;
    }

    public String getPresure() {
        return this.presure;
    }

    public String getSunRise() {
        return this.sunRise;
    }

    public String getSunRiseSunSetUrl() {
        return this.sunRiseSunSetUrl;
    }

    public String getSunSet() {
        return this.sunSet;
    }

    public String getWinDir() {
        return this.winDir;
    }

    public String getWinPow() {
        return this.winPow;
    }

    public int getWinPowCode() {
        return this.winPowCode;
    }

    public void setBodyTemp(String bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setMoonRise(String moonRise) {
        this.moonRise = moonRise;
    }

    public void setMoonSet(String moonSet) {
        this.moonSet = moonSet;
    }

    public void setPresure(String presure) {
        this.presure = presure;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public void setSunRiseSunSetUrl(String sunRiseSunSetUrl) {
        this.sunRiseSunSetUrl = sunRiseSunSetUrl;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public void setWinDir(String winDir) {
        this.winDir = winDir;
    }

    public void setWinPow(String winPow) {
        this.winPow = winPow;
    }

    public void setWinPowCode(int winPowCode) {
        this.winPowCode = winPowCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(sunRise:" + this.sunRise);
        // The nested calls supply labels sunSet through winPowCode. presure and the closing ")"
        // are appended next, and sunRiseSunSetUrl is not written into this text.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", sunSet:"), this.sunSet, builder, ", moonRise:"), this.moonRise, builder, ", moonSet:"), this.moonSet, builder, ", bodyTemp:"), this.bodyTemp, builder, ", humidity:"), this.humidity, builder, ", winDir:"), this.winDir, builder, ", winPow:"), this.winPow, builder, ", winPowCode:").append(this.winPowCode).toString());
        builder.append(", presure:" + this.presure + ")");
        return builder.toString();
    }
}
