/*
 * Holds one Handler bound to a background HandlerThread that starts at maximum priority when the
 * class is first loaded; work posted to handler runs in order on that thread.
 */
package com.vivo.widgetweather.view;

import android.os.Handler;
import android.os.HandlerThread;

public final class WeatherWorkHandler {
    public static WeatherWorkHandler instance;

    public static final Handler handler;
    static{
        final HandlerThread workThread = new HandlerThread("WeatherWorkThread");
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();
        handler = new Handler(workThread.getLooper());
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WeatherWorkHandler getInstance(){
        if(instance == null){
            instance = new WeatherWorkHandler();
        }
        return instance;
    }

}
