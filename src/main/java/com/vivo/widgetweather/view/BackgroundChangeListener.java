/*
 * Swaps BaseLayout's background image during an animated change by using two stacked image views.
 * backgroundOld shows lastBack while background carries newBack. On start the old image is made
 * visible and the new one is set but held at alpha 0. On end or cancel the old view is hidden and
 * emptied, and the new one is left fully opaque with newBack. Start and end each open a trace
 * section and bracket a frame detection named baseLayout_bg_change.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

public final class BackgroundChangeListener implements Animator.AnimatorListener {
    final Drawable lastBack;
    final Drawable newBack;
    final BaseLayout baseLayout;

    public BackgroundChangeListener(BaseLayout baseLayout, Drawable lastBack, Drawable newBack) {
        this.baseLayout = baseLayout;
        this.lastBack = lastBack;
        this.newBack = newBack;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancel reaches the same final view state as end, so the background is never left
        // half-changed.
        this.baseLayout.backgroundOld.setVisibility(View.GONE);
        // Clearing the drawable drops the hidden view's reference to lastBack.
        this.baseLayout.backgroundOld.setImageDrawable(null);
        this.baseLayout.background.setVisibility(View.VISIBLE);
        this.baseLayout.background.setAlpha(1.0f);
        this.baseLayout.background.setImageDrawable(this.newBack);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TraceUtils.traceBegin("baseLayout_bg_change_end");
        this.baseLayout.backgroundOld.setVisibility(View.GONE);
        this.baseLayout.backgroundOld.setImageDrawable(null);
        this.baseLayout.background.setVisibility(View.VISIBLE);
        this.baseLayout.background.setAlpha(1.0f);
        this.baseLayout.background.setImageDrawable(this.newBack);
        // Closes the frame detection opened under the same name in onAnimationStart.
        DetectManager.getInstance().frameDetectEnd("baseLayout_bg_change");
        TraceUtils.traceEnd();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        TraceUtils.traceBegin("baseLayout_bg_change_start");
        DetectManager.getInstance().frameDetectBegin("baseLayout_bg_change", true);
        this.baseLayout.backgroundOld.setVisibility(View.VISIBLE);
        this.baseLayout.backgroundOld.setImageDrawable(this.lastBack);
        this.baseLayout.background.setVisibility(View.VISIBLE);
        // Alpha 0 keeps newBack invisible at first so only lastBack shows when the change begins;
        // end and cancel put it back to 1.
        this.baseLayout.background.setAlpha(0.0f);
        this.baseLayout.background.setImageDrawable(this.newBack);
        TraceUtils.traceEnd();
    }
}
