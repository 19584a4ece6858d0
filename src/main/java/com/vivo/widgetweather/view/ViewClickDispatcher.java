/*
 * One click listener class serves several owners: kind picks the behavior, and target is cast to
 * the type that kind expects. Pairing a kind with the wrong target throws ClassCastException on
 * click. Kinds 0, 2 and 3 post a DelayedActionRunnable carrying this dispatcher to the owner's
 * handler. Kind 1 calls clickToEnterWeather unless the click counts as fast, and any other kind
 * handles a DialogController button.
 */
package com.vivo.widgetweather.view;

import android.os.Message;
import android.view.View;

import app.dialog.DialogController;
import com.torviria.core.utils.VBlurLogger;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.utils.AppUtils;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The target must match: 0 needs a BaseLayout, 1 a
     * BaseSizeChangeLayout, 2 a Widget21BaseLayout, 3 a Widget4x2BaseLayout, and any other value a
     * DialogController.
     */
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BaseLayout baseLayout = (BaseLayout) target;
                // Posts only when a handler exists and the layout is attached; otherwise the click
                // does nothing.
                if (baseLayout.mHandler != null && baseLayout.isAttachedToWindow()) {
                    baseLayout.mHandler.post(new DelayedActionRunnable(this, 4));
                    return;
                }
                return;
            case 1:
                BaseSizeChangeLayout baseSizeChangeLayout = (BaseSizeChangeLayout) target;
                if (!baseSizeChangeLayout.isFastClick(view)) {
                    AppUtils.getInstance(baseSizeChangeLayout.mContext).clickToEnterWeather(baseSizeChangeLayout.mContext);
                    return;
                }
                return;
            case 2:
                Widget21BaseLayout widget21BaseLayout = (Widget21BaseLayout) target;
                if (widget21BaseLayout.mHandler != null && widget21BaseLayout.isAttachedToWindow()) {
                    widget21BaseLayout.mHandler.post(new DelayedActionRunnable(this, 24));
                    return;
                }
                return;
            case 3:
                Widget4x2BaseLayout widget4x2BaseLayout = (Widget4x2BaseLayout) target;
                // Unlike kinds 0 and 2, this branch checks only that the handler exists, not that
                // the layout is attached.
                if (widget4x2BaseLayout.mHandler != null) {
                    widget4x2BaseLayout.mHandler.post(new DelayedActionRunnable(this, 25));
                    return;
                }
                return;
            default:
                VBlurLogger.debug("VDialog/VController", "click button id:" + view.getId());
                DialogController dialogController = (DialogController) target;
                Message message = null;
                // The nested checks pick the clicked button's message, and only when that button
                // has one. Message.obtain copies it, so the stored message can be sent again on
                // later clicks.
                if (view != dialogController.positiveButton || dialogController.positiveMessage == null) {
                    if (view != dialogController.negativeButton || dialogController.negativeMessage == null) {
                        if (view == dialogController.neutralButton && dialogController.neutralMessage != null) {
                            message = Message.obtain(dialogController.neutralMessage);
                        }
                    } else {
                        message = Message.obtain(dialogController.negativeMessage);
                    }
                } else {
                    message = Message.obtain(dialogController.positiveMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent on every dialog click, whether or not a button message was found.
                dialogController.dialogHandler.obtainMessage(1, null).sendToTarget();
                return;
        }
    }
}
