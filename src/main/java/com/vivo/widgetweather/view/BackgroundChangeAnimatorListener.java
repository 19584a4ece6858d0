/*
 * Cross-fades between two background drawables on a 2x2 layout. On start, backgroundViewOld shows
 * the last drawable and backgroundView gets the new one at alpha 0, so the visible change depends
 * on whatever raises backgroundView's alpha during the run. On end or cancel, the old view is
 * hidden and emptied, and the new background stays fully opaque. Start and end also open and close
 * a trace section and a frame detection under the shared "2x2NewLayout_bg_change" key.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

public final class BackgroundChangeAnimatorListener implements Animator.AnimatorListener {
    final WeatherWidget2X2NewBaseLayout layout;
    final Drawable lastBack;
    final Drawable newBack;

    public BackgroundChangeAnimatorListener(WeatherWidget2X2NewBaseLayout newLayout, Drawable lastBackground, Drawable newBackground) {
        layout = newLayout;
        lastBack = lastBackground;
        newBack = newBackground;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        TraceUtils.traceBegin("2x2NewLayout_bg_change_start");
        DetectManager.getInstance().frameDetectBegin("2x2NewLayout_bg_change", true);
        layout.backgroundViewOld.setVisibility(View.VISIBLE);
        layout.backgroundViewOld.setImageDrawable(lastBack);
        layout.backgroundView.setVisibility(View.VISIBLE);
        // Alpha is zeroed before the new drawable is set, so the new image never appears at full
        // opacity before the fade begins.
        layout.backgroundView.setAlpha(0f);
        layout.backgroundView.setImageDrawable(newBack);
        TraceUtils.traceEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TraceUtils.traceBegin("2x2NewLayout_bg_change_end");
        layout.backgroundViewOld.setVisibility(View.GONE);
        // Once the old view is hidden, clearing its drawable drops its reference to the last
        // background.
        layout.backgroundViewOld.setImageDrawable(null);
        layout.backgroundView.setVisibility(View.VISIBLE);
        layout.backgroundView.setAlpha(1f);
        layout.backgroundView.setImageDrawable(newBack);
        // Closes the frame detection opened in onAnimationStart under the same key.
        DetectManager.getInstance().frameDetectEnd("2x2NewLayout_bg_change");
        TraceUtils.traceEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Lands on the same final state as onAnimationEnd, so a cancelled fade never leaves both
        // backgrounds visible.
        layout.backgroundViewOld.setVisibility(View.GONE);
        layout.backgroundViewOld.setImageDrawable(null);
        layout.backgroundView.setVisibility(View.VISIBLE);
        layout.backgroundView.setAlpha(1f);
        layout.backgroundView.setImageDrawable(newBack);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
