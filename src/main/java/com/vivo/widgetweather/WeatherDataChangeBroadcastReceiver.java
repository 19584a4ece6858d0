/*
 * Refreshes the app's home-screen and lock-screen weather widgets when weather data, icon size,
 * night mode or the selected city changes, and shows an install prompt dialog for one action. A
 * data-change broadcast first checks the 17 widget providers: if none has a placed widget, the
 * process kills itself. Otherwise it rebuilds layouts from WidgetTheme and has each widget's
 * manager singleton redraw. It also queues one updater task per lock-screen widget id on the
 * application's shared executor. Every branch that reads a WidgetTheme layout field calls
 * updateLayout first. The city-change branch cancels and re-posts a delayed runnable on
 * WeatherWorkHandler's static handler, then redraws only the city-dependent widgets with the new
 * city.
 */
package com.vivo.widgetweather;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.vivo.widgetext.template.IconCardRemoteViews;
import com.vivo.widgetext.template.ProgressDigitalCardRemoteViews;
import com.vivo.widgetext.template.TextCardRemoteViews;
import com.vivo.widgetext.template.TextPanelRemoteViews;
import com.vivo.widgetweather.utils.DismissClickListener;
import com.vivo.widgetweather.utils.PackageActionClickListener;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.view.WeatherWorkHandler;

import app.logger.LogUtils;

import app.dialog.AlertDialogBuilder;
import app.dialog.VAlertDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import app.widget.pm25.Pm25WidgetManager;

import app.keyguard.widget.Pm25WidgetUpdater;
import app.keyguard.widget.SunRiseWidgetUpdater;
import app.keyguard.widget.TempWidgetUpdater;
import app.keyguard.widget.UvKeyguardWidgetUpdater;
import app.keyguard.widget.WeatherInfoKeyguardUpdater;
import app.keyguard.widget.WeatherWidgetState;
import app.keyguard.widget.TempWidgetState;
import app.keyguard.widget.UvKeyguardWidgetManager;
import app.keyguard.widget.WeatherInfoKeyguardManager;

import app.bradavo.Xflip1x1WidgetManager;

import app.bravilin.BraviLinWidgetManager;

import app.widget.XflipWidgetManager;

import xflip.XflipMainWidgetManager;

import widget.weather2x2.WeatherWidget2X2Manager;

import alladex.AllaDexManager;

import widget.uv.ForecastWidgetUpdater;

import alert.AlertController;

import ui.dialog.ThemedBuilder;

import util.BezierPathFactory;

/**
 * Holds no instance state; each broadcast is handled entirely inside onReceive, using singletons
 * and static fields shared with the rest of the app.
 */
