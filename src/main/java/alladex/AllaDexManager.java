/*
 * Keeps one shared context and the last known network and weather-permission flags for the UV
 * widget, and passes widget refreshes to a background task. getInstance creates the singleton.
 * updateWidget queues an AllaDexUpdater on the application executor; that task writes both flags
 * and calls applyTextColors while it builds each widget's views.
 */
package alladex;

import android.content.Context;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class AllaDexManager {

    public static AllaDexManager instance = null;
    /**
     * Set once by getInstance and used by every update for resources, colors and system services.
     */
    public Context context = null;
    /**
     * Written by each AllaDexUpdater run before its widget loop, and read in that loop to choose
     * between the data view and the no-network view.
     */
    public boolean netConnected = false;
    /**
     * Overwritten by each update with the authorization result from the freshly loaded
     * WeatherData; false until the first update runs.
     */
    public boolean permissionGranted = false;

    /**
     * Picks text colors by system night mode. For the data layout it colors the city name and UV
     * text, white shades at night and black ones by day. For the no-data layout it colors only the
     * message text. The early returns keep one layout's view ids from ever being set on the other.
     */
    public static void applyTextColors(AllaDexManager allaDexManager, RemoteViews remoteViews, boolean noDataView) {
        Context context = allaDexManager.context;
        boolean isNightMode = AppUtils.isSystemNightMode(context);
        if (!noDataView) {
            if (isNightMode) {
                remoteViews.setTextColor(R.id.uv_city_name, context.getColor(R.color.widget_pm_uv_50_white));
                remoteViews.setTextColor(R.id.uv_text, context.getColor(R.color.widget_pm_uv_100_white));
                return;
            }
            remoteViews.setTextColor(R.id.uv_city_name, context.getColor(R.color.widget_pm_uv_47_black));
            remoteViews.setTextColor(R.id.uv_text, context.getColor(R.color.widget_pm_uv_80_black_text));
            return;
        }
        int whiteTextColor = R.color.widget_pm_uv_80_white_text;
        remoteViews.setTextColor(R.id.no_date_text_21_widget, context.getColor(!isNightMode ? R.color.widget_pm_uv_80_black_text : whiteTextColor));
    }

    /**
     * Builds the singleton lazily under a class lock. The context from the first call is kept, and
     * the context passed on any later call is ignored.
     */
    public static AllaDexManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AllaDexManager.class) {
                if (instance == null) {
                    AllaDexManager allaDexManager = new AllaDexManager();
                    allaDexManager.permissionGranted = false;
                    allaDexManager.netConnected = false;
                    allaDexManager.context = context;
                    instance = allaDexManager;
                }
            }
        }
        return instance;
    }

    /**
     * Runs the refresh on the application's shared executor, so this returns before any widget is
     * redrawn.
     */
    public final void updateWidget(RemoteViews remoteViews, int widgetId) {
        ExecutorService executorService = WidgetWeatherApplication.instance.getExecutor();
        ((ThreadPoolExecutor) executorService).execute(new AllaDexUpdater(this, remoteViews, widgetId));
    }
}
