/*
 * Aggregates one weather result: city, live conditions, hourly and daily lists, detail, air, a
 * single alert, an alert list and index entries, each held in its own field with plain get and set
 * access. The class fills nothing itself, so every part stays null until a setter or code in the
 * same package assigns it. toString builds a multi-line dump that prints "null" for absent parts.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;
import java.util.List;

public class WeatherInfo implements Serializable {
    private static final long serialVersionUID = -6728062594494139236L;
    AirBean airBean;
    AlertBean alertBean;
    List<AlertBean> alertBeanList;
    CityBean cityBean;
    List<DayBean> dayBeans;
    DetailBean detailBean;
    List<HourBean> hourBeans;
    List<IndexBean> indexBeans;
    LiveBean liveBean;

    public AirBean getAirBean() {
        return this.airBean;
    }

    public AlertBean getAlertBean() {
        return this.alertBean;
    }

    public List<AlertBean> getAlertBeanList() {
        return this.alertBeanList;
    }

    public CityBean getCityBean() {
        return this.cityBean;
    }

    public List<DayBean> getDayBeans() {
        return this.dayBeans;
    }

    public DetailBean getDetailBean() {
        return this.detailBean;
    }

    public List<HourBean> getHourBeans() {
        return this.hourBeans;
    }

    public List<IndexBean> getIndexBeans() {
        return this.indexBeans;
    }

    public LiveBean getLiveBean() {
        return this.liveBean;
    }

    public void setAirBean(AirBean airBean) {
        this.airBean = airBean;
    }

    public void setAlertBean(AlertBean alertBean) {
        this.alertBean = alertBean;
    }

    public void setAlertBeanList(List<AlertBean> list) {
        this.alertBeanList = list;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public void setDayBeans(List<DayBean> dayBeans) {
        this.dayBeans = dayBeans;
    }

    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public void setHourBeans(List<HourBean> hourBeans) {
        this.hourBeans = hourBeans;
    }

    public void setIndexBeans(List<IndexBean> indexBeans) {
        this.indexBeans = indexBeans;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("cityBean:" + (this.cityBean == null ? "null" : this.cityBean.toString()));
        sb.append(",\nliveBean:" + (this.liveBean == null ? "null" : this.liveBean.toString()));
        // A null list and an empty list both print as "hourBeans: null", so the dump does not tell
        // them apart.
        if (this.hourBeans == null || this.hourBeans.isEmpty()) {
            sb.append(",\nhourBeans: null");
        } else {
            sb.append(",\nhourBeans: [");
            // Calls toString on each element directly, so a null entry in the list throws
            // NullPointerException.
            for (HourBean hourBean : this.hourBeans) {
                sb.append(hourBean.toString() + ",\n");
            }
            // The last entry leaves the buffer ending in ",\n"; delete(len-2, len-1) removes only
            // that comma and keeps the newline. For a buffer ending "X,\n" of length n, index n-2
            // is the comma, giving "X\n]".
            int len = sb.length();
            sb.delete(len - 2, len - 1);
            sb.append("]");
        }
        if (this.dayBeans == null || this.dayBeans.isEmpty()) {
            sb.append(",\ndayBeans: null");
        } else {
            sb.append(",\ndayBeans: [");
            for (DayBean dayBean : this.dayBeans) {
                sb.append(dayBean.toString() + ",\n");
            }
            // Same trailing-comma trim as the hourly list, applied to the daily entries.
            int len2 = sb.length();
            sb.delete(len2 - 2, len2 - 1);
            sb.append("]");
        }
        sb.append(",\ndetailBean:" + (this.detailBean == null ? "null" : this.detailBean.toString()));
        sb.append(",\nairBean:" + (this.airBean == null ? "null" : this.airBean.toString()));
        sb.append(",\nalertBean:" + (this.alertBean == null ? "null" : this.alertBean.toString()));
        // These two lists use List.toString, giving "[a, b]" from each element's toString; an
        // empty list prints "[]", unlike the hour and day lists.
        sb.append(",\nindexBeans:" + (this.indexBeans == null ? "null" : this.indexBeans.toString()));
        sb.append(",\nalertBeanList:" + (this.alertBeanList == null ? "null" : this.alertBeanList.toString()));
        sb.append("]");
        return sb.toString();
    }
}
