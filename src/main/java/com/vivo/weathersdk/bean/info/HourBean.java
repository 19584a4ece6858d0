/*
 * Represents one hourly forecast entry as a serializable value: time, temperature, two icon ids, a
 * count, a page address, rain chance and PM2.5. Three constructors chain, each adding one optional
 * String to the shorter form. prob and pm25 therefore stay null unless one of the longer forms is
 * used.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class HourBean implements Serializable {
    //时间
    private String time;
    //温度
    private String temp;
    //天气图标id
    private int icon;
    //新的天气图标id
    private int newIcon;
    /**
     * Stored and printed exactly as given; the class places no range on it.
     */
    private int count;
    //详情网页
    private String url;
    //降雨率
    private String prob;
    //pm2.5指数
    private String pm25;
    /**
     * A fixed UID keeps stored hourly entries readable after compatible edits that leave field
     * names unchanged.
     */
    private static final long serialVersionUID = -5210429026285758331L;

    /**
     * newIcon comes last in every constructor, after the optional strings, even though it is
     * declared beside icon. Callers must not pass it next to icon.
     */
    public HourBean(String time, String temp, int icon, int count, String url, int newIcon) {
        this.time = time;
        this.temp = temp;
        this.icon = icon;
        this.count = count;
        this.url = url;
        this.newIcon = newIcon;
    }

    public HourBean(String time, String temp, int icon, int count, String url, String prob, int newIcon) {
        this(time, temp, icon, count, url, newIcon);
        this.prob = prob;
    }

    /**
     * Example: new HourBean("10:00", "25", 1, 0, link, "30%", "40", 2) goes through the
     * seven-argument form, which stores "30%" in prob and 2 in newIcon via the base form. pm25 is
     * then set to "40".
     */
    public HourBean(String time, String temp, int icon, int count, String url, String prob, String pm25, int newIcon) {
        this(time, temp, icon, count, url, prob, newIcon);
        this.pm25 = pm25;
    }

    public int getCount() {
        return this.count;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getNewIcon() {
        return this.newIcon;
    }

    public String getPm25() {
        return this.pm25;
    }

    public String getProb() {
        return this.prob;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getTime() {
        return this.time;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setNewIcon(int newIcon) {
        this.newIcon = newIcon;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(time:" + this.time);
        builder.append(StringHelper.appendAndCopy(new StringBuilder(", temp:"), this.temp, builder, ", icon:").append(this.icon).toString());
        builder.append(", count:" + this.count);
        // The nested calls supply labels url, prob and pm25. newIcon ends the text as an int
        // before ")", although it is declared beside icon.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", url:"), this.url, builder, ", prob:"), this.prob, builder, ", pm25:"), this.pm25, builder, ", newIcon:").append(this.newIcon).append(")").toString());
        return builder.toString();
    }
}
