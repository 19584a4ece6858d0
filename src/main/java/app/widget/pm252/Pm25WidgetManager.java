/*
 * Keeps one shared manager that holds a context and two status flags, and hands each widget
 * refresh to the application's executor as a Pm25WidgetUpdateTask. The task writes netConnected
 * and permissionAgreed on a worker thread and reads them back in the same run, so the flags show
 * the state seen by the latest refresh. applyTextColors recolours either the no-data message or
 * the city name and peak-hour text, depending on which layout the caller built.
 */
package app.widget.pm252;

import android.content.Context;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class Pm25WidgetManager {
    public static Pm25WidgetManager instance;
    public Context context;
    public boolean netConnected;
    public boolean permissionAgreed;

    /**
     * The update task calls this after its own colours are set, when real-time blur is on and
     * simple mode is off; isNoDataLayout must match the layout inside remoteViews, because each
     * branch targets view ids of only one layout.
     */
    public static void applyTextColors(Pm25WidgetManager pm25WidgetManager, RemoteViews remoteViews, boolean isNoDataLayout) {
        Context context = pm25WidgetManager.context;
        if (isNoDataLayout) {
            remoteViews.setTextColor(R.id.no_date_text_21_widget, context.getColor(R.color.widget_pm_uv_80_white_text));
        }
        else {
            remoteViews.setTextColor(R.id.pm25_city_name, context.getColor(R.color.widget_pm_uv_50_white));
            remoteViews.setTextColor(R.id.pm_25_peak_hour_text, context.getColor(R.color.widget_pm_uv_80_white_text));
        }
    }

    /**
     * Created lazily under a class lock, so only the context from the first call is kept; contexts
     * passed on later calls are ignored.
     */
    public static Pm25WidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (Pm25WidgetManager.class) {
                if (instance == null) {
                    Pm25WidgetManager pm25WidgetManager = new Pm25WidgetManager();
                    pm25WidgetManager.netConnected = false;
                    pm25WidgetManager.permissionAgreed = false;
                    pm25WidgetManager.context = context;
                    instance = pm25WidgetManager;
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; widget work runs on the shared executor.
     */
    public final void submitUpdate(RemoteViews remoteViews, int widgetId) {
        ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
        Pm25WidgetUpdateTask task = new Pm25WidgetUpdateTask(this, remoteViews, widgetId);
        ((ThreadPoolExecutor)service).execute(task);
    }
}
