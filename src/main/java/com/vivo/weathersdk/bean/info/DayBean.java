/*
 * Models one day of a forecast as a serializable value. It covers the date, temperatures, rain
 * chance, icons, sun and moon times, visibility, felt temperatures, wind codes, UV level, air
 * index and a background flag. Five constructors form a chain: each calls the next shorter one and
 * then sets its own extra fields. Which constructor a caller picks therefore decides which fields
 * are filled and which stay null or 0. After construction every field can be read or replaced
 * through its getter and setter, and toString lists all of them.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class DayBean implements Serializable {

    //日期
    private String date;
    //星期
    private String week;
    //最高温度
    private String highTemp;
    //最低温度
    private String lowTemp;
    //降雨率
    private String prob;
    //详情网页
    private String url;
    //天气状况描述
    private String condition;
    //天气图标id
    private int icon;
    //新的天气图标id
    private int newIcon;
    //日出时间
    private String sunrise;
    //日落时间
    private String sunset;
    //月出时间
    private String moonrise;
    //月落时间
    private String moonset;
    //能见度
    private String newVisibility;
    //最低体感温度
    private String realFeelMin;
    //最高体感温度
    private String realFeelMax;
    //风向
    private int windDirCode;
    //风力
    private int windPowerCode;
    //紫外线指数等级
    private int uvIndexLevel;
    //空气质量详细数字
    private String aqi;
    //是否开启新背景
    private int new_bg = 0;
    /**
     * A fixed UID lets cached forecasts deserialize after compatible edits; fields are matched by
     * name, so renaming newVisibility or new_bg would lose their stored values.
     */
    private static final long serialVersionUID = -8086816594663048704L;

    /**
     * Base constructor that sets the eleven core fields. moonrise, moonset, newVisibility,
     * realFeelMin, realFeelMax and aqi stay null, the three int codes stay 0, and new_bg keeps its
     * initializer value of 0.
     */
    public DayBean(String date, String week, String highTemp, String lowTemp, String prob, String url, String condition, int icon, int newIcon, String sunrise, String sunset) {
        this.date = date;
        this.week = week;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.prob = prob;
        this.url = url;
        this.condition = condition;
        this.icon = icon;
        this.newIcon = newIcon;
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    /**
     * Sets new_bg only after the base constructor has run, so the argument replaces the default 0.
     */
    public DayBean(String date, String week, String highTemp, String lowTemp, String prob, String url, String condition, int icon, int newIcon, String sunrise, String sunset, int new_bg) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset);
        this.new_bg = new_bg;
    }

    /**
     * moonrise and moonset come before new_bg in the parameter list but are assigned after it. For
     * example, passing "06:10", "18:20", 1 runs the base constructor, sets new_bg to 1, then
     * stores both moon times; newVisibility and all later fields stay unset.
     */
    public DayBean(String date, String week, String highTemp, String lowTemp, String prob, String url, String condition, int icon, int newIcon, String sunrise, String sunset, String moonrise, String moonset, int new_bg) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset, new_bg);
        this.moonrise = moonrise;
        this.moonset = moonset;
    }

    /**
     * Takes the visibility text but stores it in newVisibility, the field that getVisibility and
     * setVisibility also use. The parameter and accessor names differ from the field name, which
     * matters for serialized data because it is keyed by field name.
     */
    public DayBean(String date, String week, String highTemp, String lowTemp, String prob, String url, String condition, int icon, int newIcon, String sunrise, String sunset, String moonrise, String moonset, String visibility, int new_bg) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset, moonrise, moonset, new_bg);
        this.newVisibility = visibility;
    }

    /**
     * The 21-argument form fills every field: the chain sets new_bg, the moon times and visibility
     * first, then the six extras are assigned. windDirCode, windPowerCode and uvIndexLevel are
     * adjacent ints, so a swapped pair compiles unnoticed.
     */
    public DayBean(String date, String week, String highTemp, String lowTemp, String prob, String url, String condition, int icon, int newIcon, String sunrise, String sunset, String moonrise, String moonset, String visibility, String realFeelMin, String realFeelMax, int windDirCode, int windPowerCode, int uvIndexLevel, String aqi, int new_bg) {
        this(date, week, highTemp, lowTemp, prob, url, condition, icon, newIcon, sunrise, sunset, moonrise, moonset, visibility, new_bg);
        this.realFeelMin = realFeelMin;
        this.realFeelMax = realFeelMax;
        this.windDirCode = windDirCode;
        this.windPowerCode = windPowerCode;
        this.uvIndexLevel = uvIndexLevel;
        this.aqi = aqi;
    }

    public String getAqi() {
        return aqi;
    }

    public String getCondition() {
        return condition;
    }

    public String getDate() {
        return date;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public int getIcon() {
        return icon;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public int getNewIcon() {
        return newIcon;
    }

    public int getNew_bg() {
        return new_bg;
    }

    public String getProb() {
        return prob;
    }

    public String getRealFeelMax() {
        return realFeelMax;
    }

    public String getRealFeelMin() {
        return realFeelMin;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getUrl() {
        return url;
    }

    public int getUvIndexLevel() {
        return uvIndexLevel;
    }

    /**
     * Returns newVisibility; there is no getNewVisibility, so this is the field's only getter.
     */
    public String getVisibility() {
        return newVisibility;
    }

    public String getWeek() {
        return week;
    }

    public int getWindDirCode() {
        return windDirCode;
    }

    public int getWindPowerCode() {
        return windPowerCode;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setNewIcon(int newIcon) {
        this.newIcon = newIcon;
    }

    public void setNew_bg(int new_bg) {
        this.new_bg = new_bg;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setRealFeelMax(String realFeelMax) {
        this.realFeelMax = realFeelMax;
    }

    public void setRealFeelMin(String realFeelMin) {
        this.realFeelMin = realFeelMin;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUvIndexLevel(int uvIndexLevel) {
        this.uvIndexLevel = uvIndexLevel;
    }

    public void setVisibility(String visibility) {
        this.newVisibility = visibility;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWindDirCode(int windDirCode) {
        this.windDirCode = windDirCode;
    }

    public void setWindPowerCode(int windPowerCode) {
        this.windPowerCode = windPowerCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(date:" + this.date);
        // The nested calls supply labels week through condition, icon is then appended as an int,
        // and newIcon follows in the next statement.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", week:"), this.week, builder, ", highTemp:"), this.highTemp, builder, ", lowTemp:"), this.lowTemp, builder, ", prob:"), this.prob, builder, ", url:"), this.url, builder, ", condition:"), this.condition, builder, ", icon:").append(this.icon).toString());
        builder.append(", newIcon:" + this.newIcon);
        // Labels sunrise through realFeelMax come from this chain, with windDirCode appended as an
        // int at the end.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", sunrise:"), this.sunrise, builder, ", sunset:"), this.sunset, builder, ", moonrise:"), this.moonrise, builder, ", moonset:"), this.moonset, builder, ", realFeelMin:"), this.realFeelMin, builder, ", realFeelMax:"), this.realFeelMax, builder, ", windDirCode:").append(this.windDirCode).toString());
        builder.append(", windPowerCode:" + this.windPowerCode);
        builder.append(", uvIndexLevel:" + this.uvIndexLevel);
        // The last group writes aqi, then the visibility under its field name newVisibility, then
        // new_bg and the closing ")".
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", aqi:"), this.aqi, builder, ", newVisibility:"), this.newVisibility, builder, ", new_bg:").append(this.new_bg).append(")").toString());
        return builder.toString();
    }
}
