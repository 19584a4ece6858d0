/*
 * Drives a crossfade between two background drawables of Widget4x2BaseLayout. On start,
 * backgroundOld shows the previous drawable while background holds the new one at alpha 0. On end
 * or cancel, backgroundOld is hidden and emptied and background is left fully opaque with the new
 * drawable. The alpha change in between comes from whatever else updates the animator. Start and
 * end each open and close a trace section, and together they bracket a frame-detection window
 * under one key.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

public final class BackgroundChangeListener2 implements Animator.AnimatorListener{
    final Widget4x2BaseLayout layout;
    final Drawable lastBack;
    final Drawable newBack;

    public BackgroundChangeListener2(Widget4x2BaseLayout widget4x2BaseLayout, Drawable drawable, Drawable drawable2) {
        this.layout = widget4x2BaseLayout;
        this.lastBack = drawable;
        this.newBack = drawable2;
    }

    /**
     * Clearing backgroundOld's drawable releases its reference to the previous image once that
     * image is hidden.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        TraceUtils.traceBegin("Widget4x2BaseLayout_bg_change_end");
        layout.backgroundOld.setVisibility(View.GONE);
        layout.backgroundOld.setImageDrawable(null);
        layout.background.setVisibility(View.VISIBLE);
        layout.background.setAlpha(1f);
        layout.background.setImageDrawable(newBack);
        DetectManager.getInstance().frameDetectEnd("Widget4x2BaseLayout_bg_change");
        TraceUtils.traceEnd();
    }

    /**
     * Reaches the same final state as end, without the trace and frame-detection calls.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        layout.backgroundOld.setVisibility(View.GONE);
        layout.backgroundOld.setImageDrawable(null);
        layout.background.setVisibility(View.VISIBLE);
        layout.background.setAlpha(1f);
        layout.background.setImageDrawable(newBack);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Background gets alpha 0 before it receives newBack, so the new image first appears invisible
     * over the old one.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
        TraceUtils.traceBegin("Widget4x2BaseLayout_bg_change_start");
        DetectManager.getInstance().frameDetectBegin("Widget4x2BaseLayout_bg_change", true);
        layout.backgroundOld.setVisibility(View.VISIBLE);
        layout.backgroundOld.setImageDrawable(lastBack);
        layout.background.setVisibility(View.VISIBLE);
        layout.background.setAlpha(0f);
        layout.background.setImageDrawable(newBack);
        TraceUtils.traceEnd();
    }


}
