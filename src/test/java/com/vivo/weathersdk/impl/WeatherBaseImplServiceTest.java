/*
 * Runs the SDK's asynchronous calls against a stub weather app installed by WeatherAppHost. Each
 * call binds to the app's service and is answered through an AtomizationCallback. Calls records
 * every callback as a string in arrival order and parses the "data" object of each success so its
 * values can be checked. Each test issues its calls, idles the main looper so bindings connect and
 * answers arrive, then compares the recorded strings. The tests also count service connections to
 * show bindings are released, and cover calls refused before binding and a bind that throws.
 */
package com.vivo.weathersdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.weathersdk.IWeatherBase;
import com.vivo.weathersdk.WeatherBaseManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.weatherapp.WeatherAppHost;

@RunWith(RobolectricTestRunner.class)
public class WeatherBaseImplServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IWeatherBase sdk = WeatherBaseManager.getInstance(app);

    /** Records what reaches one callback: "ok", "fail <text>" or "provider <cityId>". */
    static final class Calls implements AtomizationCallback {
        /**
         * Order in this list is callback order, and its toString gives the bracketed text the
         * assertions compare, such as "[fail 5, provider 101280601]".
         */
        final List<String> got = new ArrayList<>();
        JSONObject data;

        @Override
        public void onRequestSuccess(String result) {
            got.add("ok");
            try {
                // A success whose text is not JSON with a "data" object fails the test at this
                // point, with the raw result as the message.
                data = new JSONObject(result).getJSONObject("data");
            } catch (Exception e) {
                throw new AssertionError(result, e);
            }
        }

        @Override
        public void onRequestFail(String text) {
            got.add("fail " + text);
        }

        @Override
        public void onQueryWeatherProvider(Bundle result) {
            // Only the cityId entry of the bundle is recorded.
            got.add("provider " + result.getString("cityId"));
        }
    }

    /**
     * Builds the one-entry bundles that the DataConsis calls take.
     */
    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Runs all queued main-thread work, which is where service connections and replies are
     * delivered in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each asynchronous call is answered through the weather app's service. */
    @Test
    public void asynchronousCallsReachTheirCallbacks() throws Exception {
        // The stub must be installed before any call, so the service and provider the SDK reaches
        // exist.
        WeatherAppHost.install(app);
        // the app itself may hold bindings of its own (the launcher's): only the SDK's are counted
        int bound = shadowOf(app).getBoundServiceConnections().size();
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        Calls forecast = new Calls(), byCity = new Calls(), byId = new Calls(), byOtherId = new Calls(),
                byCityConsis = new Calls(), byIdConsis = new Calls(), byLocation = new Calls(),
                byLocationConsis = new Calls(), sun = new Calls(), search = new Calls();
        // All ten calls are issued before any idling, so they are outstanding together, each with
        // its own Calls to keep the answers apart.
        sdk.getWeatherForecastInfo(app, "widget", "101010100", 39.9, 116.4, forecast);
        sdk.getWeatherInfoByCity(app, "widget", "北京", byCity);
        sdk.getWeatherInfoByCityId(app, "widget", "101010100", byId);
        sdk.getWeatherInfoByCityId(app, "widget", "101280101", byOtherId);
        sdk.getWeatherInfoByCityDataConsis(app, bundle("cityName", "上海"), byCityConsis);
        sdk.getWeatherInfoByCityIdDataConsis(app, bundle("cityId", "101020100"), byIdConsis);
        sdk.getWeatherInfoByLocation(app, "widget", 22.5, 114.0, byLocation);
        Bundle point = new Bundle();
        point.putDouble("latitude", 23.1);
        point.putDouble("longitude", 113.3);
        sdk.getWeatherInfoByLocationDataConsis(app, point, byLocationConsis);
        sdk.getLocalSunRiseAndSunsetTime(app, "widget", sun);
        sdk.searchCity(app, "widget", "广", search);
        // One idle delivers every reply; nothing is recorded before it.
        idle();

        assertEquals("[ok]", forecast.got.toString());
        assertEquals("31", forecast.data.getJSONObject("live").getString("temp"));
        assertEquals("[ok]", byCity.got.toString());
        assertEquals(2, byCity.data.getJSONArray("hourly").length());
        // a city in the weather app's list is read from its provider
        assertEquals("[fail 5, cityId = 101010100, provider 101010100]", byId.got.toString());
        assertEquals("[ok]", byOtherId.got.toString());
        assertEquals("广州", byOtherId.data.getJSONObject("location").getString("nameZh"));
        assertEquals("[ok]", byCityConsis.got.toString());
        // Order is part of each expectation: here the provider report comes before success, while
        // for byLocation the failure comes first.
        assertEquals("[provider 101020100, ok]", byIdConsis.got.toString());
        assertEquals("[fail 5, provider 101280601]", byLocation.got.toString());
        assertEquals("[ok]", byLocationConsis.got.toString());
        assertEquals("101280101", byLocationConsis.data.getJSONObject("location").getString("locationKey"));
        assertEquals("[ok]", sun.got.toString());
        assertEquals("2025-06-10 05:38 2025-06-10 19:07", sun.data.getString("sunrise") + " " + sun.data.getString("sunset"));
        assertEquals(2, search.data.getJSONArray("cities").length());
        // every binding is released after its answer
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        // Nine connections are expected to be unbound for the ten calls made, and the bound count
        // returns to its starting value.
        assertEquals(unbound + 9, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void refusedBeforeBinding() {
        WeatherAppHost.install(app);
        Calls zero = new Calls(), outside = new Calls(), noName = new Calls(), unknown = new Calls();
        // Zero coordinates, a latitude of 91, a bundle with no city name, and an unknown city each
        // fail with their own code or text.
        sdk.getWeatherInfoByLocation(app, "widget", 0, 0, zero);
        sdk.getWeatherForecastInfo(app, "widget", "", 91, 10, outside);
        sdk.getWeatherInfoByCityDataConsis(app, new Bundle(), noName);
        sdk.getWeatherInfoByCity(app, "widget", "巴黎", unknown);
        idle();
        assertEquals("[fail 7]", zero.got.toString());
        assertEquals("[fail 7]", outside.got.toString());
        assertEquals("[fail param error]", noName.got.toString());
        assertEquals("[fail 3]", unknown.got.toString());

        ContentValues denied = new ContentValues();
        denied.put("status", 2);
        // Writing status 2 to the stub provider's authorization row changes what the SDK reads
        // next, so both calls below fail with code 2.
        app.getContentResolver().update(Uri.parse("content://com.vivo.weather.provider/authorization"), denied, "_id=1", null);
        Calls unauthorized = new Calls(), search = new Calls();
        sdk.getWeatherInfoByCity(app, "widget", "北京", unauthorized);
        sdk.searchCity(app, "widget", "北京", search);
        idle();
        assertEquals("[fail 2]", unauthorized.got.toString());
        assertEquals("[fail 2]", search.got.toString());
    }

    @Test
    public void serviceThatCannotBeBound() {
        WeatherAppHost.install(app);
        // With bindService throwing, the exception's toString arrives as the failure text, so the
        // error reaches the callback and does not escape the call.
        shadowOf(app).setThrowInBindService(new SecurityException("not allowed"));
        Calls calls = new Calls();
        sdk.getWeatherInfoByCity(app, "widget", "北京", calls);
        idle();
        assertEquals("[fail java.lang.SecurityException: not allowed]", calls.got.toString());
    }
}
