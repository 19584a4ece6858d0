/*
 * On process start, the application publishes itself and its application context through static
 * fields and resets the stored update time to 0. It also makes sure the weather data-change
 * receiver is enabled and creates the broadcast manager and theme singletons. It owns a lazily
 * built thread pool, used here to run the install compatibility check off the main thread and to
 * kill the process when that check fails.
 */
package com.vivo.widgetweather;

import android.app.Application;

import com.evmerel.widget.common.VivoWidgetApplication;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.widgetweather.utils.ApkInstallCompatUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.logger.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.BezierPathFactory;

public class WidgetWeatherApplication extends VivoWidgetApplication {
    public static Context appContext;
    public static WidgetWeatherApplication instance;
    public ThreadPoolExecutor executor = null;

    public WidgetWeatherApplication() {
        new Handler(Looper.getMainLooper());
    }

    public final ExecutorService getExecutor(){
        ThreadPoolExecutor localExecutor;
        // The pool grows from 2 core threads to twice the processor count plus one, for example 17
        // on 8 cores, and queues up to 80 tasks. Extra threads start only once the queue is full,
        // and any task beyond that goes to MyRejectedExecutionHandler.
        final int MAX_POOL_SIZE = Runtime.getRuntime ().availableProcessors () * 2 + 1;
        final int CORE_POOL_SIZE = 2;
        //  keepAliveTime = 60s
        final int ALIVE_TIME = 60;
        if ( executor == null) {
            executor = new ThreadPoolExecutor (CORE_POOL_SIZE,  MAX_POOL_SIZE, ALIVE_TIME,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<> (80),
                    new MyRejectedExecutionHandler ());
        }
        localExecutor =  executor;
        return localExecutor;
    }
    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtils.logInfo("WidgetWeatherApplication", "onCreate...Application");
        instance = this;
        appContext = instance.getApplicationContext();
        BezierPathFactory.putLongPref("updateTime", 0L);
        // make sure the data change receiver is enabled
        ComponentName receiver = new ComponentName(appContext, WeatherDataChangeBroadcastReceiver.class);
        // The value 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED, so any other state,
        // including the default 0, is rewritten to enabled; the flag 1, DONT_KILL_APP, keeps this
        // process running during the change.
        if (appContext.getPackageManager().getComponentEnabledSetting(receiver) != 1) {
            appContext.getPackageManager().setComponentEnabledSetting(receiver, 1, 1);
        }
        WeatherBroadcastManager.getInstance(appContext);
        WidgetTheme.getInstance(appContext);
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The check runs on a pool thread, so onCreate returns before it finishes, and a
                // failed check kills the process afterwards.
                if (!ApkInstallCompatUtils.isInstallCompatible(instance)) {
                    LogUtils.logInfo("WidgetWeatherApplication", "is not Support Current Platform");
                    // 杀死当前进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }

    /**
     * 线程拒绝策略
     */
    public static class MyRejectedExecutionHandler implements RejectedExecutionHandler{

        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtils.logDebug("WidgetWeatherApplication", "Task " + r.toString() +
                    " rejected from mCachedThreadPool");
        }
    }
}
