/*
 * Holds the animated fill opacity for one press of PressFeedbackDrawable, together with the
 * animators that drive it. The drawable creates ObjectAnimators on the OPACITY property, times
 * them with configureAnimator and adds them to animators. Each opacity change redraws the
 * drawable. The release animator carries endListener, which sets finished and prunes the list,
 * after which the drawable's draw pass removes the effect from its array.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VBlurLogger;

import java.util.ArrayList;

/**
 * Effect implementation for PressFeedbackDrawable.
 */
public final class OpacityEffect extends ClickEffect {
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static final PathInterpolator releaseInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    public static final OpacityProperty OPACITY = new OpacityProperty(Integer.class, "opacity");

    public final ArrayList<Animator> animators = new ArrayList<Animator>();
    /**
     * Shared by every release animator of this effect; its end callback is what sets finished.
     */
    public final EffectEndListener endListener;


    /** Current opacity. */
    public int opacity;

    public OpacityEffect(final PressFeedbackDrawable drawable) {
        this.drawable = drawable;
        this.opacity = 0x00;
        new Path();
        endListener = new EffectEndListener(this);
    }


    @Override
    public void finish() {
        // end() moves each animator to its final value, so opacity lands on its target before the
        // list is emptied.
        for (int i = 0; i < animators.size(); i++) {
            final Animator animator = animators.get(i);
            animator.end();
        }
        animators.clear();
    }

    public void pruneEndedAnimators() {
        if (animators.isEmpty()) {
            return;
        }

        // Remove all ended animators.
        for (int i = animators.size() - 1; i >= 0; i--) {
            final Animator animator = animators.get(i);
            if (!animator.isRunning()) {
                animators.remove(i);
            }
        }
    }

    /**
     * Passing true gives the press timing of 60 ms and false the release timing of 300 ms. Both
     * interpolators use the same curve.
     */
    public static void configureAnimator(ObjectAnimator animator, boolean mode) {
        VBlurLogger.logInfo("VivoSelectorOpacity", "customType = 0;customDuration = 0;mode = " + mode);
        if (mode) {
            animator.setDuration(60L);
        } else {
            animator.setDuration(300L);
        }
        if (mode) {
            animator.setInterpolator(pressInterpolator);
        } else {
            animator.setInterpolator(releaseInterpolator);
        }
    }
}
