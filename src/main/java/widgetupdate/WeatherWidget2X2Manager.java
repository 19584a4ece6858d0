/*
 * Keeps one process-wide manager whose public fields are shared state that UpdateWidgetTask reads
 * and overwrites on every run, and queues those tasks on the application's executor. getInstance
 * creates the manager with double-checked locking and keeps the context from the first call,
 * ignoring contexts passed later. The network and permission flags start false and hold whatever
 * the most recent run stored.
 */
package widgetupdate;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.vivo.widgetweather.WidgetWeatherApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class WeatherWidget2X2Manager {

    public static WeatherWidget2X2Manager instance;
    public Context context;
    public boolean netConnected;
    public boolean permissionGranted;
    public AppWidgetManager appWidgetManager;

    public static WeatherWidget2X2Manager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherWidget2X2Manager.class) {
                if (instance == null) {
                    WeatherWidget2X2Manager manager = new WeatherWidget2X2Manager();
                    manager.netConnected = false;
                    manager.permissionGranted = false;
                    manager.context = context;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the refresh runs later on an executor thread, and the cast requires
     * getExecutor to return a ThreadPoolExecutor, otherwise a ClassCastException is thrown here.
     */
    public final void refreshWidget(int widgetId, String cityId, String cityName) {
        ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
        UpdateWidgetTask task = new UpdateWidgetTask(this, widgetId, cityId, cityName);
        ((ThreadPoolExecutor) executor).execute(task);
    }
}
