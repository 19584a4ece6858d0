/*
 * Describes one city entry as a serializable value. It holds identity data (id, name, parent id
 * and name, country code, time zone), boolean flags for the located city, recommendation, notice
 * and widget selection, two page addresses, an added marker and a UV level. Everything is set by
 * one fourteen-argument constructor and later changed through setters; nothing is validated or
 * derived. The parent id and parent city each have two getter and two setter spellings over the
 * same field, so a value written through one name is read back through the other.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class CityBean implements Serializable {
    //城市id
    private String cityId;
    //城市名称
    private String cityName;
    //城市时区
    private String timeZone;
    //是否为定位城市
    private boolean local;
    //是否为推荐城市
    private boolean recommend;
    private boolean notice;
    //widget是否已经选择
    private boolean widgtSelected;
    //国家码
    private String countryCode;
    //父id
    private String parent_id;
    //父城市名
    private String parent_city;
    //紫外线指数网页
    private String uvIndexUrl;
    //PM2.5网页
    private String pm25Url;
    /**
     * Kept as a String, not a boolean or date; the class never parses it, so its format is
     * whatever the caller supplies.
     */
    private String added;
    //紫外线等级
    private int uvIndexLevel;
    /**
     * A fixed UID keeps saved city lists readable by Java serialization after compatible edits;
     * renaming a field such as parent_id would lose its stored value on read.
     */
    private static final long serialVersionUID = 5827466031221108251L;

    /**
     * Fourteen positional arguments, four of them adjacent booleans (local, recommend, notice,
     * widgtSelected). A call that swaps two of these still compiles, so the order here must be
     * followed exactly.
     */
    public CityBean(String cityId, String cityName, String timeZone, boolean local, boolean recommend, boolean notice, boolean widgtSelected, String countryCode, String parent_id, String parent_city, String uvIndexUrl, String pm25Url, String added, int uvIndexLevel) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.timeZone = timeZone;
        this.local = local;
        this.recommend = recommend;
        this.notice = notice;
        this.widgtSelected = widgtSelected;
        this.countryCode = countryCode;
        this.parent_id = parent_id;
        this.parent_city = parent_city;
        this.uvIndexUrl = uvIndexUrl;
        this.pm25Url = pm25Url;
        this.added = added;
        this.uvIndexLevel = uvIndexLevel;
    }

    public String getAdded() {
        return this.added;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * getParentCity and getParent_city both return parent_city, and getParentId and getParent_id
     * both return parent_id. Each pair therefore exposes one stored value under two names.
     */
    public String getParentCity() {
        return this.parent_city;
    }

    public String getParentId() {
        return this.parent_id;
    }

    public String getParent_city() {
        return this.parent_city;
    }

    public String getParent_id() {
        return this.parent_id;
    }

    public String getPm25Url() {
        return this.pm25Url;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public int getUvIndexLevel() {
        return this.uvIndexLevel;
    }

    public String getUvIndexUrl() {
        return this.uvIndexUrl;
    }

    public boolean isLocal() {
        return this.local;
    }

    public boolean isNotice() {
        return this.notice;
    }

    public boolean isRecommend() {
        return this.recommend;
    }

    public boolean isWidgtSelected() {
        return this.widgtSelected;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    /**
     * Writes the same field as setParent_city, so whichever of the two is called last decides the
     * value.
     */
    public void setParentCity(String parent_city) {
        this.parent_city = parent_city;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_city(String parent_city) {
        this.parent_city = parent_city;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPm25Url(String pm25Url) {
        this.pm25Url = pm25Url;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUvIndexLevel(int uvIndexLevel) {
        this.uvIndexLevel = uvIndexLevel;
    }

    public void setUvIndexUrl(String uvIndexUrl) {
        this.uvIndexUrl = uvIndexUrl;
    }

    public void setWidgtSelected(boolean widgtSelected) {
        this.widgtSelected = widgtSelected;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringHelper.appendAndCopy(new StringBuilder(", timeZone:"), this.timeZone, builder, ", local:").append(this.local).toString());
        builder.append(", recommend:" + this.recommend);
        builder.append(", notice:" + this.notice);
        builder.append(", widgtSelected:" + this.widgtSelected);
        // The nested calls supply labels from countryCode through added in field order.
        // uvIndexLevel is appended last as a plain int, followed by the closing ")".
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", countryCode:"), this.countryCode, builder, ", parent_id:"), this.parent_id, builder, ", parent_city:"), this.parent_city, builder, ", uvIndexUrl:"), this.uvIndexUrl, builder, ", pm25Url:"), this.pm25Url, builder, ", added:"), this.added, builder, ", uvIndexLevel:").append(this.uvIndexLevel).append(")").toString());
        return builder.toString();
    }
}
