/*
 * Network callback that, when the system reports a usable network, has the widget manager rerun
 * its connection-changed task on the shared work handler. onAvailable first removes any pending
 * copy of that runnable and then posts it again 200 ms later. A burst of callbacks therefore
 * collapses into one run, 200 ms after the last one. onCapabilitiesChanged does nothing and onLost
 * only logs.
 */
package com.vivo.widgetweather.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

import app.logger.LogUtils;
import com.vivo.widgetweather.WeatherAppWidgetManager;
import com.vivo.widgetweather.view.WeatherWorkHandler;
import resmap.WeatherWidgetHost;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final WeatherWidgetHost host;

    public NetworkWatcher(WeatherWidgetHost weatherWidgetHost) {
        this.host = weatherWidgetHost;
    }

    @Override
    public final void onAvailable(Network network) {
        WeatherWidgetHost weatherWidgetHost = this.host;
        weatherWidgetHost.getClass();
        LogUtils.logInfo("NetWatcher", "network onAvailable");
        // The host's cacheOrContext field is cast to Context, so it must hold a Context when a
        // network appears or the cast throws.
        WeatherAppWidgetManager instance = WeatherAppWidgetManager.getInstance((Context) weatherWidgetHost.cacheOrContext);
        instance.getClass();
        WeatherWorkHandler weatherWorkHandler = WeatherWorkHandler.getInstance();
        Runnable runnable = instance.netConnChangedRunnable;
        weatherWorkHandler.getClass();
        Handler handler = WeatherWorkHandler.handler;
        handler.removeCallbacks(runnable);
        WeatherWorkHandler.getInstance().getClass();
        handler.postDelayed(runnable, 200L);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    }

    @Override
    public final void onLost(Network network) {
        this.host.getClass();
        LogUtils.logInfo("NetWatcher", "network onLost");
    }
}
