/*
 * Builds the hourly forecast strip for the weather widgets from a WeatherInfo. buildHourList makes
 * a "now" entry from live data, then one HourEntry per hourly slot, labelled HH:mm, or at midnight
 * with a month/day text containing "/". insertSunriseSunset walks such a list and uses those
 * labels to tell the "now" entry and next-day entries apart. It writes each entry's date and
 * inserts sunrise and sunset markers where they fall within half an hour of a slot. extractTime
 * pulls the time part from "date time" strings for both.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.text.TextUtils;

import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class WeatherUtils {

    /**
     * Returns the part after the space of a "date time" string, or "" when the string has no such part.
     */
    public static String extractTime(String timeStr) {
        // Null and empty input come back unchanged, so a null argument returns null rather than
        // "".
        if (TextUtils.isEmpty(timeStr)) {
            return timeStr;
        }

        String[] sunTime = timeStr.split(" ");
        // Exactly one space is required: a bare time such as "06:12", or a string with two spaces,
        // yields "".
        if (sunTime != null && sunTime.length == 2) {
            timeStr = sunTime[1];
        } else {
            timeStr = "";
        }

        return timeStr;
    }

    /**
     * Inserts sunrise and sunset entries into the hour list next to the hours they fall in.
     *
     * @return how many of the two (sunrise, sunset) were inserted
     */
    public static int insertSunriseSunset(WeatherInfo weatherInfo, List<HourEntry> hourDataList, Context context,
                                          boolean isSimpleResource, int hourSize, String tag) {
        int num = 0;
        DetailBean detailBean = weatherInfo.getDetailBean();
        CityBean cityBean = weatherInfo.getCityBean();
        // weatherInfo itself is dereferenced before these checks, so it must not be null. Any
        // other missing input returns 0 and leaves the list untouched.
        if (detailBean == null || cityBean == null || hourDataList == null ||
                hourDataList.isEmpty() || context == null) {
            return num;
        }

        String timeZone = cityBean.getTimeZone();
        // Full "date time" strings become epoch millis in the city's time zone, and every later
        // window test compares these values.
        long todayRiseDate = AppUtils.parseToMillis(detailBean.getSunRise(), timeZone);
        long todaySetDate = AppUtils.parseToMillis(detailBean.getSunSet(), timeZone);
        long tomorrowRiseDate = 0L, tomorrowSetDate = 0L;
        String tomorrowRiseTime = "", tomorrowSetTime = "";
        String todayRiseTime = extractTime(detailBean.getSunRise());
        String todaySetTime = extractTime(detailBean.getSunSet());

        List<DayBean> dayBeanList = weatherInfo.getDayBeans();
        String sunriseTime;
        // The day list must not be null. The first day whose sunrise is strictly later than
        // today's supplies the next sunrise and sunset, so a day equal to today is skipped.
        for (int i = 0; i < dayBeanList.size(); i++) {
            DayBean dayBean = dayBeanList.get(i);
            sunriseTime = dayBean.getSunrise();
            if (!TextUtils.isEmpty(sunriseTime) &&
                    AppUtils.parseToMillis(sunriseTime, timeZone) > todayRiseDate) {
                tomorrowRiseTime = dayBean.getSunrise();
                tomorrowSetTime = dayBean.getSunset();
                break;
            }
        }
        // If no later day was found these stay 0. Every next-day difference then falls far below
        // -30 minutes, so no next-day marker can match.
        tomorrowRiseDate = !TextUtils.isEmpty(tomorrowRiseTime) ?
                AppUtils.parseToMillis(tomorrowRiseTime, timeZone) : 0L;
        tomorrowSetDate = !TextUtils.isEmpty(tomorrowSetTime) ?
                AppUtils.parseToMillis(tomorrowSetTime, timeZone) : 0L;

        HourEntry sunriseEntry = new HourEntry();
        HourEntry sunsetEntry = new HourEntry();
        // Stays -1 when no entry carries a date label, and then every entry is treated as today.
        int beginDateSize = -1;
        // entries from the last one showing a date onwards belong to the next day
        for (int index = 0; index < hourDataList.size(); index++) {
            if (hourDataList.get(index).mHourTime.contains("/")) {
                beginDateSize = index;
            }
        }
        int sunriseIndex = -1, sunsetIndex = -1;
        String sunriseDateStr;
        // Cut to the date part of today's sunrise; a string that does not split into two parts is
        // used whole.
        String todayDateStr = detailBean.getSunRise();
        if (!TextUtils.isEmpty(todayDateStr)) {
            String[] sunRiseDate = todayDateStr.split(" ");
            if (sunRiseDate != null && sunRiseDate.length == 2) {
                todayDateStr = sunRiseDate[0];
            }
        }
        // The next-day date comes from the next sunrise when known. Otherwise it is today's
        // sunrise plus 86,400,000 ms (one day), formatted as yyyy-MM-dd.
        if (!TextUtils.isEmpty(tomorrowRiseTime)) {
            sunriseDateStr = tomorrowRiseTime;
            if (!TextUtils.isEmpty(tomorrowRiseTime)) {
                String[] sunRiseTime = tomorrowRiseTime.split(" ");
                if (sunRiseTime != null && sunRiseTime.length == 2) {
                    sunriseDateStr = sunRiseTime[0];
                }
            }
        } else {
            SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            sunriseDateStr = yyyyMMddFormat.format(todayRiseDate + 86400000L);
        }
        LogUtils.logVerbose(tag, "insertSunriseAndSet, todayRise: " + detailBean.getSunRise() +
                ", todaySet: " + detailBean.getSunSet() +
                ", tomorrowRise: " + tomorrowRiseTime + ", tomorrowSet: " + tomorrowSetTime +
                ", todayStr: " + todayDateStr + ", tomorrowStr: " + sunriseDateStr);

        for (int index = 0; index < hourDataList.size(); index++) {
            HourEntry hourEntry = hourDataList.get(index);
            //重新设置日期
            if (beginDateSize != -1) {
                if (index < beginDateSize) {
                    hourEntry.mDateStr = todayDateStr;
                } else {
                    hourEntry.mDateStr = sunriseDateStr;
                }
            } else {
                hourEntry.mDateStr = todayDateStr;
            }

            boolean isNow = false;
            String timeStr = hourEntry.mHourTime;
            boolean isToday = beginDateSize == -1 || index < beginDateSize;
            // The "now" entry has no clock time of its own, so the current minute in the city's
            // zone is used. The midnight label becomes "date 00:00", and other labels are prefixed
            // with the entry's date.
            if (timeStr.equals(context.getString(R.string.now))) {
                isNow = true;
                Date dateTime = new Date(System.currentTimeMillis());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                timeStr = dateFormat.format(dateTime);
                LogUtils.logVerbose(tag, "now dateStr: " + timeStr);
            } else if (timeStr.contains("/")) {
                timeStr = StringHelper.appendTwo(new StringBuilder(), hourEntry.mDateStr, " 00:00");
            } else {
                timeStr = hourEntry.mDateStr + " " + timeStr;
            }

            long riseTempDate = isToday ? todayRiseDate : tomorrowRiseDate;
            long hourDate = AppUtils.parseToMillis(timeStr, timeZone);// 图标对应的时间
            long riseDiff = riseTempDate - hourDate;
            // 1,800,000 ms is 30 minutes: an event belongs to this slot when it lies after 30
            // minutes before the slot and no more than 30 minutes after it. Example: slot 06:00
            // and sunrise 06:20 give riseDiff +1,200,000, so the marker goes after the slot (index
            // + 1). Sunrise 06:40 misses 06:00 (+40 min) but gives -1,200,000 at 07:00, so it goes
            // before that slot (index).
            if (-1800000L < riseDiff && riseDiff <= 1800000L) {
                String tempTime = isToday ? todayRiseTime : extractTime(tomorrowRiseTime);
                if (!TextUtils.isEmpty(tempTime)) {
                    sunriseEntry.mHourTime = AppUtils.formatTimeHourMinute(tempTime);
                    sunriseEntry.mHourIcon = isSimpleResource ?
                            R.drawable.s_sunrise_flag_simple : R.drawable.s_sunrise_flag;
                    sunriseEntry.mHourIconIndex = 20;
                    // The marker copies temperature, probability, day flag, description and unit
                    // from the matched slot. One entry object is reused, so a later match
                    // overwrites an earlier one.
                    sunriseEntry.mHourTemp = hourEntry.mHourTemp;
                    sunriseEntry.mHourProb = hourEntry.mHourProb;
                    sunriseEntry.isDay = hourEntry.isDay;
                    sunriseEntry.weatherDesc = hourEntry.weatherDesc;
                    sunriseEntry.unit = hourEntry.unit;
                    sunriseEntry.mDateStr = todayDateStr;
                    if (riseDiff < 0) {
                        // An event before the slot time is placed only if that slot is not "now"
                        // and the event is still in the future. A sunrise just before the current
                        // minute is therefore not placed at the "now" slot.
                        if (!isNow && riseTempDate - System.currentTimeMillis() > 0) {
                            sunriseIndex = index;
                        }
                    } else {
                        sunriseIndex = index + 1;
                    }
                    LogUtils.logVerbose(tag, "findSunriseIndex: " + sunriseIndex + ", tempRiseTime=" +
                            riseTempDate + ", curTime = " + hourDate + ", isNow=" + isNow);
                }
            }

            long setTempDate = isToday ? todaySetDate : tomorrowSetDate;
            long setDiff = setTempDate - hourDate;
            // Sunset uses the same 30-minute window and placement rule as sunrise.
            if (-1800000L < setDiff && setDiff <= 1800000L) {
                String tempTime = isToday ? todaySetTime : extractTime(tomorrowSetTime);
                if (!TextUtils.isEmpty(tempTime)) {
                    sunsetEntry.mHourTime = AppUtils.formatTimeHourMinute(tempTime);
                    sunsetEntry.mHourIcon = isSimpleResource ?
                            R.drawable.s_sunset_flag_simple : R.drawable.s_sunset_flag;
                    sunsetEntry.mHourIconIndex = 21;
                    sunsetEntry.mHourTemp = hourEntry.mHourTemp;
                    sunsetEntry.mHourProb = hourEntry.mHourProb;
                    sunsetEntry.isDay = hourEntry.isDay;
                    sunsetEntry.weatherDesc = hourEntry.weatherDesc;
                    sunsetEntry.unit = hourEntry.unit;
                    sunsetEntry.mDateStr = todayDateStr;
                    if (setDiff < 0) {
                        if (!isNow && setTempDate - System.currentTimeMillis() > 0) {
                            sunsetIndex = index;
                        }
                    } else {
                        sunsetIndex = index + 1;
                    }
                    LogUtils.logVerbose(tag, "findSunsetIndex: " + sunsetIndex + ", tempSetTime=" +
                            setTempDate + ", curTime = " + hourDate + ", isNow=" + isNow);
                }
            }
        }
        // Both indices refer to the list before any insertion, and sunrise goes in first. Example
        // with hourSize 1: sunrise 3 and sunset 15 put sunset at 16. If sunset comes first, or
        // both indices are equal, there is no shift, and with equal indices the sunset marker ends
        // up ahead of the sunrise marker.
        if (sunriseIndex != -1 && sunsetIndex != -1 && sunriseIndex < sunsetIndex) {
            sunsetIndex += hourSize; // 因为index记录的是在原数组的位置，如果日出在日落位置之前，插入日出后，日落位置后移hourSize个位置
        }
        LogUtils.logVerbose(tag, "insert index: " + sunriseIndex + ", " + sunsetIndex);
        if (sunriseIndex != -1) {
            num++;
            hourDataList.add(sunriseIndex, sunriseEntry);
            // With hourSize 2 the same marker object is added twice, filling two adjacent slots.
            if (hourSize ==2) {
                hourDataList.add(sunriseIndex, sunriseEntry);
            }
        }
        if (sunsetIndex != -1) {
            num++;
            hourDataList.add(sunsetIndex, sunsetEntry);
            if (hourSize ==2) {
                hourDataList.add(sunsetIndex, sunsetEntry);
            }
        }
        return num;
    }

    /**
     * Returns a raw list of HourEntry: the "now" entry followed by hourBeanList.size() - 1 slot
     * entries. A null WeatherInfo or missing live data gives an empty list.
     */
    public static ArrayList buildHourList(WeatherInfo mTWeaBean, Context context, boolean mIsDay, boolean simpleResource, String mTag){
        ArrayList hourDataList = new ArrayList<>();
        if (mTWeaBean == null) {
            return hourDataList;
        }
        if (mTWeaBean.getLiveBean() == null) {
            LogUtils.logInfo(mTag, "liveBean:null");
            return hourDataList;
        }
        int live_newIcon = mTWeaBean.getLiveBean().getLiveNewIcon();
        int liveHourIcon = AppUtils.getInstance(context).getStaticIcon(live_newIcon, mIsDay, simpleResource);

        String curHourStr = context.getResources().getString(R.string.now);
        // The "now" entry uses the live temperature, a null probability and the caller's day flag
        // rather than one computed from sunrise and sunset.
        hourDataList.add(new HourEntry(curHourStr, liveHourIcon, live_newIcon, mTWeaBean.getLiveBean().getTemp(), null, mIsDay));

        //setHourDataList
        List<HourBean> hourBeanList = mTWeaBean.getHourBeans();
        // Without hourly data the list holds just the "now" entry.
        if (hourBeanList == null) {
            LogUtils.logInfo(mTag, "hourBeanList: null");
            return hourDataList;
        }
        String updateTime = mTWeaBean.getLiveBean().getUpdateTime();
        String currentDate = mTWeaBean.getLiveBean().getCurrentdate();
        int invalid = mTWeaBean.getLiveBean().getInvalid();

        // The first slot's "date time" string; every slot string below comes from offsetHourString
        // with it and the loop index.
        String initHourTime = (String) AppUtils.getValidWeatherDate2(hourBeanList, updateTime, currentDate, invalid).target;
        LogUtils.logInfo(mTag, "firstHourStr:" + initHourTime);

        String next6Hour;
        int weatherIcon = live_newIcon;
        int hourIcon;
        String hourTime, temp = "", prob = "";
        // Runs size() - 1 times, so 25 hourly beans give 24 slots after "now" and an empty list
        // gives none.
        for (int i = 0; i < hourBeanList.size() - 1; i++) {

            next6Hour = AppUtils.offsetHourString(i, initHourTime);
            String[] hourDate = next6Hour.split(" ");
            if (hourDate != null && hourDate.length == 2) {
                hourTime = hourDate[1];
            } else {
                hourTime = "";
            }


            boolean isDay;
            if (mTWeaBean.getDetailBean() == null) {
                LogUtils.logDebug("WeatherUtils", "relative weather data is null");
                isDay = true;
            } else {
                // getSunRise and getSunSet are split outside the try, so they must be non-null
                // whenever the detail bean exists.
                String[] sunRise = mTWeaBean.getDetailBean().getSunRise().split(" ");
                String[] sunSet = mTWeaBean.getDetailBean().getSunSet().split(" ");
                // These defaults stay when a part does not split into exactly two pieces or
                // parsing stops early. With all three defaults the slot counts as day.
                int sunRiseHour = 6;
                int sunSetHour = 18;
                int nowHour = 7;
                try {
                    if (sunRise.length == 2 && sunSet.length == 2) {
                        String[] sunRiseHourMinute = sunRise[1].split("\\:");
                        String[] sunSetHourMinute = sunSet[1].split("\\:");
                        String[] nowTime = hourTime.split("\\:");
                        if (sunRiseHourMinute.length == 2) {
                            // One hour is added to both the sunrise and sunset hours. Example:
                            // sunrise 05:40 and sunset 18:30 give 6 and 19, so slots 06:00 to
                            // 18:00 are day and 19:00 is night; sunrise 06:10 makes the 06:00 slot
                            // night.
                            sunRiseHour = Integer.parseInt(sunRiseHourMinute[0]) + 1;
                        }
                        if (sunSetHourMinute.length == 2) {
                            sunSetHour = Integer.parseInt(sunSetHourMinute[0]) + 1;
                        }
                        if (nowTime.length == 2) {
                            nowHour = Integer.parseInt(nowTime[0]);
                        }
                    }
                } catch (Exception e) {
                    StringHelper.logException(e, new StringBuilder("isDay() exception:"), "WeatherUtils");
                }
                isDay = (nowHour >= sunRiseHour) && (nowHour < sunSetHour);
            }

            String curHourStr1 = next6Hour;
            // Reformats the slot as yyyy-MM-dd HH:mm. On a parse failure the raw slot string is
            // used, and a result without exactly one space leaves the label as "--".
            try {
                java.text.SimpleDateFormat displayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
                String formatTargetStr = displayFormat.format(displayFormat.parse(next6Hour));
                curHourStr1 = formatTargetStr;
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("getHourStr() exception:"), "WeatherUtils");
            }
            String[] hourStr = curHourStr1.split(" ");
            String displayHourTime = "--";
            if (hourStr != null && hourStr.length == 2) {
                displayHourTime = hourStr[1];
            }

            if (invalid == 0) {
                // Icon, temperature and probability are taken from each bean scanned before its
                // time is tested. If no bean time starts with the slot string, they keep the last
                // bean's values.
                for (int j = 0; j < hourBeanList.size(); j++) {
                    HourBean curHourBean = hourBeanList.get(j);
                    weatherIcon = curHourBean.getNewIcon();
                    temp = curHourBean.getTemp();
                    prob = curHourBean.getProb();
                    String hourDateTime = curHourBean.getTime();
                    // A bean matches when its time starts with the slot string, so a slot without
                    // seconds can match a bean time that has them.
                    if (!TextUtils.isEmpty(hourDateTime) && hourDateTime.startsWith(next6Hour)) {
                        // Only the midnight slot gets a day and month label. That "/" label is
                        // what insertSunriseSunset uses to find where the next day starts.
                        if ("00:00".equals(displayHourTime)) {
                            java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            // show the date in the month/day order of the default locale
                            SimpleDateFormat format = (SimpleDateFormat) Calendar.getInstance().getDateTimeFormat(
                                    DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
                            String pattern = format.toPattern();
                            java.text.SimpleDateFormat dateFormat2;
                            // Picks MM/dd when the default locale's medium date pattern puts the
                            // month before the day, and dd/MM otherwise.
                            if (pattern.indexOf("M") < pattern.indexOf("d")) {
                                dateFormat2 = new java.text.SimpleDateFormat("MM/dd", Locale.ENGLISH);
                            } else {
                                dateFormat2 = new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH);
                            }
                            try {
                                displayHourTime = dateFormat2.format(dateFormat.parse(hourDateTime));
                            } catch (Exception e) {
                                StringHelper.logException(e, new StringBuilder("getHourDate() exception:"), "WeatherUtils");
                                // An empty label means insertSunriseSunset sees no date label for
                                // this slot.
                                displayHourTime = "";
                            }
                        }
                        break;
                    }
                }
            } else {
                // invalid is the same for every slot, so all slots then keep the live icon and
                // empty temperature and probability.
                LogUtils.logInfo(mTag, "setHourDataList invalid!=0");
            }

            hourIcon = AppUtils.getInstance(context).getStaticIcon(weatherIcon, isDay, simpleResource);
            hourDataList.add(new HourEntry(displayHourTime, hourIcon, weatherIcon, temp, prob, isDay));
        }
        LogUtils.logInfo(mTag, "hourDataList size = " + hourDataList.size()+",data:"+hourDataList);
        return hourDataList;
    }
}
