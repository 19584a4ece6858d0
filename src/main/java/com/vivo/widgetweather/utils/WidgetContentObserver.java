/*
 * One ContentObserver type serves several widget owners, and type decides how target is cast and
 * what a change triggers. Type 0 broadcasts a night-mode action through the holder's context. Type
 * 2 resets a layout's size and broadcasts an icon-size action. Other values make a layout redraw
 * through updateWidget(true). The type given at construction must match target's class, or
 * onChange fails with a ClassCastException.
 */
package com.vivo.widgetweather.utils;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import app.logger.LogUtils;
import com.vivo.widgetweather.view.BaseLayout;
import com.vivo.widgetweather.view.BaseSizeChangeLayout;
import com.vivo.widgetweather.view.WeatherWidget2X2BaseLayout;
import com.vivo.widgetweather.view.WeatherWidget2X2NewBaseLayout;
import com.vivo.widgetweather.view.Widget21BaseLayout;
import com.vivo.widgetweather.view.Widget4x2BaseLayout;

public final class WidgetContentObserver extends ContentObserver {
    public final int type;
    public final Object target;

    public WidgetContentObserver(Object target, Handler handler, int type) {
        super(handler);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChange(boolean z) {
        switch (type) {
            case 0:
                super.onChange(z);
                Intent intent = new Intent();
                intent.setAction("com.vivo.widgetweather.action.nightmode.change");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Setting the component makes the broadcast explicit, so it reaches only
                // AppUtils.dataChangeReceiver.
                intent.setComponent(AppUtils.dataChangeReceiver);
                ((WidgetObserverHolder)target).context.sendBroadcast(intent);
                return;
            case 1:
                ((BaseLayout)target).updateWidget(true);
                return;
            case 2:
                LogUtils.logInfo("BaseLayout", "onChange");
                BaseSizeChangeLayout baseSizeChangeLayout = (BaseSizeChangeLayout)target;
                // resetSize runs before the tag is checked, so an unknown tag still resets the
                // size but sends no broadcast.
                baseSizeChangeLayout.resetSize();
                Intent intent2 = new Intent();
                // widgetTag 0, 1 and 2 pick the iconsize, uv.iconsize and pm25.iconsize actions.
                int i = baseSizeChangeLayout.widgetTag;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            intent2.setAction("com.vivo.weather.pm25.iconsize.change");
                        } else {
                            LogUtils.logInfo("BaseLayout", "widget tag error.");
                            return;
                        }
                    } else {
                        intent2.setAction("com.vivo.weather.uv.iconsize.change");
                    }
                } else {
                    intent2.setAction("com.vivo.weather.iconsize.change");
                }
                intent2.setComponent(AppUtils.dataChangeReceiver);
                baseSizeChangeLayout.mContext.sendBroadcast(intent2);
                return;
            case 3:
                ((WeatherWidget2X2BaseLayout)target).updateWidget(true);
                return;
            case 4:
                ((WeatherWidget2X2NewBaseLayout)target).updateWidget(true);
                return;
            case 5:
                ((Widget21BaseLayout)target).updateWidget(true);
                return;
            // Any type outside 0 to 5, negative values included, lands here and needs a
            // Widget4x2BaseLayout target.
            default:
                ((Widget4x2BaseLayout)target).updateWidget(true);
        }
    }
}
