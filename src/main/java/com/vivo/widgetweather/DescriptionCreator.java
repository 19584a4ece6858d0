/*
 * Builds comma-separated text descriptions of weather data by joining localized string resources
 * with values taken from DayBean lists, DayEntry and HourEntry objects, or loose strings.
 * createForecastDescription first condenses one chosen DayBean into a DayEntry summary, then
 * appends one clause per day over most of the list. The other methods each format a single entry
 * or set of values and usually end with the click_des string. Behaviour splits on the static
 * AppUtils.isOverseas flag: in overseas mode a unit label replaces the low-to-high temperature
 * range. Outside it, a negative temperature is written as the aqi_air_below_zero string followed
 * by the text after the first '-'.
 */
package com.vivo.widgetweather;

import app.text.StringHelper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.widgetweather.dataentry.DayEntry;
import com.vivo.widgetweather.dataentry.HourEntry;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DescriptionCreator
{
    /**
     * Returns "" for a null list. Otherwise it appends an optional summary day built from one
     * entry, then one clause for each index from 0 to size-4. Strings come from the static
     * WidgetWeatherApplication.appContext rather than from a parameter.
     */
    public static String createForecastDescription(List<DayBean> dayBeanList, int temperatureUnit, boolean isValid)
    {
        DayEntry dayEntry;
        int dayIcon;
        String highTemp;
        String lowTemp;
        String dayDate;
        String dayProb;
        // tempUnit is the early return value and is reused later to hold the summary's condition
        // name and unit label.
        String tempUnit = "";
        if (dayBeanList == null)
        {
            return tempUnit;
        }
        Context context = WidgetWeatherApplication.appContext;
        dayEntry = null;
        if (!dayBeanList.isEmpty())
        {
            int minSize = 0;
            // pos is the count of entries considered. Outside overseas mode a valid list drops its
            // last entry, so 15 entries give pos 14. minSize only decides whether a summary is
            // built at all: a valid one-entry list outside overseas mode gives pos 0 and no
            // summary.
            int pos = dayBeanList.size();
            if (!AppUtils.isOverseas && isValid)
            {
                pos = dayBeanList.size() - 1;
            }
            minSize = Math.min(pos, 14);
            if (minSize > 0)
            {
                // Outside overseas mode an invalid list is summarized by its last entry
                if (AppUtils.isOverseas || isValid)
                {
                    dayDate = dayBeanList.get(0).getDate();
                    highTemp = dayBeanList.get(0).getHighTemp();
                    lowTemp = dayBeanList.get(0).getLowTemp();
                    dayProb = dayBeanList.get(0).getProb();
                    dayIcon = dayBeanList.get(0).getNewIcon();
                }
                else
                {
                    dayDate = dayBeanList.get(pos - 1).getDate();
                    highTemp = dayBeanList.get(pos - 1).getHighTemp();
                    lowTemp = dayBeanList.get(pos - 1).getLowTemp();
                    dayProb = dayBeanList.get(pos - 1).getProb();
                    dayIcon = dayBeanList.get(pos - 1).getNewIcon();
                }
                // An empty temperature becomes "--"; a present one goes through
                // AppUtils.formatTemperature with the requested unit.
                if (TextUtils.isEmpty(highTemp))
                {
                    highTemp = "--";
                }
                else
                {
                    highTemp = AppUtils.formatTemperature(temperatureUnit, highTemp);
                }

                if (TextUtils.isEmpty(lowTemp))
                {
                    lowTemp = "--";
                }
                else
                {
                    lowTemp = AppUtils.formatTemperature(temperatureUnit, lowTemp);
                }

                // The date value itself is never shown. It is only checked for a length of at
                // least 7, then replaced by R.string.yesterday in the non-overseas invalid case
                // and by R.string.today otherwise, or by "--" when it is empty or shorter.
                if (!AppUtils.isOverseas && !isValid)
                {
                    if(TextUtils.isEmpty(dayDate) || dayDate.length() < 7)
                    {
                        dayDate = "--";
                    }
                    else
                    {
                        Resources resources = context.getResources();
                        dayDate = resources.getString(R.string.yesterday);
                    }
                }
                else
                {
                    if(TextUtils.isEmpty(dayDate) || dayDate.length() < 7)
                    {
                        dayDate = "--";
                    }
                    else
                    {
                        Resources resources = context.getResources();
                        dayDate = resources.getString(R.string.today);
                    }
                }
                if (!TextUtils.isEmpty(dayProb))
                {
                    dayProb = StringHelper.concatPlain(dayProb, "%");
                }
                dayEntry = new DayEntry(highTemp, lowTemp, dayDate, dayIcon, dayProb,null);
            }
        }
        Context context2 = WidgetWeatherApplication.appContext;
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Condition names are looked up by icon index. An index outside the array leaves the name
        // empty, and that clause is then omitted.
        String[] conditions = context2.getResources().getStringArray(R.array.condition_str_array);
        if (dayEntry != null)
        {
            String _dayDate = dayEntry.mDayDate;
            String _lowTemp = dayEntry.mLowTemp;
            String _highTemp = dayEntry.mHighTemp;
            int _dayIcon = dayEntry.mDayIcon;
            if (_dayIcon >= 0 && _dayIcon < conditions.length)
            {
                tempUnit = conditions[_dayIcon];
            }
            // Summary parts are appended in the order date label, condition, probability, then
            // temperature or unit. Each part is added only when non-empty and is followed by a
            // comma.
            if (TextUtils.isEmpty(_dayDate))
            {
                _dayDate = "";
            }
            else
            {
                _dayDate = StringHelper.concatPlain(_dayDate, ",");
            }
            sb.append(_dayDate);
            if (TextUtils.isEmpty(tempUnit))
            {
                tempUnit = "";
            }
            else
            {
                tempUnit = StringHelper.concatPlain(tempUnit, ",");
            }
            sb.append(tempUnit);
            if (!TextUtils.isEmpty(dayEntry.mDayProb))
            {
                sb.append(context2.getString(R.string.description_prob)).append(dayEntry.mDayProb).append(",");
            }
            // Overseas mode appends only a unit label, Fahrenheit when temperatureUnit is 1 and
            // the default unit otherwise, without the temperature values.
            if (AppUtils.isOverseas)
            {
                int _temperatureUnit = temperatureUnit;
                sb.append("");
                if (_temperatureUnit == 1)
                {
                    tempUnit = context2.getString(R.string.description_temp_fahrenheit);
                }
                else
                {
                    tempUnit = context2.getString(R.string.description_temp_unit);
                }
                sb.append(tempUnit).append(",");
            }
            else
            {
                // Writes low, the temperature_to string, high, then the unit. A value containing
                // '-' is split and only the piece after the first '-' is kept, so "-5" is written
                // as the aqi_air_below_zero string followed by "5".
                if (!TextUtils.isEmpty(_lowTemp))
                {
                    if (_lowTemp.indexOf("-") != -1)
                    {
                        sb.append(context2.getString(R.string.aqi_air_below_zero));
                        String[] spl = _lowTemp.split("-");
                        if (spl != null && spl.length > 1)
                        {
                            _lowTemp = spl[1];
                            sb.append(_lowTemp);
                        }
                    }
                    else
                    {
                        sb.append(_lowTemp);
                    }
                }

                sb.append(context2.getString(R.string.temperature_to));

                if (!TextUtils.isEmpty(_highTemp))
                {
                    if (_highTemp.indexOf("-") != -1)
                    {
                        sb.append(context2.getString(R.string.aqi_air_below_zero));
                        String[] spl = _highTemp.split("-");
                        if (spl != null && spl.length > 1)
                        {
                            _highTemp = spl[1];
                            sb.append(_highTemp);
                        }
                    }
                    else
                    {
                        sb.append(_highTemp);
                    }
                }
                // Outside overseas mode the unit label is always description_temp_unit, whatever
                // temperatureUnit says.
                sb.append(context2.getString(R.string.description_temp_unit)).append(",");
            }
        }
        // Per-day clauses stop three entries before the end, so a list of 5 yields clauses for
        // indices 0 and 1, and 3 or fewer entries yield none. This loop runs whether or not a
        // summary was built.
        for (int i = 0; i < dayBeanList.size() - 3; ++i)
        {
            String day;
            try
            {
                DayBean bean = dayBeanList.get(i);
                String date = bean.getDate();
                lowTemp = bean.getLowTemp();
                highTemp = bean.getHighTemp();
                dayIcon = bean.getNewIcon();
                // Indices 0 and 1 use the today and tomorrow labels. Later days parse the date as
                // yyyyMMdd and reformat it with the localized description_month_day pattern.
                if (i == 0)
                {
                    day = WidgetWeatherApplication.appContext.getResources().getString(R.string.today);
                }
                else if (i == 1)
                {
                    day = WidgetWeatherApplication.appContext.getResources().getString(R.string.tomorrow);
                }
                else
                {
                    // A null or unparsable date throws here, before anything for this day has been
                    // appended, so that day's clause is skipped entirely.
                    Date dayTime = simpleDateFormat.parse(date);
                    String pattern = context2.getString(R.string.description_month_day);
                    day = new SimpleDateFormat(pattern).format(dayTime);
                }
                String condition = "";
                if (dayIcon >= 0 && dayIcon < conditions.length)
                {
                    condition = conditions[dayIcon];
                }
                sb.append(TextUtils.isEmpty(day) ? "" : day + ",");
                sb.append(TextUtils.isEmpty(condition) ? "" : condition + ",");
                dayProb = bean.getProb();
                if (!TextUtils.isEmpty(dayProb))
                {
                    // Here the percent sign is added by plain concatenation, e.g. "30" becomes
                    // "30%".
                    dayProb = dayProb + "%";
                    sb.append(context2.getString(R.string.description_prob)).append(dayProb).append(",");
                }
                if (AppUtils.isOverseas)
                {
                    sb.append("");
                    String unit;
                    if (temperatureUnit == 1)
                    {
                        unit = context2.getString(R.string.description_temp_fahrenheit);
                    }
                    else
                    {
                        unit = context2.getString(R.string.description_temp_unit);
                    }
                    sb.append(unit).append(",");
                }
                else
                {
                    if (!TextUtils.isEmpty(lowTemp))
                    {
                        if (lowTemp.indexOf("-") != -1)
                        {
                            sb.append(context2.getString(R.string.aqi_air_below_zero));
                            String[] spl = lowTemp.split("-");
                            if (spl != null && spl.length > 1)
                            {
                                lowTemp = spl[1];
                                sb.append(lowTemp);
                            }
                        }
                        else
                        {
                            sb.append(lowTemp);
                        }
                    }

                    sb.append(context2.getString(R.string.temperature_to));

                    if (!TextUtils.isEmpty(highTemp))
                    {
                        if (highTemp.indexOf("-") != -1)
                        {
                            sb.append(context2.getString(R.string.aqi_air_below_zero));
                            String[] spl = highTemp.split("-");
                            if (spl != null && spl.length > 1)
                            {
                                highTemp = spl[1];
                                sb.append(highTemp);
                            }
                        }
                        else
                        {
                            sb.append(highTemp);
                        }
                    }
                    // As in the summary, the unit label here is always description_temp_unit,
                    // regardless of temperatureUnit.
                    sb.append(WidgetWeatherApplication.appContext.getString(R.string.description_temp_unit)).append(",");
                }
            }
            catch (Exception e)
            {
                // A failure on one day is logged and the loop continues with the next index. Any
                // text already appended for the failing day stays in the result.
                StringHelper.logException(e, new StringBuilder("createDayCollection error "), "DescriptionCreator");
            }
        }
        return sb.toString();
    }

    /**
     * Formats one day: the future_multidays_weather header, a comma and headerSuffix with no
     * separator after it, then date, condition, probability and the temperature range or unit, and
     * finally a comma and click_des. dayEntry is dereferenced directly, so it must be non-null.
     */
    public static String createDayDescription(Context context, DayEntry dayEntry, int conditionIndex, String dayDate, String headerSuffix, int temperatureUnit)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getResources().getString(R.string.future_multidays_weather) + "," + headerSuffix);
        String[] stringArray = context.getResources().getStringArray(R.array.condition_str_array);
        String lowTemp = dayEntry.mLowTemp;
        String highTemp = dayEntry.mHighTemp;
        String condition = "";
        String unit;
        // Only an index in 0..length-1 selects a condition; any other value leaves it empty, and
        // that clause is dropped.
        if (conditionIndex >= 0)
        {
            if (conditionIndex < stringArray.length)
            {
                condition = stringArray[conditionIndex];
            }
        }
        stringBuilder.append(TextUtils.isEmpty(dayDate) ? "" : StringHelper.concatPlain(dayDate, ","));
        stringBuilder.append(TextUtils.isEmpty(condition) ? "" : StringHelper.concatPlain(condition, ","));
        if (!TextUtils.isEmpty(dayEntry.mDayProb))
        {
            stringBuilder.append(context.getString(R.string.description_prob)).append(dayEntry.mDayProb).append(",");
        }
        if (AppUtils.isOverseas)
        {
            stringBuilder.append("");
            if (temperatureUnit == 1)
            {
                unit = context.getString(R.string.description_temp_fahrenheit);
            }
            else
            {
                unit = context.getString(R.string.description_temp_unit);
            }
            stringBuilder.append(unit);
        }
        else
        {
            if (!TextUtils.isEmpty(lowTemp))
            {
                if (lowTemp.indexOf("-") != -1)
                {
                    stringBuilder.append(context.getString(R.string.aqi_air_below_zero));
                    String[] spl = lowTemp.split("-");
                    if (spl != null && spl.length > 1)
                    {
                        lowTemp = spl[1];
                        stringBuilder.append(lowTemp);
                    }
                }
                else
                {
                    stringBuilder.append(lowTemp);
                }
            }

            stringBuilder.append(context.getString(R.string.temperature_to));

            if (!TextUtils.isEmpty(highTemp))
            {
                if (highTemp.indexOf("-") != -1)
                {
                    stringBuilder.append(context.getString(R.string.aqi_air_below_zero));
                    String[] spl = highTemp.split("-");
                    if (spl != null && spl.length > 1)
                    {
                        highTemp = spl[1];
                        stringBuilder.append(highTemp);
                    }
                }
                else
                {
                    stringBuilder.append(highTemp);
                }
            }
            stringBuilder.append(context.getString(R.string.description_temp_unit));
        }
        stringBuilder.append("," + context.getString(R.string.click_des));
        return stringBuilder.toString();
    }

    /**
     * Builds "time,temperature+unit,description," from an HourEntry and skips each empty part. A
     * time containing '/' is parsed as MM/dd and rewritten through the month_day resource with
     * two-digit month and day strings, so "3/5" passes "03" and "05". If that parse fails, the
     * error is logged and only the time is omitted.
     */
    public static String createHourDescription(Context context, HourEntry hourEntry)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(hourEntry.mHourTime))
        {
            if (hourEntry.mHourTime.indexOf("/") != -1)
            {
                String _dayDate = hourEntry.mHourTime;
                try
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                    Date date = sdf.parse(_dayDate);
                    Object[] args = new Object[2];
                    sdf = new SimpleDateFormat("MM");
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd");
                    args[0] = sdf.format(date);
                    args[1] = simpleDateFormat2.format(date);
                    stringBuilder.append(context.getResources().getString(R.string.month_day, args));
                    stringBuilder.append(",");
                }
                catch (Exception e)
                {
                    LogUtils.logDebug("DescriptionCreator", e.toString());
                }
            }
            else
            {
                stringBuilder.append(hourEntry.mHourTime).append(",");
            }
        }
        if (!TextUtils.isEmpty(hourEntry.mHourTemp))
        {
            stringBuilder.append(hourEntry.mHourTemp).append(hourEntry.unit + ",");
        }
        if (!TextUtils.isEmpty(hourEntry.weatherDesc))
        {
            stringBuilder.append(hourEntry.weatherDesc).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Parts are appended in the order date, currentTemp, dayProb, which reverses their parameter
     * order. For example, (ctx, "P", "T", "D") yields "D,T,P," followed by click_des. A null
     * context only omits the trailing click_des.
     */
    public static String createDescription(Context context, String dayProb, String currentTemp, String date)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(date))
        {
            stringBuilder.append(date).append(",");
        }
        if(!TextUtils.isEmpty(currentTemp))
        {
            stringBuilder.append(currentTemp).append(",");
        }
        if(!TextUtils.isEmpty(dayProb))
        {
            stringBuilder.append(dayProb).append(",");
        }
        if (context != null)
        {
            stringBuilder.append(context.getString(R.string.click_des));
        }
        return stringBuilder.toString();
    }

    /**
     * The output starts with weather_components and ends with click_des. In between, non-empty
     * values appear in the order snowProb, highTemp, lowTemp, precipProb, uvIndex, not in
     * parameter order. context is dereferenced unconditionally.
     */
    public static String createWeatherDescription(Context context, String highTemp, String lowTemp, String precipProb, String snowProb, String uvIndex)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.weather_components)).append(",");
        if (!TextUtils.isEmpty(snowProb))
        {
            stringBuilder.append(snowProb).append(",");
        }
        if (!TextUtils.isEmpty(highTemp))
        {
            stringBuilder.append(highTemp).append(",");
        }
        if (!TextUtils.isEmpty(lowTemp))
        {
            stringBuilder.append(lowTemp).append(",");
        }
        if (!TextUtils.isEmpty(precipProb))
        {
            stringBuilder.append(precipProb).append(",");
        }
        if (!TextUtils.isEmpty(uvIndex))
        {
            stringBuilder.append(uvIndex).append(",");
        }
        stringBuilder.append(context.getString(R.string.click_des));
        return stringBuilder.toString();
    }
}
