/*
 * Stand-in for installing the separate weather app (outside this project) on the Robolectric
 * device: its two packages with the version codes the weather SDK checks, its content provider
 * (stubs.weatherapp.WeatherAppProvider) on both authorities, filled from a weather data file, and
 * its two bound services (stubs.weatherapp.AtomizationAidlService, LocationAidlService) under the
 * component names the SDK and the widgets bind. Entry point: WeatherAppHost.install(context).
 */
package stubs.weatherapp;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;

public final class WeatherAppHost {
    /** The weather app (its UI) and the package that holds its provider and services. */
    public static final String WEATHER_APP = "com.vivo.weather";
    public static final String WEATHER_PROVIDER_APP = "com.vivo.weather.provider";
    /** At or above every version the SDK and the widgets test for (82302, 82400). */
    public static final int VERSION_CODE = 82400;
    public static final ComponentName ATOMIZATION_SERVICE = new ComponentName(WEATHER_PROVIDER_APP,
            "com.vivo.weather.provider.atomization.AtomizationAidlService");
    public static final ComponentName LOCATION_SERVICE = new ComponentName(WEATHER_PROVIDER_APP,
            "com.vivo.weather.provider.LocationAidlService");

    private WeatherAppHost() {
    }

    /** The data file named by the system property weather.data, else the sample. */
    public static File dataFile() {
        return new File(System.getProperty("weather.data", "stubs/weather-sample.json"));
    }

    public static WeatherAppProvider install(Context context) {
        return install(context, dataFile());
    }

    public static WeatherAppProvider install(Context context, File data) {
        return install(context, data, VERSION_CODE);
    }

    /** Installs the weather app at the given version code, serving the data file. */
    public static WeatherAppProvider install(Context context, File data, int versionCode) {
        Context app = context.getApplicationContext();
        for (String pkg : new String[] {WEATHER_APP, WEATHER_PROVIDER_APP}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = versionCode;
            info.versionName = String.valueOf(versionCode);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        }
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = WeatherAppProvider.AUTHORITY + ";" + WeatherAppProvider.AUTHORITY_CITY;
        providerInfo.packageName = WEATHER_PROVIDER_APP;
        providerInfo.name = WeatherAppProvider.class.getName();
        providerInfo.exported = true;
        WeatherAppProvider provider = Robolectric.buildContentProvider(WeatherAppProvider.class)
                .create(providerInfo).get();
        try {
            provider.load(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("weather data file " + data + ": " + e.getMessage(), e);
        }
        bind(app, ATOMIZATION_SERVICE, Robolectric.buildService(AtomizationAidlService.class).create().get());
        bind(app, LOCATION_SERVICE, Robolectric.buildService(LocationAidlService.class).create().get());
        return provider;
    }

    private static void bind(Context app, ComponentName component, android.app.Service service) {
        Intent intent = new Intent().setComponent(component);
        Shadows.shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                intent, component, service.onBind(intent));
    }

    /** Binds a widget to a city, as the user does in the weather app. */
    public static void bindWidget(Context context, int widgetId, String areaId, String city) {
        ContentValues v = new ContentValues();
        v.put("widget_id", widgetId);
        v.put("city_id", areaId);
        v.put("city_name", city);
        context.getContentResolver().insert(
                Uri.parse("content://" + WeatherAppProvider.AUTHORITY + "/weather_widget"), v);
    }
}
