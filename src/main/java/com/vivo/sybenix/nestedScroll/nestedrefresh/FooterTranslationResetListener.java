/*
 * When a footer animation ends and load-more is enabled, clears the footer's translation along the
 * layout's axis: Y for a vertical layout and X otherwise.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FooterTranslationResetListener extends AnimatorListenerAdapter {
    final NestedScrollRefreshLoadMoreLayout layout;

    public FooterTranslationResetListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        NestedScrollRefreshLoadMoreLayout layout = this.layout;
        if (layout.isLoadMoreEnabled()) {
            // Only the current orientation's axis is reset; any translation on the other axis
            // stays.
            if (layout.isVertical()) {
                layout.mLoadMoreFooter.setTranslationY(0.0F);
            } else {
                layout.mLoadMoreFooter.setTranslationX(0.0F);
            }

        }
    }
}
