/*
 * Keeps one process-wide set of registrations that redraw the weather widgets when the theme, font
 * size, icon colors or a watched content provider change, or when the weather packages change.
 * getInstance builds the single instance on the application context. The constructor registers one
 * shared WeatherBroadcastReceiver for two intent filters, adds an icon color listener and a
 * content observer only when the ROM version is 13.0 or above, and then starts the host's network
 * callback. unregister undoes these only once every widget flag it checks in AppUtils reports
 * disabled, and then clears the instance so the next getInstance call registers everything again.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.FtBuild;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.EffectUtils;
import app.logger.LogUtils;

import resmap.WeatherWidgetHost;

import app.widget.pm25.Pm25WidgetManager;
import alladex.AllaDexManager;
import widget.uv.ForecastWidgetUpdater;
import widget.weather2x2.WeatherWidget2X2Manager;

import vivo.app.themeicon.IconColorListener;

public class WeatherBroadcastManager {
    private static final String TAG = "WeatherBroadcastManager";

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object;
     * unregister sets it back to null.
     */
    public static volatile WeatherBroadcastManager instance;
    /**
     * Holds the application context when built through getInstance, so the manager does not keep
     * the caller's context alive.
     */
    public final Context context;

    public final WeatherWidgetHost widgetRefresher;
    /**
     * One receiver object serves both filters, so the single unregisterReceiver call in unregister
     * removes both registrations.
     */
    public final WeatherBroadcastReceiver receiver = new WeatherBroadcastReceiver();

    public IconColorListener colorListener = null;
    /**
     * Assigned only inside the ROM 13.0 branch of the constructor, so it stays null on lower
     * versions; unregister checks for null before using it.
     */
    public ContentResolver contentResolver = null;
    public PersonContentObserver contentObserver = null;

    /**
     * Is registered on the provider URI with notifyForDescendants true, so a change anywhere under
     * that path first saves the skin info and then redraws the AllaDex widget.
     */
    public class PersonContentObserver extends ContentObserver {
        public PersonContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean change) {
            LogUtils.logInfo(TAG, "health skin change!");
            AppUtils.saveHealthSkinInfo(context);
            RemoteViews uvRV = new RemoteViews(context.getPackageName(), WidgetTheme.getInstance(context).allaDexLayout);
            // Passes AppWidgetManager.INVALID_APPWIDGET_ID rather than a specific widget id, as
            // every refresh in these two files does.
            AllaDexManager.getInstance(context).updateWidget(uvRV, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    public WeatherBroadcastManager(Context context) {
        this.context = context;

        this.widgetRefresher = new WeatherWidgetHost(context, 1);
        // Runs the same refresh sequence as the receiver's package and theme branches, minus its
        // four flip and BraviLin widget updates; the color arguments are never read.
        this.colorListener = new IconColorListener() {

            public void onIconColorChanged(int fromForeColor, int fromBackColor, int toForeColor, int toBackColor,
                    boolean fromHasBottomBackColor, boolean toHasBottomBackColor) {
                LogUtils.logInfo(TAG, "onIconColorChanged.");
                // updateLayout runs before any layout id is read, so each RemoteViews below is
                // built from the refreshed WidgetTheme fields.
                WidgetTheme.getInstance(context).updateLayout();
                RemoteViews appWidgetRV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).weatherAppWidgetLayout);
                WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", AppWidgetManager.INVALID_APPWIDGET_ID, false);
                RemoteViews widget4x2RV = new RemoteViews(context.getPackageName(),
                        WidgetTheme.getInstance(context).widget4x2Layout);
                Widget4x2Manager.getInstance(context).updateWidgets(0, false);
                // The six widgets in this block are refreshed only when AppUtils.isOverseas is
                // false; the main and 4x2 widgets above are refreshed in every case.
                if (!AppUtils.isOverseas) {
                    RemoteViews pm25RV = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).pm25WidgetLayout);
                    Pm25WidgetManager.getInstance(context)
                            .scheduleUpdate(pm25RV, AppWidgetManager.INVALID_APPWIDGET_ID);
                    RemoteViews uvRV = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).allaDexLayout);
                    AllaDexManager.getInstance(context).updateWidget(uvRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                    RemoteViews pm25NewRV = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
                    app.widget.pm252.Pm25WidgetManager.getInstance(context).submitUpdate(pm25NewRV, AppWidgetManager.INVALID_APPWIDGET_ID);
                    RemoteViews uvNewRV = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).allaDexLayoutBlack);
                    ForecastWidgetUpdater.getInstance(context).postUpdate(uvNewRV, AppWidgetManager.INVALID_APPWIDGET_ID);

                    RemoteViews weatherWidget2x2RV = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).weatherWidget2x2Layout);
                    WeatherWidget2X2Manager.getInstance(context).updateWidget(
                            AppWidgetManager.INVALID_APPWIDGET_ID, "", "");

                    RemoteViews weatherWidget2x2RVNew = new RemoteViews(context.getPackageName(),
                            WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
                    widgetupdate.WeatherWidget2X2Manager.getInstance(context).refreshWidget(AppWidgetManager.INVALID_APPWIDGET_ID, "", "");
                }
            }
        };

        LogUtils.logVerbose(TAG, "registerReceiverForWeather.");
        // Theme and font-size broadcasts carry no data URI, and a filter that declares a data
        // scheme matches only intents that carry that scheme, so these two actions need a filter
        // of their own.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.action.theme.changed");
        filter.addAction("com.android.settings.font_size_changed");
        registerReceiver(
                context,
                this.receiver,
                filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter2.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        // Package broadcasts carry a package: URI, and without this scheme the filter would not
        // match them; the receiver reads the package name from that URI.
        filter2.addDataScheme("package");
        registerReceiver(
                context,
                this.receiver,
                filter2);

        // The icon color listener and the content observer exist only on ROM version 13.0 or
        // higher; unregister checks the same condition before removing them.
        if (FtBuild.getRomVersion() >= 13.0f) {
            try {
                // NoSuchMethodError is an Error, not an Exception, so it gets its own catch;
                // without it a framework lacking this method would throw out of the constructor.
                ThemeIconManager.getInstance().registerIconColorChangeListener(this.colorListener);
            } catch (NoSuchMethodError e) {
                LogUtils.logErrorWithThrowable(TAG, "NoSuchMethodError!", e);
            } catch (Exception e2) {
                LogUtils.logErrorWithException(TAG, "simple mode error!", e2);
            }

            Uri uri = Uri
                    .parse("content://com.vivo.health.skin_peeper.provider/skinpeeler");
            this.contentResolver = context.getContentResolver();
            // new Handler() binds to the calling thread's Looper, so onChange runs on that thread,
            // and the thread that first builds the manager here must have a Looper.
            this.contentObserver = new PersonContentObserver(new Handler());
            try {
                LogUtils.logInfo(TAG, "regist health");
                this.contentResolver.registerContentObserver(uri, true, this.contentObserver);
            } catch(Exception e) {
                LogUtils.logRegisterError(e);
            }

        }
        // Runs on every ROM version, unlike the two registrations inside the branch above.
        this.widgetRefresher.registerNetworkCallback();
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building one;
     * the context passed on later calls is ignored.
     */
    public static WeatherBroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized(WeatherBroadcastManager.class) {
                if (instance == null) {
                    instance = new WeatherBroadcastManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * From API 33 the flags overload is used, with the RECEIVER_EXPORTED value looked up by
     * reflection as a public static field reachable from the context's runtime class; below 33 the
     * two-argument form is used; any exception is logged at debug level and the receiver then
     * stays unregistered.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // Reads the RECEIVER_EXPORTED flag reflectively from the context's class.
                String className = context.getClass().getName();
                Object exportedFlag = null;
                try {
                    exportedFlag = Class.forName(className).getField("RECEIVER_EXPORTED").get(null);
                } catch (Exception e) {
                    String message = "getStaticProperty exception : className = " + className + "; resName = RECEIVER_EXPORTED";
                    Log.w(EffectUtils.prefixTag("WeatherWidget-WeatherBroadcastManager"), message, e);
                }
                context.registerReceiver(receiver, filter, ((Integer) exportedFlag).intValue());
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch(Exception e) {
            LogUtils.logDebug(TAG, "registerReceiver error " + e);
        }
    }

    /**
     * Does nothing unless all seven disabled flags in AppUtils are true, so a call made while any
     * widget type is still enabled leaves every registration in place.
     */
    public final void unregister() {
        if (AppUtils.widgetDisabled && AppUtils.widget4x2Disabled && AppUtils.pm25Disabled && AppUtils.allaDexDisabled && AppUtils.pm25BlackDisabled && AppUtils.uvBlackWidgetDisabled && AppUtils.widget2x2Disabled) {
            LogUtils.logInfo(TAG, "unregisterReceiver.");
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
            }

            if (this.widgetRefresher != null) {
                this.widgetRefresher.unregisterNetworkCallback();
            }
            // Same ROM gate as the constructor; the resolver and observer were only assigned
            // inside it, which is why they are null-checked.
            if (FtBuild.getRomVersion() >= 13.0f && this.colorListener != null) {
                try {
                    ThemeIconManager.getInstance().unregisterIconColorChangeListener(this.colorListener);
                } catch (NoSuchMethodError e) {
                    LogUtils.logErrorWithThrowable(TAG, "NoSuchMethodError!", e);
                } catch (Exception e2) {
                    LogUtils.logErrorWithException(TAG, "simple mode error!", e2);
                }

                if(this.contentResolver != null && this.contentObserver != null) {
                    this.contentResolver.unregisterContentObserver(this.contentObserver);
                }
            }
            // Clearing the instance makes the next getInstance build a new manager, which
            // registers the receiver, callbacks and observer again.
            instance = null;
        }
    }
}
