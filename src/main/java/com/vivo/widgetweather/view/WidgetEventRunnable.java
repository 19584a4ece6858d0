/*
 * A deferred action whose target and payload are read according to kind. Kinds 4 and 5 dispatch a
 * touch or key event to a VivoComponentActivity, 6 dispatches a touch event to a
 * FullScreenActivity, and any kind outside 0 to 6 dispatches a key event to a FullScreenActivity.
 * Kinds 0 to 3 cast the target to one of four layout types and broadcast an id change intent
 * carrying the payload Bundle to the weather app. Callers must pair each kind with the matching
 * target and payload types, or the casts throw.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.logger.LogUtils;
import com.evmerel.widget.common.FullScreenActivity;
import com.evmerel.widget.common.VivoComponentActivity;
import com.vivo.widgetweather.utils.AppUtils;

public final class WidgetEventRunnable implements Runnable {
    public final int kind;
    /**
     * Typed broadly so that one field can hold either an activity or a layout, depending on kind.
     */
    public final KeyEvent.Callback target;
    /**
     * A MotionEvent, KeyEvent or Bundle depending on kind, all of which are Parcelable.
     */
    public final Parcelable payload;

    public WidgetEventRunnable(KeyEvent.Callback widgetEventHandler, Parcelable easyTransferData, int runnableType) {
        kind = runnableType;
        target = widgetEventHandler;
        payload = easyTransferData;
    }

    @Override
    public final void run() {
        int i = kind;
        // The checks run in this order, so kinds 0 to 3 are reached only after 4, 5, 6 and the
        // out-of-range kinds have been ruled out.
        if (i == 6) {
            ((FullScreenActivity) target).dispatchTouchEvent((MotionEvent) payload);
        }else if (i == 4) {
            ((VivoComponentActivity) target).dispatchTouchEvent((MotionEvent) payload);
        }else if (i == 5) {
            ((VivoComponentActivity) target).dispatchKeyEvent((KeyEvent) payload);
        } else  if (i < 0 || i > 6) {
            // any other kind dispatches the key event to the full screen activity
            ((FullScreenActivity) target).dispatchKeyEvent((KeyEvent) payload);
        } else if (i == 0) {
            // Kinds 0 to 3 differ only in the layout cast and the log tag. Each sends the same
            // action with the payload Bundle under "widget_easy_transfer".
            BaseLayout baseLayout = (BaseLayout) target;
            LogUtils.logInfo("BaseLayout", "change widget id!" + baseLayout.mWidgetId);
            Intent intent = new Intent("com.vivo.widgetweather.id.change");
            intent.putExtra("widget_easy_transfer", (Bundle) payload);
            // The context comes through the handler's weak reference; if it has been collected, no
            // broadcast is sent and nothing is logged.
            if (baseLayout.mHandler.contextRef != null) {
                Context context = (Context) baseLayout.mHandler.contextRef.get();
                if (context != null) {
                    AppUtils.sendBroadcastToWeatherApp(context, intent);
                }
            }
        } else if (i == 1) {
            // Same flow as kind 0, with the layout cast to WeatherWidget2X2BaseLayout.
            WeatherWidget2X2BaseLayout weatherWidget2X2BaseLayout = (WeatherWidget2X2BaseLayout) target;
            LogUtils.logInfo("WeatherWidget2X2BaseLayout", "change widget id!" + weatherWidget2X2BaseLayout.mWidgetId);
            Intent intent2 = new Intent("com.vivo.widgetweather.id.change");
            intent2.putExtra("widget_easy_transfer", (Bundle) payload);
            if (weatherWidget2X2BaseLayout.mHandler.contextRef != null) {
                Context context2 = (Context) weatherWidget2X2BaseLayout.mHandler.contextRef.get();
                if (context2 != null) {
                    AppUtils.sendBroadcastToWeatherApp(context2, intent2);
                }
            }
        } else if (i == 2) {
            // Same flow, for WeatherWidget2X2NewBaseLayout.
            WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout = (WeatherWidget2X2NewBaseLayout) target;
            LogUtils.logInfo("WeatherWidget2X2NewBaseLayout", "change widget id!" + weatherWidget2X2NewBaseLayout.mWidgetId);
            Intent intent3 = new Intent("com.vivo.widgetweather.id.change");
            intent3.putExtra("widget_easy_transfer", (Bundle) payload);
            if (weatherWidget2X2NewBaseLayout.mHandler.contextRef != null) {
                Context context3 = (Context) weatherWidget2X2NewBaseLayout.mHandler.contextRef.get();
                if (context3 != null) {
                    AppUtils.sendBroadcastToWeatherApp(context3, intent3);
                }
            }
        } else if (i == 3) {
            // Same flow, for Widget4x2BaseLayout.
            Widget4x2BaseLayout widget4x2BaseLayout = (Widget4x2BaseLayout) target;
            LogUtils.logInfo("Widget4x2BaseLayout", "change widget id!" + widget4x2BaseLayout.mWidgetId);
            Intent intent4 = new Intent("com.vivo.widgetweather.id.change");
            intent4.putExtra("widget_easy_transfer", (Bundle) payload);
            if (widget4x2BaseLayout.mHandler.contextRef != null) {
                Context context4 = (Context) widget4x2BaseLayout.mHandler.contextRef.get();
                if (context4 != null) {
                    AppUtils.sendBroadcastToWeatherApp(context4, intent4);
                }
            }
        }
    }
}
