/*
 * Holds the shared context plus network and permission flags for UV widget refresh. Each
 * postUpdate call queues an AllaDexUpdateTask on the application's executor. The task overwrites
 * netConnected and permissionGranted at the start of every run, so the flags reflect the latest
 * run rather than the initial false values.
 */
package widget.uv;

import android.content.Context;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WidgetWeatherApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class ForecastWidgetUpdater {
    public static ForecastWidgetUpdater instance;
    public Context context;
    public boolean netConnected;
    public boolean permissionGranted;

    /**
     * AllaDexUpdateTask passes true for the no-data layouts, coloring their message text, and
     * false for the data layout, coloring the city name and UV text with two different white
     * shades.
     */
    public static void setTextColors(ForecastWidgetUpdater updater, RemoteViews view, boolean isColorWhite) {
        Context context = updater.context;
        if (isColorWhite) {
            int colorWidgetPm = context.getColor(R.color.widget_pm_uv_80_white_text);
            view.setTextColor(R.id.no_date_text_21_widget, colorWidgetPm);
        } else {
            int colorWidgetPm2 = context.getColor(R.color.widget_pm_uv_50_white);
            view.setTextColor(R.id.uv_city_name, colorWidgetPm2);
            int colorWidgetPm22 = context.getColor(R.color.widget_pm_uv_100_white);
            view.setTextColor(R.id.uv_text, colorWidgetPm22);
        }
    }

    /**
     * Double-checked lazy creation. The context from the first call is kept for the life of the
     * instance, and contexts passed later are ignored.
     */
    public static ForecastWidgetUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (ForecastWidgetUpdater.class) {
                if (instance == null) {
                    ForecastWidgetUpdater updater = new ForecastWidgetUpdater();
                    updater.netConnected = false;
                    updater.permissionGranted = false;
                    updater.context = context;
                    instance = updater;
                }
            }
        }

        return instance;
    }

    /**
     * The task runs on the executor's thread, not the caller's. The cast requires the executor to
     * be a ThreadPoolExecutor.
     */
    public final void postUpdate(RemoteViews remoteViews, int widgetId) {
        ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
        AllaDexUpdateTask task = new AllaDexUpdateTask(this, remoteViews, widgetId);
        ((ThreadPoolExecutor) executor).execute(task);
    }
}
