/*
 * Carries the values one 2x2 weather widget shows for a city: current, high and low temperatures,
 * condition text and code, icon and background ids, day/night and location flags, AQI and alert
 * fields. It is a plain serializable holder that callers fill through setters and read back
 * through getters, and toString joins the main fields for logging. tempUnit and liveIcon have
 * setters but no getters in this class.
 */
package com.vivo.widgetweather.dataentry;

import java.io.Serializable;

public class WeatherWidget2X2Entry implements Serializable {
    private String temp;
    private String cityName;
    private String cityID;
    private String condition;
    private int liveIcon; // 保存天气icon
    /**
     * The constructor sets this to -1, whereas newBg is not assigned there and so starts at 0.
     */
    private int background;
    private String conditionCode; // 保存天气conditionCode
    private boolean isDay;
    private boolean isLocal;
    private String aqi;
    /**
     * The six alert strings start empty and are stored as-is by their setters, which do not check
     * for null, so passing null replaces the empty default.
     */
    private String alertType;
    private String alertLevel;
    private String alertText;
    private String alertContent;
    private String alertUrl;
    private String alertEn;
    private boolean isChineseLanguage;
    private int tempUnit;
    private String highTemp;
    private int newBg;
    private String lowTemp;
    /**
     * Independent of isLocal; both start false, and nothing in this class keeps the two flags
     * consistent.
     */
    private boolean isForeignCity;

    public final String getTemp() {
        return temp;
    }

    public final void setTemp(String temp) {
        this.temp = temp;
    }


    public final void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }


    public final String getCityName() {
        return cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getCityID() {
        return cityID;
    }

    public final void setCityID(String cityID) {
        this.cityID = cityID;
    }



    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final void setLiveIcon(int liveIcon) {
        this.liveIcon = liveIcon;
    }

    public final String getConditionCode() {
        return conditionCode;
    }

    public final void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    public final int getBackground() {
        return background;
    }

    public final void setBackground(int background) {
        this.background = background;
    }


    /**
     * Keeps every string non-null from the start: cityName is the placeholder "--" and the rest
     * are empty. liveIcon and background start at -1, tempUnit at 0, isDay and isChineseLanguage
     * true, and isLocal and isForeignCity false.
     */
    public WeatherWidget2X2Entry(){
        temp = "";
        cityName = "--";
        cityID = "";
        condition = "";
        liveIcon = -1;
        background = -1;
        conditionCode = "";
        isDay = true;
        isLocal = false;
        alertType = "";
        alertLevel = "";
        alertText = "";
        alertContent = "";
        alertUrl = "";
        alertEn = "";
        isChineseLanguage = true;
        aqi = "";
        tempUnit = 0;
        highTemp = "";
        lowTemp = "";
        isForeignCity = false;
    }

    public final String getAqi() {
        return aqi;
    }

    public final void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public final String getAlertType() {
        return alertType;
    }
    public final String getAlertContent() {
        return alertContent;
    }
    public final String getAlertEn() {
        return alertEn;
    }
    public final String getAlertLevel() {
        return alertLevel;
    }
    public final String getAlertUrl() {
        return alertUrl;
    }
    public final String getAlertText() {
        return alertText;
    }
    public final boolean isDay() {
        return isDay;
    }

    public final boolean isLocal() {
        return isLocal;
    }
    public final boolean isChineseLanguage() {
        return isChineseLanguage;
    }

    public final String getHighTemp() {
        return highTemp;
    }

    public final boolean isForeignCity() {
        return isForeignCity;
    }
    public final String  getLowTemp() {
        return lowTemp;
    }
    public final int getNewBg() {
        return newBg;
    }

    public final void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public final void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public final void setAlertUrl(String alertUrl) {
        this.alertUrl = alertUrl;
    }

    public final void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public final void setAlertEn(String alertEn) {
        this.alertEn = alertEn;
    }

    public final void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public final void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public final void setDay(boolean day) {
        isDay = day;
    }

    public final void setLocal(boolean local) {
        isLocal = local;
    }

    public final void setChineseLanguage(boolean chineseLanguage) {
        isChineseLanguage = chineseLanguage;
    }

    public final void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public final void setForeignCity(boolean foreignCity) {
        isForeignCity = foreignCity;
    }

    public final void setNewBg(int newBg) {
        this.newBg = newBg;
    }

    /**
     * Joins selected fields into a bracketed string that spans two lines, the second starting
     * after ",\n". cityID, conditionCode, background, newBg, language, unit and the alert content,
     * URL and English text are left out. With the defaults the first line reads
     * "[temp:,cityname:--,condition:,liveIcon:-1,isday:true,isLocal:false," and the second begins
     * "aqi:,highTemp:".
     */
    @Override
    public final String toString() {
        String str1 = "temp:"+ temp +
                ",cityname:"+ cityName +
                ",condition:" + condition +
                ",liveIcon:" + liveIcon +
                ",isday:" + isDay +
                ",isLocal:" + isLocal;

        String str2 = ",\naqi:" + aqi +
                ",highTemp:" + highTemp +
                ",lowTemp:" + lowTemp +
                ",alertType:" + alertType +
                ",alertLevel" + alertLevel +
                ", alertText: " + alertText;

        return "["+str1+str2+"]";
    }
}
