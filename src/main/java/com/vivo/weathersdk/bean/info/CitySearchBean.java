/*
 * Holds one city search result as a serializable value, pairing each place name with an En form.
 * It covers city, higher-level city, province and country, plus the city id and time zone. The
 * ten-argument constructor fills every field, and getters and setters read and replace them one at
 * a time without checks. toString writes every field with its label, in declaration order, inside
 * parentheses.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class CitySearchBean implements Serializable {
    //城市id
    private String cityId;
    //城市名称
    private String city;
    /**
     * Each ...En field sits beside the field it pairs with and has its own getter and setter. The
     * class never fills one from the other, so either may be null while its partner is set.
     */
    private String cityEn;
    //上级城市
    private String higherCity;
    private String higherCityEn;
    //省份名称
    private String province;
    private String provinceEn;
    //国家
    private String country;
    private String countryEn;
    //城市时区
    private String timeZone;
    /**
     * A fixed UID lets stored search results deserialize after compatible edits, as long as field
     * names stay the same.
     */
    private static final long serialVersionUID = 1811629816538951593L;

    /**
     * The ten String parameters alternate between a name and its En form. The compiler cannot
     * catch a swapped pair, so callers must keep this exact order.
     */
    public CitySearchBean(String cityId, String city, String cityEn, String higherCity, String higherCityEn, String province, String provinceEn, String country, String countryEn, String timeZone) {
        this.cityId = cityId;
        this.city = city;
        this.cityEn = cityEn;
        this.higherCity = higherCity;
        this.higherCityEn = higherCityEn;
        this.province = province;
        this.provinceEn = provinceEn;
        this.country = country;
        this.countryEn = countryEn;
        this.timeZone = timeZone;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityEn() {
        return this.cityEn;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryEn() {
        return this.countryEn;
    }

    public String getHigherCity() {
        return this.higherCity;
    }

    public String getHigherCityEn() {
        return this.higherCityEn;
    }

    public String getProvince() {
        return this.province;
    }

    public String getProvinceEn() {
        return this.provinceEn;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityEn(String cityEn) {
        this.cityEn = cityEn;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setHigherCity(String higherCity) {
        this.higherCity = higherCity;
    }

    public void setHigherCityEn(String higherCityEn) {
        this.higherCityEn = higherCityEn;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceEn(String provinceEn) {
        this.provinceEn = provinceEn;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // Nine nested calls, innermost first, supply the labels cityId through countryEn. timeZone
        // is appended directly, followed by ")" to match the "(" written just above.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder("cityId:"), this.cityId, builder, ", city:"), this.city, builder, ", cityEn:"), this.cityEn, builder, ", higherCity:"), this.higherCity, builder, ", higherCityEn:"), this.higherCityEn, builder, ", province:"), this.province, builder, ", provinceEn:"), this.provinceEn, builder, ", country:"), this.country, builder, ", countryEn:"), this.countryEn, builder, ", timeZone:").append(this.timeZone).append(")").toString());
        return builder.toString();
    }
}
