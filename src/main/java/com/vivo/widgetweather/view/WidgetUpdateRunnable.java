/*
 * Asks a widget provider to refresh one widget instance by broadcasting an update Intent.
 * widgetType selects the layout class to cast to and the provider component the Intent is
 * addressed to. The Intent carries the widget id, plus refreshView as force_update. The Context
 * comes from a weak reference held by the layout's handler; if it is gone, nothing is sent. Some
 * branches also report an exposure or trace event through VcodeReporter. Type codes differ from
 * ClickToSettingListener's: 1 and 2 are the two 2x2 layouts, and 3 is Widget21BaseLayout.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import app.logger.LogUtils;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WidgetUpdateRunnable implements Runnable {
    /**
     * 0 is BaseLayout, 1 WeatherWidget2X2BaseLayout, 2 WeatherWidget2X2NewBaseLayout, 3
     * Widget21BaseLayout, and any other value Widget4x2BaseLayout; a mismatch with the real layout
     * class throws ClassCastException.
     */
    public final int widgetType;
    public final RelativeLayout layout;
    /**
     * Only passed on as the force_update extra; here it never decides whether a broadcast is sent.
     */
    public final boolean refreshView;

    public WidgetUpdateRunnable(RelativeLayout layout, boolean refreshView, int widgetType) {
        this.widgetType = widgetType;
        this.layout = layout;
        this.refreshView = refreshView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.widgetType) {
            case 0:
                BaseLayout baseLayout = (BaseLayout) this.layout;
                LogUtils.logInfo("BaseLayout", "updateWidget:" + baseLayout.widgetTag + ",widget id = " + baseLayout.mWidgetId);
                Intent intent = new Intent();
                intent.putExtra("widgetID", baseLayout.mWidgetId);
                intent.putExtra("force_update", this.refreshView);
                intent.setAction("com.vivo.widgetweather.action.updateview");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The explicit component delivers the broadcast to that one provider rather than
                // to every receiver of the action.
                intent.setComponent(AppUtils.weatherAppWidgetProvider);
                // mHandler is dereferenced without a check, so it must be set before this runs;
                // only contextRef may be null.
                WeakReference<Context> weakReference = baseLayout.mHandler.contextRef;
                // A null reference and a collected Context are handled the same way: return
                // without sending.
                Context context = weakReference != null ? weakReference.get() : null;
                if (context != null) {
                    context.sendBroadcast(intent);
                    return;
                }
                return;
            case 1:
                WeatherWidget2X2BaseLayout weatherWidget2X2BaseLayout = (WeatherWidget2X2BaseLayout) this.layout;
                LogUtils.logInfo("WeatherWidget2X2BaseLayout", "widget id = " + weatherWidget2X2BaseLayout.mWidgetId);
                Intent intent2 = new Intent();
                intent2.putExtra("widgetID", weatherWidget2X2BaseLayout.mWidgetId);
                intent2.putExtra("force_update", this.refreshView);
                intent2.setAction("com.vivo.widgetweather.action.updateview");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setComponent(AppUtils.weatherWidget2x2Provider);
                WeakReference<Context> weakReference2 = weatherWidget2X2BaseLayout.mHandler.contextRef;
                Context context2 = weakReference2 != null ? weakReference2.get() : null;
                if (context2 != null) {
                    context2.sendBroadcast(intent2);
                    return;
                }
                return;
            case 2:
                WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout = (WeatherWidget2X2NewBaseLayout) this.layout;
                LogUtils.logInfo("WeatherWidget2X2NewBaseLayout", "widget id = " + weatherWidget2X2NewBaseLayout.mWidgetId);
                Intent intent3 = new Intent();
                intent3.putExtra("widgetID", weatherWidget2X2NewBaseLayout.mWidgetId);
                intent3.putExtra("force_update", this.refreshView);
                intent3.setAction("com.vivo.widgetweather.action.updateview");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.setComponent(AppUtils.weatherWidget2x2NewProvider);
                WeakReference<Context> weakReference3 = weatherWidget2X2NewBaseLayout.mHandler.contextRef;
                Context context3 = weakReference3 != null ? weakReference3.get() : null;
                if (context3 != null) {
                    context3.sendBroadcast(intent3);
                    return;
                }
                return;
            case 3:
                Widget21BaseLayout widget21BaseLayout = (Widget21BaseLayout) this.layout;
                LogUtils.logInfo("widget21Baselayout", "updateWidget:" + widget21BaseLayout.widgetTag + ",widget id = " + widget21BaseLayout.mWidgetId);
                Intent intent4 = new Intent();
                intent4.putExtra("widgetID", widget21BaseLayout.mWidgetId);
                intent4.putExtra("force_update", this.refreshView);
                intent4.setAction("com.vivo.widgetweather.action.updateview");
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tags 1 and 3 call reportUvExposure, and tags 2 and 4 call reportPm25Exposure,
                // each with its own provider. The report comes before the Context check, so it is
                // made even when no broadcast follows.
                int i = widget21BaseLayout.widgetTag;
                if (i == 1) {
                    intent4.setComponent(AppUtils.allaDexProvider);
                    VcodeReporter.getInstance(widget21BaseLayout.mContext).reportUvExposure(widget21BaseLayout.isAddHealth);
                } else if (i == 2) {
                    intent4.setComponent(AppUtils.pm25WidgetProvider);
                    VcodeReporter.getInstance(widget21BaseLayout.mContext).reportPm25Exposure(widget21BaseLayout.isAddHealth);
                } else if (i == 3) {
                    intent4.setComponent(AppUtils.allaDexBlackProvider);
                    VcodeReporter.getInstance(widget21BaseLayout.mContext).reportUvExposure(widget21BaseLayout.isAddHealth);
                } else if (i != 4) {
                    LogUtils.logInfo("widget21Baselayout", "widget tag error.");
                    return;
                } else {
                    intent4.setComponent(AppUtils.pm25WidgetBlackProvider);
                    VcodeReporter.getInstance(widget21BaseLayout.mContext).reportPm25Exposure(widget21BaseLayout.isAddHealth);
                }
                WeakReference<Context> weakReference4 = widget21BaseLayout.mHandler.contextRef;
                Context context4 = weakReference4 != null ? weakReference4.get() : null;
                if (context4 != null) {
                    context4.sendBroadcast(intent4);
                    return;
                }
                return;
            default:
                Widget4x2BaseLayout widget4x2BaseLayout = (Widget4x2BaseLayout) this.layout;
                LogUtils.logInfo("Widget4x2BaseLayout", "updateWidget:" + widget4x2BaseLayout.widgetTag + ",widget id = " + widget4x2BaseLayout.mWidgetId);
                Intent intent5 = new Intent();
                intent5.putExtra("widgetID", widget4x2BaseLayout.mWidgetId);
                intent5.putExtra("force_update", this.refreshView);
                intent5.setAction("com.vivo.widgetweather.action.updateview");
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent5.setComponent(AppUtils.widget4x2Provider);
                WeakReference<Context> weakReference5 = widget4x2BaseLayout.mHandler.contextRef;
                Context context5 = weakReference5 != null ? weakReference5.get() : null;
                // Unlike the other branches, this trace event is sent only after a successful
                // broadcast, using the Context just retrieved.
                if (context5 != null) {
                    context5.sendBroadcast(intent5);
                    VcodeReporter vcodeReporter = VcodeReporter.getInstance(context5);
                    // A newBg of 0 is reported as weather_type "1", and 5 as "6".
                    int bgIndex = widget4x2BaseLayout.newBg;
                    HashMap<String, String> map = new HashMap<>();
                    // weather type is reported 1-based
                    map.put("weather_type", String.valueOf(bgIndex + 1));
                    // The traced map holds weather_type as its only entry.
                    vcodeReporter.traceEvent("A515|10|1|7", map);
                    return;
                }
                return;
        }
    }
}
