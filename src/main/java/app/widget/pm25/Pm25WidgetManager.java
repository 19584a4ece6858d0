/*
 * Holds the state that PM2.5 widget updates share: the context, plus the network and permission
 * flags that each Pm25UpdateTask overwrites. scheduleUpdate hands a task to the application's
 * executor, so updates run off the caller's thread. applyTextColors is the shared recoloring step
 * that the task calls when real-time blur is on.
 */
package app.widget.pm25;

import android.content.Context;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class Pm25WidgetManager {
    public static Pm25WidgetManager instance;
    public Context context;
    public boolean netConnected;
    public boolean permissionGranted;

    /**
     * Lazily created under a class lock with a second null check. The context from the first call
     * is kept; contexts passed later are ignored.
     */
    public static Pm25WidgetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (Pm25WidgetManager.class) {
                if (instance == null) {
                    Pm25WidgetManager localInstance = new Pm25WidgetManager();
                    localInstance.netConnected = false;
                    localInstance.permissionGranted = false;
                    localInstance.context = context;
                    instance = localInstance;
                }
            }
        }
        return instance;
    }

    /**
     * Returns right after queuing. The task runs later on the executor and reads the manager's
     * context at that time.
     */
    public final void scheduleUpdate(RemoteViews views, int widgetId) {
        ExecutorService service = WidgetWeatherApplication.instance.getExecutor();
        ((ThreadPoolExecutor) service).execute(new Pm25UpdateTask(this, views, widgetId));
    }

    /**
     * When isSmallGrid is true, only the no-data message view is recolored; otherwise the city
     * name and the peak-hour text are. In both cases, night mode selects the white color resources
     * and day mode the black ones.
     */
    public static void applyTextColors(Pm25WidgetManager manager, RemoteViews views, boolean isSmallGrid) {
        Context ctx = manager.context;
        boolean isNight = AppUtils.isSystemNightMode(ctx);
        if (isSmallGrid) {
            views.setTextColor(R.id.no_date_text_21_widget, ctx.getColor(isNight ? R.color.widget_pm_uv_80_white_text : R.color.widget_pm_uv_80_black_text));
        } else if (isNight) {
            views.setTextColor(R.id.pm25_city_name, ctx.getColor(R.color.widget_pm_uv_50_white));
            views.setTextColor(R.id.pm_25_peak_hour_text, ctx.getColor(R.color.widget_pm_uv_80_white_text));
        } else {
            views.setTextColor(R.id.pm25_city_name, ctx.getColor(R.color.widget_pm_uv_47_black));
            views.setTextColor(R.id.pm_25_peak_hour_text, ctx.getColor(R.color.widget_pm_uv_80_black_text));
        }
    }
}
