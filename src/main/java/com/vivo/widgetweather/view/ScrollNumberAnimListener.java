/*
 * Tracks the lifecycle of ScrollNumberView's number-change animation. Start sets isMoveNumber and
 * swaps the alphas, so the old number is opaque and the new one transparent. End or cancel commits
 * currentTemp as oldTemp, clears the move flag, and resets offsets and alphas so only the current
 * number shows. Start and end also bracket the run with trace sections and a frame-detection
 * window keyed scrollNum.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;

import com.evmerel.widget.common.util.TraceUtils;
import com.evmerel.widget.common.util.detector.DetectManager;

public final class ScrollNumberAnimListener implements Animator.AnimatorListener{

    final ScrollNumberView scrollNumberView;

    public ScrollNumberAnimListener(ScrollNumberView scrollNumberView) {
        this.scrollNumberView = scrollNumberView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A currentMoveHeight of 0 matches where the move listener leaves it at value 1 in either
        // direction, so a cancel snaps the new number to its rest position.
        scrollNumberView.oldTemp = scrollNumberView.currentTemp;
        scrollNumberView.isMoveNumber = false;
        scrollNumberView.moveHeight = scrollNumberView.viewHeight;
        scrollNumberView.currentMoveHeight = 0;
        scrollNumberView.oldAlpha = 0;
        scrollNumberView.currentAlpha = 255;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        TraceUtils.traceBegin("scrollNum_end");
        scrollNumberView.oldTemp = scrollNumberView.currentTemp;
        scrollNumberView.isMoveNumber = false;
        scrollNumberView.moveHeight = scrollNumberView.viewHeight;
        scrollNumberView.currentMoveHeight = 0;
        scrollNumberView.oldAlpha = 0;
        scrollNumberView.currentAlpha = 255;
        DetectManager.getInstance().frameDetectEnd("scrollNum");
        TraceUtils.traceEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        TraceUtils.traceBegin("scrollNum_start");
        DetectManager.getInstance().frameDetectBegin("scrollNum", true);
        scrollNumberView.isMoveNumber = true;
        scrollNumberView.oldAlpha = 255;
        scrollNumberView.currentAlpha = 0;
        TraceUtils.traceEnd();
    }

}
