/*
 * Click handler for WeatherWidget2X2NewBaseLayout that posts a DelayedActionRunnable to the
 * layout's handler. It passes itself and a code chosen by action: 20 for action 0, and 21 for any
 * other value.
 */
package com.vivo.widgetweather.view;

import android.view.View;

import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;

public final class WarningClickListener implements View.OnClickListener {
    public final int action;
    public final WeatherWidget2X2NewBaseLayout layout;

    public WarningClickListener(WeatherWidget2X2NewBaseLayout weatherWidget2X2NewBaseLayout, int i) {
        this.action = i;
        this.layout = weatherWidget2X2NewBaseLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Nothing is posted when the handler is null or the layout is detached from its
                // window, so such clicks are dropped.
                if (layout.mHandler != null && layout.isAttachedToWindow()) {
                    layout.mHandler.post(new DelayedActionRunnable(this, 20));
                }
                return;
            default:
                if (layout.mHandler != null && layout.isAttachedToWindow()) {
                    layout.mHandler.post(new DelayedActionRunnable(this, 21));
                }
        }
    }

}
