/*
 * Reacts to a click on a weather widget layout in one of two ways, chosen by widgetType. Code 1
 * opens the system Settings screen directly. Codes 0 and 2, and any other value, post a
 * DelayedActionRunnable carrying this listener and a fixed number to the layout's handler. Each
 * code casts the layout to a different base class, so the code must match the layout's real class.
 * Exceptions inside the try blocks are only logged, and the click is dropped.
 */
package com.vivo.widgetweather.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.logger.LogUtils;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;

public final class ClickToSettingListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for BaseLayout, 1 for BaseSizeChangeLayout, 2 for
     * Widget21BaseLayout, and any other value for Widget4x2BaseLayout.
     */
    public final int widgetType;
    public final RelativeLayout layout;
    /**
     * When false, codes 0, 1 and the default branch do nothing on click; code 2 never reads it.
     */
    public final boolean refreshView;

    public ClickToSettingListener(RelativeLayout layout, boolean refreshView, int widgetType) {
        this.widgetType = widgetType;
        this.layout = layout;
        this.refreshView = refreshView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.widgetType;
        RelativeLayout relativeLayout = this.layout;
        switch (i) {
            case 0:
                // The cast sits outside the try, so a mismatched layout throws from onClick
                // instead of being logged.
                BaseLayout baseLayout = (BaseLayout) relativeLayout;
                if (this.refreshView) {
                    try {
                        // With no handler the click is dropped without a log entry.
                        if (baseLayout.mHandler != null) {
                            baseLayout.mHandler.post(new DelayedActionRunnable(this, 6));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        LogUtils.logErrorWithException("BaseLayout", "jump to setting error", e);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                if (this.refreshView) {
                    try {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        // The new-task flag lets startActivity work from a Context that is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((BaseSizeChangeLayout) relativeLayout).mContext.startActivity(intent);
                        return;
                    } catch (Exception e2) {
                        LogUtils.logErrorWithException("BaseLayout", "jump to setting error", e2);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                Widget21BaseLayout widget21BaseLayout = (Widget21BaseLayout) relativeLayout;
                // The post needs both a handler and an attached view; this branch does not look at
                // refreshView.
                if (widget21BaseLayout.mHandler != null && widget21BaseLayout.isAttachedToWindow()) {
                    widget21BaseLayout.mHandler.post(new DelayedActionRunnable(this, 22));
                    return;
                }
                return;
            default:
                Widget4x2BaseLayout widget4x2BaseLayout = (Widget4x2BaseLayout) relativeLayout;
                if (this.refreshView) {
                    try {
                        if (widget4x2BaseLayout.mHandler != null) {
                            widget4x2BaseLayout.mHandler.post(new DelayedActionRunnable(this, 26));
                            return;
                        }
                        return;
                    } catch (Exception e3) {
                        LogUtils.logErrorWithException("Widget4x2BaseLayout", "jump to setting error", e3);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
