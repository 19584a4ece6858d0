/*
 * Drives the load-more footer's fade: each animator frame turns the animated value into an alpha
 * in [0, 1], applies it only when mNeedFooterAlphaAnim is set, and resets the layout's content
 * once alpha drops below 0.2.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.ValueAnimator;

public final class FooterAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NestedScrollRefreshLoadMoreLayout layout;

    public FooterAlphaUpdateListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            float animatedValue = (Float) animator.getAnimatedValue();
            float alpha = 1.0F;
            // Fade out the footer, clamped to [0, 1]
            float remaining = 1.0F - animatedValue;
            // Example: an animated value of 0.85 leaves 0.15, which is below 0.2, so
            // resetContent() runs on that frame whether or not the alpha was applied.
            if (remaining < 0.0F) {
                remaining = 0.0F;
            }

            if (!(remaining > 1.0F)) {
                alpha = remaining;
            }

            if (layout.mNeedFooterAlphaAnim) {
                layout.mLoadMoreFooter.setAlpha(alpha);
            }

            if (alpha < 0.2F) {
                layout.resetContent();
            }

        }
    }
}