public class WeatherDataChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used for this receiver's own log lines. The lock-screen sections below log under the name of
     * the component they refresh instead.
     */
    private static final String TAG = "WeatherDataChangeBroadcastReceiver";

    /**
     * Dispatches on the action string. Each comparison calls equals on the literal, so a null
     * action matches no branch, and an unknown action only produces the log line.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without this guard, getAction would throw NullPointerException.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // String concatenation logs a missing action as "onReceive:null".
        LogUtils.logInfo(TAG, "onReceive:" + action);
        // Full refresh after new weather data: the presence check, then every home-screen widget,
        // then every lock-screen widget.
        if ("com.vivo.weather.data.change".equals(action)) {
            ComponentName componentName = AppUtils.sContextComp;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getAppWidgetIds returns an empty array, not null, when no widget of that provider is
            // placed, so the length checks below are well defined.
            int[] weatherAppWidgetIds = appWidgetManager
                    .getAppWidgetIds(AppUtils.weatherAppWidgetProvider);
            int[] widget4x2s = appWidgetManager.getAppWidgetIds(AppUtils.widget4x2Provider);
            int[] weatherWidgetIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.weatherWidget2x2Provider);
            int[] weatherWidgetNewIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.weatherWidget2x2NewProvider);
            int[] allaDexNewIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.allaDexProvider);
            int[] allaDexNewDIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.allaDexBlackProvider);
            int[] pm25WidgetNewIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.pm25WidgetProvider);
            int[] pm25WidgetNewDIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.pm25WidgetBlackProvider);
            int[] xflipWIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.xflipMainWidgetProvider);
            int[] xflipLineWIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.braviLinWidgetProvider);
            int[] xflip2x1SimpleIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.xflip2x1SimpleWidgetProvider);
            int[] xflip1x1Ids =
                    appWidgetManager.getAppWidgetIds(AppUtils.xflip1x1WidgetProvider);
            int[] pm25KeyguardWidgetIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.pm25KeyguardWidgetProvider);
            int[] sunRiseSetWidgetIds =
                    appWidgetManager.getAppWidgetIds(AppUtils.sunRiseAndSetKeyguardProvider);
            int[] tempWidgetids =
                    appWidgetManager.getAppWidgetIds(AppUtils.tempKeyguardWidgetProvider);
            int[] uvWidgetids =
                    appWidgetManager.getAppWidgetIds(AppUtils.uvKeyguardWidgetProvider);
            int[] weatherInfoWidgetids =
                    appWidgetManager.getAppWidgetIds(AppUtils.weatherInfoKeyguardProvider);
            // 获取全部的widget的 Id 信息， 判断 当前是否存在
            if (weatherAppWidgetIds.length == 0 && widget4x2s.length == 0
                    && weatherWidgetIds.length == 0 && weatherWidgetNewIds.length == 0
                    && allaDexNewIds.length == 0 && allaDexNewDIds.length == 0
                    && pm25WidgetNewIds.length == 0 && pm25WidgetNewDIds.length == 0
                    && xflipWIds.length == 0 && xflipLineWIds.length == 0
                    && xflip2x1SimpleIds.length == 0 && xflip1x1Ids.length == 0
                    && pm25KeyguardWidgetIds.length == 0 && sunRiseSetWidgetIds.length == 0
                    && tempWidgetids.length == 0 && uvWidgetids.length == 0
                    && weatherInfoWidgetids.length == 0) {
                // Reached only when all 17 id arrays are empty. A single placed widget of any of
                // these providers keeps the process running.
                LogUtils.logInfo(TAG, "is not Have WIdget kill process!!");
                // killProcess on the process's own pid ends this whole app process, not just the
                // receiver.
                android.os.Process.killProcess(android.os.Process.myPid());  // K掉进程!!!
            }

            // 处理天气组件
            WidgetTheme.getInstance(context).updateLayout();
            // Every branch that reads a WidgetTheme layout field calls updateLayout just before
            // it, and this branch does so on the line above.
            RemoteViews weatherAppWidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            // Empty city, empty city id, widget id 0 and false: the data-change form of this call.
            // The city-change branch passes the broadcast's extras and true.
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", 0, false);
            // 处理4X2天气组件
            RemoteViews widget4x2Layout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).widget4x2Layout);
            // Widget id 0 here; the city-change branch passes the id taken from the intent
            // instead.
            Widget4x2Manager.getInstance(context).updateWidgets(0, false);
            // 处理空气质量组件
            RemoteViews pm25WidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).pm25WidgetLayout);
            // The freshly built layout and 0 are handed to the manager, which takes the
            // RemoteViews as an argument.
            Pm25WidgetManager.getInstance(context).scheduleUpdate(pm25WidgetLayout, 0);
            // 处理紫外线组件
            RemoteViews allaDexLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).allaDexLayout);
            // Same layout-plus-0 pattern as the air-quality widget above.
            AllaDexManager.getInstance(context).updateWidget(allaDexLayout, 0);
            // 处理的空气质量组件 黑色款
            RemoteViews pm25WidgetBlackLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
            // The black air-quality variant is handled by a different Pm25WidgetManager class, so
            // it is named with its full package to avoid the imported one.
            app.widget.pm252.Pm25WidgetManager.getInstance(context).submitUpdate(pm25WidgetBlackLayout, 0);
            // 处理的紫外线组件 黑色款
            RemoteViews allaDexBlackLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).allaDexLayoutBlack);
            // The black variant of the layout read on the previous line is passed to
            // ForecastWidgetUpdater, not to AllaDexManager.
            ForecastWidgetUpdater.getInstance(context).postUpdate(allaDexBlackLayout, 0);
            // 处理天气组件2x2
            RemoteViews weatherWidget2x2Layout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2Layout);
            // Argument order is widget id, city, city id. Zero and empty strings here mean no
            // particular city.
            WeatherWidget2X2Manager.getInstance(context).updateWidget(0, "", "");
            // 处理天气组件 2x2 新版
            RemoteViews weatherWidget2x2NewLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
            // Two classes named WeatherWidget2X2Manager exist; this one is written with its
            // package so it is not confused with the imported one.
            widgetupdate.WeatherWidget2X2Manager.getInstance(context).refreshWidget(0, "", "");
            // 处理Xflip1x1
            Xflip1x1WidgetManager.getInstance(context).updateWidget();
            // 处理Xflip2x2
            XflipWidgetManager.getInstance(context).updateWidget();
            // 处理Xflip2x1line
            BraviLinWidgetManager.getInstance(context).updateWidget();
            // 处理Xflip主卡
            XflipMainWidgetManager.getInstance(context).updateMainWidget();
            // 处理 空气质量锁屏组件
            WeatherWidgetState pm25KeyguardState = WeatherWidgetState.getAltInstance(context);
            // Each lock-screen section logs under its component's name before posting its tasks.
            LogUtils.logInfo("Pm25KeyguardWidgetManager", "updateViewByDataChange");
            // The ids are queried again through the state object's context rather than reusing
            // pm25KeyguardWidgetIds, so the loop sees the current placement.
            AppWidgetManager pm25KeyguardManager =
                    AppWidgetManager.getInstance(pm25KeyguardState.context);
            // Runs zero times when no such widget is placed; otherwise one task per widget id.
            for (int appWidgetId : pm25KeyguardManager
                    .getAppWidgetIds(AppUtils.pm25KeyguardWidgetProvider)) {
                // A new RemoteViews is made per id, so concurrently running tasks never share one
                // view object.
                TextCardRemoteViews remoteViews = new TextCardRemoteViews(context.getPackageName());
                // The executor comes from the static application instance, so that instance must
                // be set before this broadcast arrives.
                ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
                // The updater receives the alternate WeatherWidgetState from getAltInstance, not
                // the one used for the sunrise widget below.
                Pm25WidgetUpdater updater = new Pm25WidgetUpdater(pm25KeyguardState, remoteViews,
                        pm25KeyguardManager, appWidgetId);
                ((ThreadPoolExecutor) executor).execute(updater);
            }
            // 处理 日出日落锁屏组件
            WeatherWidgetState sunRiseSetState = WeatherWidgetState.getInstance(context);
            // Same per-id pattern as the air-quality section, but using
            // WeatherWidgetState.getInstance and an icon card template.
            LogUtils.logInfo("SunRiseAndSetKeyguardManager", "updateViewByDataChange");
            AppWidgetManager sunRiseSetManager =
                    AppWidgetManager.getInstance(sunRiseSetState.context);
            // The provider constant matches the one used for sunRiseSetWidgetIds in the presence
            // check.
            for (int appWidgetId : sunRiseSetManager
                    .getAppWidgetIds(AppUtils.sunRiseAndSetKeyguardProvider)) {
                // Icon-card template; the card type differs per lock-screen widget.
                IconCardRemoteViews remoteViews = new IconCardRemoteViews(context.getPackageName());
                ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
                // The cast to ThreadPoolExecutor means getExecutor must return that type, or
                // execute is never reached and a ClassCastException is thrown.
                SunRiseWidgetUpdater updater = new SunRiseWidgetUpdater(sunRiseSetState,
                        remoteViews, sunRiseSetManager, appWidgetId);
                ((ThreadPoolExecutor) executor).execute(updater);
            }
            // 处理 体感温度锁屏组件
            TempWidgetState tempState = TempWidgetState.getInstance(context);
            // Temperature widgets use their own TempWidgetState rather than WeatherWidgetState.
            LogUtils.logInfo("TempKeyguardWidgetManager", "updateViewByDataChange");
            // Context for the lookup comes from the state object, as in the other lock-screen
            // sections.
            AppWidgetManager tempManager = AppWidgetManager.getInstance(tempState.context);
            for (int appWidgetId : tempManager
                    .getAppWidgetIds(AppUtils.tempKeyguardWidgetProvider)) {
                // Progress-digital card; the UV section below uses the same template type.
                ProgressDigitalCardRemoteViews remoteViews =
                        new ProgressDigitalCardRemoteViews(context.getPackageName());
                ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
                // One task per id; tasks run on the pool, so their completion order is not tied to
                // the id order.
                TempWidgetUpdater updater =
                        new TempWidgetUpdater(tempState, remoteViews, tempManager, appWidgetId);
                ((ThreadPoolExecutor) executor).execute(updater);
            }
            // 处理 紫外线锁屏组件
            UvKeyguardWidgetManager uvKeyguardState = UvKeyguardWidgetManager.getInstance(context);
            // For UV, the manager singleton itself is passed to the updater as its state.
            LogUtils.logInfo("UvKeyguardWidgetManager", "updateViewByDataChange");
            // The ids come from the UV lock-screen provider, matching uvWidgetids in the presence
            // check.
            AppWidgetManager uvKeyguardManager = AppWidgetManager.getInstance(uvKeyguardState.context);
            for (int appWidgetId : uvKeyguardManager
                    .getAppWidgetIds(AppUtils.uvKeyguardWidgetProvider)) {
                // Same template class as the temperature widget, built fresh per id.
                ProgressDigitalCardRemoteViews remoteViews =
                        new ProgressDigitalCardRemoteViews(context.getPackageName());
                ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
                UvKeyguardWidgetUpdater updater = new UvKeyguardWidgetUpdater(uvKeyguardState,
                        remoteViews, uvKeyguardManager, appWidgetId);
                ((ThreadPoolExecutor) executor).execute(updater);
            }
            // 处理 天气详情锁屏组件
            WeatherInfoKeyguardManager weatherInfoState =
                    WeatherInfoKeyguardManager.getInstance(context);
            // Weather-info lock-screen widgets follow the same pattern, with the manager singleton
            // again passed as the state.
            LogUtils.logInfo("WeatherInfoKeyguardManager", "updateViewByDataChange");
            AppWidgetManager weatherInfoManager =
                    AppWidgetManager.getInstance(weatherInfoState.context);
            for (int appWidgetId : weatherInfoManager
                    .getAppWidgetIds(AppUtils.weatherInfoKeyguardProvider)) {
                // Text-panel template, unique to this lock-screen widget.
                TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
                ExecutorService executor = WidgetWeatherApplication.instance.getExecutor();
                // After this loop the branch ends; the lock-screen tasks may still be running when
                // onReceive returns.
                WeatherInfoKeyguardUpdater updater = new WeatherInfoKeyguardUpdater(weatherInfoState,
                        remoteViews, weatherInfoManager, appWidgetId);
                ((ThreadPoolExecutor) executor).execute(updater);
            }
        } else if ("com.vivo.weather.iconsize.change".equals(action)) { // 图标尺寸变化
            // Icon size change redraws only the main weather widget and the 4x2 widget, with the
            // same arguments as the data-change branch.
            WidgetTheme.getInstance(context).updateLayout();
            // 处理天气组件
            RemoteViews weatherAppWidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            WeatherAppWidgetManager.getInstance(context).updateWidgetData("", "", 0, false);
            // 处理4X2天气组件
            RemoteViews widget4x2Layout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).widget4x2Layout);
            Widget4x2Manager.getInstance(context).updateWidgets(0, false);
        } else if ("com.vivo.weather.pm25.iconsize.change".equals(action)) {
            // Only the regular air-quality widget is redrawn; the black variant is not touched by
            // this action.
            WidgetTheme.getInstance(context).updateLayout();
            // 处理空气质量组件
            RemoteViews pm25WidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).pm25WidgetLayout);
            Pm25WidgetManager.getInstance(context).scheduleUpdate(pm25WidgetLayout, 0);
        } else if ("com.vivo.weather.uv.iconsize.change".equals(action)) {
            // Only the regular UV layout is redrawn here.
            WidgetTheme.getInstance(context).updateLayout();
            // 处理紫外线组件
            RemoteViews allaDexLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).allaDexLayout);
            AllaDexManager.getInstance(context).updateWidget(allaDexLayout, 0);
        } else if ("com.vivo.weather.city.change".equals(action)) { // 城市切换
            // Defaults used if reading the extras throws. Because getStringExtra returns null for
            // a missing key, these strings can still end up null.
            String cityStr = "";
            String cityId = "";
            int widgetId = 0;
            // Values are read in order, so if a later read throws, the earlier ones keep what they
            // already read.
            try {
                cityStr = intent.getStringExtra("city");
                cityId = intent.getStringExtra("cityid");
                // A missing "widgetid" extra yields 0, the same id the other branches pass for no
                // particular widget.
                widgetId = intent.getIntExtra("widgetid", 0);
            } catch (Exception e) {
                LogUtils.logError(TAG, "intent get error!", e);
            }
            // Logs the city name and widget id, not the city id.
            LogUtils.logInfo(TAG, "ACTION_CITY_CHANGE:" + cityStr + "//" + widgetId);

            // 处理天气组件
            WidgetTheme.getInstance(context).updateLayout();
            // 重置更新时间
            BezierPathFactory.putLongPref("updateTime", SystemClock.elapsedRealtime());
            // 延迟200ms更新组件数据
            WeatherAppWidgetManager weatherAppWidgetManager = WeatherAppWidgetManager.getInstance(context);
            // getInstance is called for its side effect before handler is read, presumably so the
            // static handler exists. Reading handler before this call could give null.
            WeatherWorkHandler.getInstance();
            // The runnable is read from the manager instance, so cancelling and re-posting act on
            // the same object every time.
            Runnable updateRunnable = weatherAppWidgetManager.updateCityDataRunnable;
            // The handler is a static field read once here and reused for both the cancel and the
            // post.
            Handler workHandler = WeatherWorkHandler.handler;
            // Cancelling before posting collapses rapid city changes. Example: broadcasts at 0 ms
            // and 150 ms give one run at about 350 ms, not two runs.
            workHandler.removeCallbacks(updateRunnable);
            LogUtils.logInfo("WeatherAppWidgetManager", "updateWeatherProviderData");
            WeatherWorkHandler.getInstance();
            // The 200 ms delay runs the provider-data runnable after the immediate widget redraws
            // below have been issued.
            workHandler.postDelayed(updateRunnable, 200L);

            // The redraws from here on happen immediately, unlike the delayed runnable above.
            RemoteViews weatherAppWidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherAppWidgetLayout);
            // true marks this as a city change, and the extras select the city and the widget.
            WeatherAppWidgetManager.getInstance(context)
                    .updateWidgetData(cityStr, cityId, widgetId, true);
            // 处理4X2天气组件
            RemoteViews widget4x2Layout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).widget4x2Layout);
            // Only the widget id is passed; the 4x2 manager takes no city arguments.
            Widget4x2Manager.getInstance(context).updateWidgets(widgetId, false);
            // 处理天气组件2x2
            RemoteViews weatherWidget2x2Layout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2Layout);
            // Both 2x2 managers receive the widget id, then the city name, then the city id.
            WeatherWidget2X2Manager.getInstance(context).updateWidget(widgetId, cityStr, cityId);
            // 处理天气组件 2x2 新版
            RemoteViews weatherWidget2x2NewLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).weatherWidget2x2NewLayout);
            // The air-quality, UV, Xflip and lock-screen widgets are not redrawn on a city change.
            widgetupdate.WeatherWidget2X2Manager.getInstance(context)
                    .refreshWidget(widgetId, cityStr, cityId);
        } else if ("com.vivo.widgetweather.action.nightmode.change".equals(action)) {
            // Night mode refreshes only the four air-quality and UV widgets, regular and black,
            // with the same calls as the data-change branch.
            WidgetTheme.getInstance(context).updateLayout();
            // 处理空气质量组件
            RemoteViews pm25WidgetLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).pm25WidgetLayout);
            Pm25WidgetManager.getInstance(context).scheduleUpdate(pm25WidgetLayout, 0);
            // 处理紫外线组件
            RemoteViews allaDexLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).allaDexLayout);
            AllaDexManager.getInstance(context).updateWidget(allaDexLayout, 0);
            // 处理的空气质量组件 黑色款
            RemoteViews pm25WidgetBlackLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).pm25WidgetLayoutBlack);
            app.widget.pm252.Pm25WidgetManager.getInstance(context).submitUpdate(pm25WidgetBlackLayout, 0);
            // 处理的紫外线组件 黑色款
            RemoteViews allaDexBlackLayout = new RemoteViews(context.getPackageName(),
                    WidgetTheme.getInstance(context).allaDexLayoutBlack);
            ForecastWidgetUpdater.getInstance(context).postUpdate(allaDexBlackLayout, 0);
        } else if ("com.vivo.widgetweather.action.xflip.install".equals(action)) {
            LogUtils.logInfo(TAG, "show alertdialog !");
            // Resources and services come from the static application context, not the receiver's
            // context parameter.
            Context appContext = WidgetWeatherApplication.appContext;
            ComponentName componentName = AppUtils.sContextComp;
            // All four dialog strings are loaded before the display lookup, even if no dialog is
            // shown in the end.
            String positiveString = appContext.getString(R.string.install);
            String negativeString = appContext.getString(R.string.cancel);
            String title = appContext.getString(R.string.xflip_dialog_title);
            String message = appContext.getString(R.string.xflip_dialog_message);

            // The DisplayManager is used only to look up the target display for the dialog
            // context.
            DisplayManager display = ((DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE));
            // The dialog is created against display id 1 instead of the default display. If
            // getDisplay(1) returns no display, the context stays null and no dialog is shown.
            Display targetDisplay = display.getDisplay(1);
            // createDisplayContext gives a context whose resources and window placement belong to
            // that display.
            Context dialogContext = targetDisplay == null
                    ? null : appContext.createDisplayContext(targetDisplay);
            if (null != dialogContext) {

                // Built against the display-specific context so the dialog window opens on that
                // display.
                AlertDialogBuilder builder = new AlertDialogBuilder(dialogContext, -2);
                // 依次设置标题、内容、确认按钮和取消按钮，并记录已设置项
                int baseFlags = builder.flags;
                builder.flags = baseFlags | 1;
                // The title, message and button fields are written straight onto the
                // AlertController held by the params holder. Reassigning builder.params stores the
                // same holder again.
                ThemedBuilder paramsHolder = builder.params;
                AlertController alertParams = (AlertController) paramsHolder.value;
                alertParams.title = title;
                builder.params = paramsHolder;
                builder.flags = baseFlags | 0x11;
                alertParams.message = message;
                builder.params = paramsHolder;
                // The install button gets a PackageActionClickListener built with the application
                // context and 0.
                PackageActionClickListener positiveListener =
                        new PackageActionClickListener(appContext, 0);
                builder.flags = 0x100011 | baseFlags;
                alertParams.positiveText = positiveString;
                alertParams.positiveListener = positiveListener;
                builder.params = paramsHolder;
                // The cancel button's listener is built with 0.
                DismissClickListener negativeListener = new DismissClickListener(0);
                builder.flags = 0x300011 | baseFlags;
                alertParams.negativeText = negativeString;
                alertParams.negativeListener = negativeListener;
                builder.params = paramsHolder;

                // create is called only after all four fields are set, so the built dialog
                // contains all of them.
                VAlertDialog dialog = builder.create();
                // The window type is set before show, letting the dialog appear as a keyguard
                // dialog, since it is not started from an activity.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
                // Tapping outside cancels the dialog, as well as the cancel button.
                dialog.setCanceledOnTouchOutside(true);
                LogUtils.logInfo("WeatherUtilsDomestic", "dialog show!");
                dialog.show();
            }
        }
    }
}
