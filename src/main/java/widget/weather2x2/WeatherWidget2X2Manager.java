/*
 * Keeps shared state for the 2x2 weather widget and hands each refresh to a background task.
 * getInstance creates one manager and keeps the first context it receives. Update tasks later
 * write the network flag, the permission flag and the AppWidgetManager into its public fields.
 * buildDescription turns a filled widget entry into the spoken summary used as the widget's
 * content description.
 */
package widget.weather2x2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.dataentry.WeatherWidget2X2Entry;

import app.text.StringHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class WeatherWidget2X2Manager {
    public static WeatherWidget2X2Manager weatherWidget2x2Manager;
    public Context context;
    public boolean isNetConnected;
    public AppWidgetManager appWidgetManager;
    public boolean hasPermission;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing callers from each creating a manager. Later calls ignore their
     * context argument.
     */
    public static WeatherWidget2X2Manager getInstance(Context context) {
        if (weatherWidget2x2Manager == null) {
            synchronized (WeatherWidget2X2Manager.class) {
                if (weatherWidget2x2Manager == null) {
                    WeatherWidget2X2Manager weatherWidget2x2Manager2 = new WeatherWidget2X2Manager();
                    weatherWidget2x2Manager2.isNetConnected = false;
                    weatherWidget2x2Manager2.hasPermission = false;
                    weatherWidget2x2Manager2.context = context;
                    weatherWidget2x2Manager = weatherWidget2x2Manager2;
                }
            }
        }
        return weatherWidget2x2Manager;
    }

    /**
     * Joins parts with commas in a fixed order: label, city, temperature with its unit, condition,
     * the air text only when str is non-empty, the alert text only when present, then the low-high
     * range. With an empty str and no alert, the condition is followed by two commas in a row.
     */
    public static String buildDescription(WeatherWidget2X2Manager weatherWidget2x2Manager2, WeatherWidget2X2Entry weatherWidget2X2Entry, String str) {
        StringBuilder sb = new StringBuilder();
        Context context2 = weatherWidget2x2Manager2.context;
        sb.append(context2.getString(R.string.weather_components));
        sb.append(",");
        sb.append(weatherWidget2X2Entry.getCityName());
        sb.append(",");
        sb.append(weatherWidget2X2Entry.getTemp() + context2.getString(R.string.description_temp_unit));
        sb.append(",");
        sb.append(weatherWidget2X2Entry.getCondition());
        sb.append(",");
        if (!TextUtils.isEmpty(str)) {
            StringHelper.appendResourceString(context2, R.string.air_text, sb, str);
        }
        if (!TextUtils.isEmpty(weatherWidget2X2Entry.getAlertText())) {
            sb.append(",");
            sb.append(weatherWidget2X2Entry.getAlertText());
        }
        sb.append(",");
        sb.append(context2.getString(R.string.temp_range, new Object[]{weatherWidget2X2Entry.getLowTemp(), weatherWidget2X2Entry.getHighTemp()}));
        return sb.toString();
    }

    /**
     * Runs the refresh on the application's executor, not the caller's thread. The cast throws
     * ClassCastException if that executor is not a ThreadPoolExecutor.
     */
    public final void updateWidget(int i, String str, String str2) {
        ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
        WeatherWidget2X2UpdateTask task = new WeatherWidget2X2UpdateTask(this, i, str, str2);
        ((ThreadPoolExecutor) service).execute(task);
    }
}
