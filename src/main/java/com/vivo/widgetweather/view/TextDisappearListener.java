/*
 * Handles the start and stop of a BlurAnimTextView's text-disappear animation on a secondary
 * TextView. On start it marks the owner as animating and shows the TextView. On end or cancel it
 * resets that TextView to a fixed blurred, shrunk, transparent and gone state holding the given
 * text. It then clears the animating flag, redraws the owner, and applies any text cached on the
 * owner during the animation. The RenderEffect array is a one-slot holder shared with whoever
 * built this listener, so the new blur effect is visible to them too.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.logger.LogUtils;

public final class TextDisappearListener implements Animator.AnimatorListener {
        final BlurAnimTextView animTextView;
        final TextView curTextView;
        final String text;
        final RenderEffect[] renderEffect;

        public TextDisappearListener(BlurAnimTextView blurAnimTextView,
                                 TextView textView, RenderEffect[] renderEffectArr, String str) {
            this.animTextView = blurAnimTextView;
            this.curTextView = textView;
            this.renderEffect = renderEffectArr;
            this.text = str;
        }

        @Override
        public void onAnimationCancel(@NonNull Animator p0) {
            LogUtils.logDebug("BlurAnimTextView", "textDisappear onAnimationCancel");
            // Cancel and end run the same reset, so the TextView ends in the same state however
            // the animation stops; a change to one must be made in the other.
            renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            if (curTextView != null) {
                curTextView.setText(text);
                curTextView.setRenderEffect(renderEffect[0]);
                curTextView.setScaleX(0.7f);
                curTextView.setScaleY(0.7f);
                curTextView.setAlpha(0.0f);
                curTextView.setVisibility(View.GONE);
            }
            animTextView.mIsAnimating = false;
            animTextView.invalidate();
            // Text that arrived while animating is applied here, after mIsAnimating is cleared,
            // and the flag is reset so the cached text is applied only once.
            if (animTextView.mIsNeedUpdateCache) {
                animTextView.setText(animTextView.mCachedText);
                animTextView.mIsNeedUpdateCache = false;
            }
        }

        @Override
        public void onAnimationEnd(@NonNull Animator p0) {
            LogUtils.logVerbose("BlurAnimTextView", "textDisappear onAnimationEnd");
            renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            if (curTextView != null) {
                curTextView.setText(text);
                curTextView.setRenderEffect(renderEffect[0]);
                curTextView.setScaleX(0.7f);
                curTextView.setScaleY(0.7f);
                curTextView.setAlpha(0.0f);
                curTextView.setVisibility(View.GONE);
            }
            animTextView.mIsAnimating = false;
            animTextView.invalidate();
            // Android calls end after cancel as well, but the cache flag cleared in the cancel
            // path keeps the cached text from being set a second time.
            if (animTextView.mIsNeedUpdateCache) {
                animTextView.setText(animTextView.mCachedText);
                animTextView.mIsNeedUpdateCache = false;
            }
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator p0) {
            // do nothing
        }

        @Override
        public void onAnimationStart(@NonNull Animator p0) {
            // This flag is what both stop handlers clear, so the owner counts as animating exactly
            // between start and stop.
            animTextView.mIsAnimating = true;
            curTextView.setVisibility(View.VISIBLE);
        }
    }
