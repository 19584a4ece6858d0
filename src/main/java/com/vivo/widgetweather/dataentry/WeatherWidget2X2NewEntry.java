/*
 * Carries what the newer 2x2 weather widget layout shows for a city: current, high and low
 * temperatures, condition text, one background id, day/night, locality and foreign-city flags,
 * alert fields, temperature unit and the last hour's temperature, plus a list of weather SDK hour
 * beans. Callers fill it through setters and read it through getters, and toString renders the
 * scalar fields followed by the hour list for logging. Unlike WeatherWidget2X2Entry, it has no
 * icon, condition code or AQI fields.
 */
package com.vivo.widgetweather.dataentry;

import com.vivo.weathersdk.bean.info.HourBean;

import java.io.Serializable;
import java.util.List;

public class WeatherWidget2X2NewEntry implements Serializable {
    private String temp;
    private String cityName;
    private String cityID;
    private String condition;
    /**
     * Starts at -1 here, while WeatherWidget2X2Entry leaves its newBg at 0.
     */
    private int newBg;
    private boolean isDay;
    private boolean isLocal;
    private String alertType;
    private String alertLevel;
    private String alertText;
    private String alertContent;
    private String alertUrl;
    private String alertEn;
    private boolean isChineseLanguage;
    private int tempUnit;
    private String highTemp;
    private String lowTemp;
    private boolean isForeignCity;
    /**
     * Printed by toString under the label lasthourTemp; it has a setter but no getter in this
     * class.
     */
    private String lastHourTemp;

    /**
     * This class has no setter or getter for the list and the constructor leaves it null; toString
     * prints "hourBeans: null" when the list is null or empty.
     */
    private List<HourBean> hourBeans;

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

    /**
     * All strings start non-null: cityName is "--" and the rest are empty. newBg starts at -1,
     * tempUnit at 0, isDay and isChineseLanguage true, and isLocal and isForeignCity false;
     * hourBeans is not touched.
     */
    public WeatherWidget2X2NewEntry(){
        temp = "";
        cityName = "--";
        cityID = "";
        condition = "";
        newBg = -1;
        isDay = true;
        isLocal = false;
        alertType = "";
        alertLevel = "";
        alertText = "";
        alertContent = "";
        alertUrl = "";
        alertEn = "";
        tempUnit = 0;
        highTemp = "";
        lowTemp = "";
        isForeignCity = false;
        lastHourTemp = "";
        isChineseLanguage = true;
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

    public final void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public final void setForeignCity(boolean foreignCity) {
        isForeignCity = foreignCity;
    }

    public final void setNewBg(int newBg) {
        this.newBg = newBg;
    }

    public final void setLastHourTemp(String lastHourTemp) {
        this.lastHourTemp = lastHourTemp;
    }

    public final void setChineseLanguage(boolean chineseLanguage) {
        isChineseLanguage = chineseLanguage;
    }

    @Override
    public final String toString() {
        // Builds the bracketed scalar part first, then appends the hour list after it, with each
        // bean's toString followed by ",\n". The delete call removes the comma of the last
        // separator but keeps its newline, so beans A and B give "hourBeans: [A,\nB\n]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        String str1 = "temp:"+ temp +
                ",cityname:"+ cityName +
                ",condition:" + condition +
                ",newbg:" + newBg +
                ",isday:" + isDay +
                ",isLocal:" + isLocal;
        builder.append(str1);
        String str2 = ",\nhighTemp:" + highTemp +
                ",lowTemp:" + lowTemp +
                ",alertType:" + alertType +
                ",alertLevel:" + alertLevel +
                ",lasthourTemp:" + lastHourTemp;
        builder.append(str2);
        builder.append("]");
        // A null list and an empty list are handled alike and both print null, so the delete below
        // only runs when at least one ",\n" separator has been appended.
        if (hourBeans != null && !hourBeans.isEmpty()) {
            builder.append(",\nhourBeans: [");
            for (HourBean e : hourBeans) {
                builder.append(e.toString() + ",\n");
            }
            int length = builder.length();
            builder.delete(length - 2, length - 1);
            builder.append("]");
        }else{
            builder.append(",\nhourBeans: null");
        }
        return builder.toString();
    }

    public final int getTempUnit() {
        return tempUnit;
    }
}
