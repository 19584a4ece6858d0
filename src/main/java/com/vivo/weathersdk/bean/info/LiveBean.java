/*
 * Carries the current live conditions as a serializable value: condition text and code,
 * temperature strings, icon and background ints, time strings, a URL string and several int flags.
 * Two constructors fill it: a short one sets seven core fields and leaves the rest at their
 * defaults, while the long one sets all fifteen fields. Setters let a caller change any field
 * after construction, and toString gives a one-line dump of every field.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

public class LiveBean implements Serializable {
    private static final long serialVersionUID = 2521117485029972830L;
    private int background;
    private String condition;
    private String conditionCode;
    private String countryname;
    private String currentdate;
    private String lastHourTemp;
    private int liveIcon;
    private int liveNewIcon;
    private String releaseTime;
    /**
     * Temperatures are kept as strings, and this class does no parsing or unit handling of temp or
     * lastHourTemp.
     */
    private String temp;
    private String updateTime;
    private String url;
    /**
     * Field initializers run before either constructor body, so these defaults (new_bg 0, invalid
     * 0, uvIndex -1) survive only through the seven-argument constructor; the long constructor
     * overwrites all three.
     */
    private int new_bg = 0;
    private int invalid = 0;
    private int uvIndex = -1;

    /**
     * Leaves lastHourTemp, currentdate, countryname, updateTime and conditionCode null; new_bg,
     * invalid and uvIndex keep their initializer values.
     */
    public LiveBean(String condition, String temp, int liveIcon, int background, String releaseTime, String url, int liveNewIcon) {
        this.condition = condition;
        this.temp = temp;
        this.liveIcon = liveIcon;
        this.background = background;
        this.releaseTime = releaseTime;
        this.url = url;
        this.liveNewIcon = liveNewIcon;
    }

    /**
     * liveNewIcon comes last here, after uvIndex, just as it ends the short constructor. String
     * and int parameters interleave, so swapping same-typed neighbours such as liveIcon and
     * background, or new_bg and invalid, compiles silently.
     */
    public LiveBean(String condition, String temp, int liveIcon, int background, String releaseTime, String url, String lastHourTemp, String currentdate, String countryname, int new_bg, String updateTime, int invalid, String conditionCode, int uvIndex, int liveNewIcon) {
        this.condition = condition;
        this.temp = temp;
        this.liveIcon = liveIcon;
        this.background = background;
        this.releaseTime = releaseTime;
        this.url = url;
        this.lastHourTemp = lastHourTemp;
        this.currentdate = currentdate;
        this.countryname = countryname;
        this.new_bg = new_bg;
        this.updateTime = updateTime;
        this.invalid = invalid;
        this.conditionCode = conditionCode;
        this.uvIndex = uvIndex;
        this.liveNewIcon = liveNewIcon;
    }

    public int getBackground() {
        return this.background;
    }

    public String getCondition() {
        return this.condition;
    }

    public String getConditionCode() {
        return this.conditionCode;
    }

    public String getCountryname() {
        return this.countryname;
    }

    public String getCurrentdate() {
        return this.currentdate;
    }

    public int getInvalid() {
        return this.invalid;
    }

    public String getLastHourTemp() {
        return this.lastHourTemp;
    }

    public int getLiveIcon() {
        return this.liveIcon;
    }

    public int getLiveNewIcon() {
        return this.liveNewIcon;
    }

    public int getNew_bg() {
        return this.new_bg;
    }

    public String getReleaseTime() {
        return this.releaseTime;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public int getUvIndex() {
        return this.uvIndex;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setLastHourTemp(String lastHourTemp) {
        this.lastHourTemp = lastHourTemp;
    }

    public void setLiveIcon(int liveIcon) {
        this.liveIcon = liveIcon;
    }

    public void setLiveNewIcon(int liveNewIcon) {
        this.liveNewIcon = liveNewIcon;
    }

    public void setNew_bg(int new_bg) {
        this.new_bg = new_bg;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    @Override
    public String toString() {
        // Lists the fields as name:value pairs separated by commas, starting with condition and
        // ending with liveNewIcon; ints print as numbers, and null strings print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("(condition:" + this.condition);
        sb.append(", temp:" + this.temp);
        sb.append(", liveIcon:" + this.liveIcon);
        sb.append(", background:" + this.background);
        sb.append(", releaseTime:" + this.releaseTime);
        sb.append(", url:" + this.url);
        sb.append(", lastHourTemp:" + this.lastHourTemp);
        sb.append(", currentdate:" + this.currentdate);
        sb.append(", countryname:" + this.countryname);
        sb.append(", new_bg:" + this.new_bg);
        sb.append(", updateTime:" + this.updateTime);
        sb.append(", invalid:" + this.invalid + ")");
        sb.append(", conditionCode:" + this.conditionCode);
        sb.append(", uvIndex:" + this.uvIndex);
        sb.append(", liveNewIcon:" + this.liveNewIcon);
        sb.append(")");
        return sb.toString();
    }
}
