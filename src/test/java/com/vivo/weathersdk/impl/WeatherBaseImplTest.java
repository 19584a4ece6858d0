/*
 * Checks the SDK's synchronous queries and setters against the stub weather app's content provider
 * at P. set() writes one integer column through the content resolver to change the stub's state
 * between calls, and name() reads one result entry's city name. The tests cover plain queries, and
 * writes that later queries and broadcasts reflect. They also cover the location-off case, stub
 * installs reporting older app versions, and getWidgetAbnormalState. Each test installs the stub
 * itself, except that widgetAbnormalStates makes one call before installing to see the result with
 * no app.
 */
package com.vivo.weathersdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.info.CitySearchBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.weatherapp.WeatherAppHost;

@RunWith(RobolectricTestRunner.class)
public class WeatherBaseImplTest {
    /**
     * Base URI of the stub provider; each test appends a table name such as "localweather" or
     * "cityorder".
     */
    private static final String P = "content://com.vivo.weather.provider/";
    private static final AppointedInfo ALL = new AppointedInfo(0xFF);
    private final Application app = RuntimeEnvironment.getApplication();
    private final IWeatherBase sdk = WeatherBaseManager.getInstance(app);

    /**
     * Writes one integer column; the row is chosen by the where clause, with args filling its ?
     * marks, as in "local=?" with "local".
     */
    private void set(String table, String column, int value, String where, String... args) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        app.getContentResolver().update(Uri.parse(P + table), v, where, args);
    }

    /**
     * Throws if the result has fewer than i + 1 entries, which fails the test.
     */
    private static String name(WeatherInfoResult r, int i) {
        return r.getWeatherInfos().get(i).getCityBean().getCityName();
    }

    /** The synchronous queries read the weather app's tables. */
    @Test
    public void synchronousQueries() {
        WeatherAppHost.install(app);
        // Binds widget 5 to the city 101020100, which queryWeatherInfoByWidgetId reads back below.
        WeatherAppHost.bindWidget(app, 5, "101020100", "上海");

        // Order is checked: the first entry is the same city that queryLocateCityWeatherInfo
        // returns further down.
        WeatherInfoResult two = sdk.queryWeatherInfo(new AppointedCity(3), ALL);
        assertEquals(0, two.getCode());
        assertEquals("深圳", name(two, 0));
        assertEquals("北京", name(two, 1));
        assertEquals("上海", name(sdk.queryWeatherInfoByWidgetId(5, ALL), 0));
        WeatherInfo shenzhen = sdk.queryWeatherInfoByCityId("101280601", ALL).getWeatherInfos().get(0);
        assertEquals(3, shenzhen.getDayBeans().get(0).getWindDirCode());
        assertEquals(2, shenzhen.getDayBeans().get(0).getWindPowerCode());
        assertEquals("26", shenzhen.getDetailBean().getBodyTemp());
        WeatherInfo beijing = sdk.queryWeatherInfoByCityIdAndCity("101010100", "北京", ALL).getWeatherInfos().get(0);
        assertEquals(4, beijing.getCityBean().getUvIndexLevel());
        WeatherInfoResult added = sdk.queryAllAddCitysWeatherInfo(ALL);
        assertEquals(Arrays.asList("北京", "上海"), Arrays.asList(name(added, 0), name(added, 1)));
        assertEquals("深圳", name(sdk.queryLocateCityWeatherInfo(ALL), 0));
        // The located city's ID comes first, then the two added cities in the order
        // queryAllAddCitysWeatherInfo returns them.
        assertEquals(Arrays.asList("101280601", "101010100", "101020100"), sdk.getAllCitys());
        List<String> found = new ArrayList<>();
        for (CitySearchBean city : sdk.queryCityByName("广").getCityBeanList()) {
            found.add(city.getCityEn());
        }
        // A one-character search matches two cities, compared in order by their English names.
        assertEquals(Arrays.asList("Shenzhen", "Guangzhou"), found);
        // A partial English name also matches.
        assertEquals("Guangzhou", sdk.queryCityByName("Guang").getCityBeanList().get(0).getCityEn());
        // A name with no match gives code 3, the same code the asynchronous getWeatherInfoByCity
        // reports for an unknown city.
        assertEquals(3, sdk.queryCityByName("Paris").getCode());
        assertEquals("广东省深圳市南山区", sdk.queryLocalCityInfo());
        assertEquals(1, sdk.isLbStateOn());
        assertEquals(0, sdk.getTempUnit());
        assertEquals(2, sdk.queryHourForecastInterval());
        assertEquals(1, sdk.queryAuthorizationStatus());
        assertTrue(sdk.queryIfWeatherAuthorized());
        assertTrue(sdk.isAddCityAvailable());
        // A complete, authorized city with a temperature gives state 0.
        assertEquals(0, sdk.getWidgetAbnormalState(app, shenzhen, false));
    }

    /** The setters change the weather app's tables and later queries see it. */
    @Test
    public void writesReachTheWeatherApp() {
        WeatherAppHost.install(app);
        set("localweather", "lbsstate", 0, "_id=1");
        set("cityorder", "orderid", 9, "local=?", "local");

        // Turning location on returns 0 and reads back as 1, and the located city is first again.
        assertEquals(0, sdk.setLbStateOnAndReLocate("widget"));
        assertEquals(1, sdk.isLbStateOn());
        assertEquals("深圳", name(sdk.queryWeatherInfo(new AppointedCity(1), ALL), 0));
        List<String> sent = new ArrayList<>();
        // Each broadcast is recorded as its action, plus ":" and come_from when that extra is
        // present, so the expected list can name both.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent.add(i.getAction() + (i.hasExtra("come_from") ? ":" + i.getStringExtra("come_from") : ""));
        }
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("com.vivo.weather.ACTION_LBSCHANGE",
                "com.vivo.weather.startlocation:sdkwidget", "com.vivo.weather.data.change")));

        set("localweather", "lbsstate", 0, "_id=1");
        assertEquals(0, sdk.setLbStateOn());
        assertEquals(1, sdk.isLbStateOn());

        // Selecting a city marks only that city, and selecting "-1" clears the mark again.
        assertEquals(0, sdk.setWidgtSeletedCity("101010100"));
        assertTrue(sdk.queryWeatherInfoByCityId("101010100", ALL).getWeatherInfos().get(0).getCityBean().isWidgtSelected());
        assertFalse(sdk.queryWeatherInfoByCityId("101280601", ALL).getWeatherInfos().get(0).getCityBean().isWidgtSelected());
        assertEquals(0, sdk.setWidgtSeletedCity("-1"));
        assertFalse(sdk.queryWeatherInfoByCityId("101010100", ALL).getWeatherInfos().get(0).getCityBean().isWidgtSelected());

        // Widget status 2 is stored as doubleclock 1 in the localweather row; only this one value
        // is checked.
        assertEquals(0, sdk.setWidgetStatus(2));
        // The cursor is closed by try-with-resources even when an assertion fails.
        try (Cursor c = app.getContentResolver().query(Uri.parse(P + "localweather"), new String[] {"doubleclock"}, "_id=1", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    /** With location off, a located city the user never added is not shown; one city short gives 4. */
    @Test
    public void locationOffSkipsTheLocatedCity() {
        WeatherAppHost.install(app);
        set("localweather", "lbsstate", 0, "_id=1");
        // With location off, the first city is the first added one, and getAllCitys leaves out the
        // located city.
        assertEquals("北京", name(sdk.queryWeatherInfo(new AppointedCity(1), ALL), 0));
        assertEquals(Arrays.asList("101010100", "101020100"), sdk.getAllCitys());
        // Removing one of the two added cities leaves the query for AppointedCity(3) short of a
        // city, which gives code 4.
        app.getContentResolver().delete(Uri.parse(P + "cityorder"), "area_id=?", new String[] {"101020100"});
        assertEquals(4, sdk.queryWeatherInfo(new AppointedCity(3), ALL).getCode());
        set("localweather", "maxcitycount", 2, "_id=1");
        // After maxcitycount is set to 2, adding a city is reported as unavailable for the cities
        // left in the table.
        assertFalse(sdk.isAddCityAvailable());
    }

    /** Older weather apps lack the newer columns; the SDK asks each for what it has. */
    @Test
    public void olderWeatherAppVersions() {
        // Both installs use the same data file; only the reported version number changes what the
        // SDK reads.
        File data = WeatherAppHost.dataFile();
        WeatherAppHost.install(app, data, 6000);
        WeatherInfo info = sdk.queryWeatherInfoByCityId("101280601", ALL).getWeatherInfos().get(0);
        assertEquals("2025-06-10 05:38", info.getDayBeans().get(0).getSunrise());
        assertEquals(5, info.getLiveBean().getNew_bg());
        // At version 6000 the sunrise and new_bg values are still read, but the UV level comes
        // back as -1.
        assertEquals(-1, info.getCityBean().getUvIndexLevel());

        // At 5000 the UV level is taken from the older uvindex column and is no longer -1.
        WeatherAppHost.install(app, data, 5000);
        WeatherInfoResult first = sdk.queryWeatherInfo(new AppointedCity(1), ALL);
        assertEquals(1, first.getWeatherInfos().get(0).getCityBean().getUvIndexLevel()); // from uvindex 2
        assertEquals("24", first.getWeatherInfos().get(0).getLiveBean().getTemp());
        assertEquals("90", first.getWeatherInfos().get(0).getDayBeans().get(0).getProb());
    }

    @Test
    public void widgetAbnormalStates() {
        // Before the stub is installed, a null WeatherInfo gives state 1.
        assertEquals(1, sdk.getWidgetAbnormalState(app, null, false));
        WeatherAppHost.install(app);
        WeatherInfo info = sdk.queryWeatherInfo(new AppointedCity(1), ALL).getWeatherInfos().get(0);
        // An empty WeatherInfo gives state 3.
        assertEquals(3, sdk.getWidgetAbnormalState(app, new WeatherInfo(), false));
        // A null where clause blanks temp on every cityorder row.
        app.getContentResolver().update(Uri.parse(P + "cityorder"), text("temp", ""), null, null);
        WeatherInfo noTemp = sdk.queryWeatherInfo(new AppointedCity(1), ALL).getWeatherInfos().get(0);
        assertEquals(4, sdk.getWidgetAbnormalState(app, noTemp, false));
        // The same info gives 4 with false but 0 with true, so the flag turns off the
        // missing-temperature result.
        assertEquals(0, sdk.getWidgetAbnormalState(app, noTemp, true));
        set("authorization", "status", 2, "_id=1");
        // Once authorization is denied, even the complete info read earlier gives state 2, and the
        // authorization check turns false.
        assertEquals(2, sdk.getWidgetAbnormalState(app, info, false));
        assertFalse(sdk.queryIfWeatherAuthorized());
    }

    /**
     * Builds a single string value, used to blank the temp column.
     */
    private static ContentValues text(String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return v;
    }
}
