/*
 * Draws a flat highlight over a LayerDrawable by filling its bounds with a color whose alpha is
 * animated. onStateChange decides from the state set whether feedback should show. When feedback
 * turns on, startPressAnimation fades activeEffect from 0 up to mPressAlpha. When it turns off,
 * the active effect moves into the effects array and fades back to 0. draw paints the layers,
 * compacts effects to drop finished ones, then fills the bounds once per remaining effect and once
 * for activeEffect. setVisible, jumpToCurrentState and clearEffects end the animators so the fades
 * show their final opacity at once.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import app.logger.LogUtils;
import app.logger.WidgetUtils;

import com.torviria.core.utils.PlaceholderDrawable;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.teltano.effect.EffectHolder;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PressFeedbackDrawable extends LayerDrawable {
    public static final boolean DEBUG = VBlurLogger.isDebug;

    public final boolean hoverEnabled;
    /**
     * Lets the selected and activated states, not only pressed and hovered, turn feedback on.
     */
    public final boolean selectedEnabled;
    /**
     * Gates the whole feedback decision in onStateChange. The constructor sets it to true, as it
     * does hoverEnabled and selectedEnabled.
     */
    public final boolean stateChangeEnabled;
    public final ColorStateList baseColor;
    public final Context context;

    /**
     * Count of leading live entries in effects. draw lowers it as released fades finish.
     */
    public int effectCount;
    /**
     * Source of the fill color. draw takes its color for the current state and falls back to
     * 0xFFF2F2F2.
     */
    public ColorStateList color;
    /**
     * Released effects still fading out. The array is created on the first release with 10 slots.
     */
    public ClickEffect[] effects;
    /**
     * Effect for the press currently held, or null when no press is shown.
     */
    public OpacityEffect activeEffect;

    /**
     * Last feedback decision made by onStateChange. Only a change of it starts or releases an
     * animation.
     */
    public boolean pressed;
    public Bitmap pressBitmap;

    public Paint paint;

    /**
     * Target opacity of a press. It starts at 0 and only setPressColor changes it.
     */
    public int mPressAlpha = 0x00;

    /**
     * Chooses between two color resources depending on whether LogUtils reports a low ROM version
     * for the context.
     */
    public PressFeedbackDrawable(final Context context) {
        this(context, WidgetUtils.getColorSafe(context, LogUtils.isLowVersion(LogUtils.getMergedRomVersion(context)) ? 
                R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0));
    }


    /**
     * Wraps the int as a ColorStateList that has no state-specific entries.
     */
    public PressFeedbackDrawable(final Context context, final int color) {
        this(context, ColorStateList.valueOf(color));
    }

    /**
     * Creates the drawable with the specified base color.
     *
     * @param color the base color
     */
    private PressFeedbackDrawable(final Context context, final ColorStateList color) {
        super(new Drawable[] { new ColorDrawable(), new PlaceholderDrawable() });
        selectedEnabled = true;
        this.pressed = false;
        // draw uses this field, not baseColor, for the fill. It starts as the same value draw
        // falls back to.
        this.color = ColorStateList.valueOf(0xFFF2F2F2);
        ColorStateList.valueOf(0x00000000);
        this.effectCount = 0;
        final boolean themeEnabled = ThemeUtils.enabled;
        stateChangeEnabled = true;
        hoverEnabled = true;
        new PlaceholderDrawable();
        new Handler(Looper.getMainLooper());
        this.context = context;
        
        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        baseColor = color;
        // Runs after every field is assigned, so the theme hook receives a fully built drawable.
        ThemeUtils.applySystemColor(context, true, new EffectHolder(this, context), 0);
        VBlurLogger.logDebug("vclickdrawable_5.0.1.1", "vclickdrawable_5.0.1.1");
    }

    /** Reads the color of the bitmap's central pixel. */
    public static int getCentralPixelColorFromBitmap(final PressFeedbackDrawable drawable, final Bitmap bitmap) {
        // Rounds the half size. A 4-pixel width gives x 2, and a 5-pixel width gives 2.5, which
        // rounds to 3.
        final int centerX = Math.round(bitmap.getWidth() / 2.0f);
        final int centerY = Math.round(bitmap.getHeight() / 2.0f);
        final int pixel;
        try {
            pixel = bitmap.getPixel(centerX, centerY);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
        VBlurLogger.logInfo("vclickdrawable_5.0.1.1",
                "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixel));
        return pixel;
    }

    /**
     * @param color the color state list used for the press feedback
     */
    public void setPressColor(final ColorStateList color) {
        if (color == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        this.color = color;
        // Looks up the color for the pressed state alone and keeps only its alpha. For example,
        // 0x33FF0000 gives mPressAlpha 0x33, which is 51.
        final int pressColor = color.getColorForState(new int[] {android.R.attr.state_pressed}, color.getDefaultColor());
        mPressAlpha = Color.alpha(pressColor);
        if (DEBUG) VBlurLogger.logDebug("vclickdrawable_5.0.1.1", "pressColor:" + Integer.toHexString(pressColor) 
                + "  mPressAlpha:" + mPressAlpha + " this:" + this);
        refresh();
    }

    /**
     * Ends every released effect's animators, nulls their slots and resets the count. activeEffect
     * is left untouched.
     */
    public void clearEffects() {
        final int count = effectCount;
        final ClickEffect[] effects = this.effects;
        for (int i = 0; i < count; i++) {
            // With effectCount 0 the loop never reads effects, which may still be null. The fill
            // below checks for that.
            effects[i].finish();
        }
        if (effects != null) {
            Arrays.fill(effects, 0, count, null);
        }
        effectCount = 0;
        super.invalidateSelf();
    }

    public void refresh() {
        super.invalidateSelf();
    }

    @Override
    public void draw(final Canvas canvas) {
        // The layers are drawn first, so the highlight is painted on top of them.
        super.draw(canvas);
        final ClickEffect[] ripples = effects;
        final int rippleCount = effectCount;
        int remainingRipples = 0;
        // Compacts in place, keeping the order of unfinished effects. [A finished, B, C finished,
        // D] becomes [B, D] with count 2.
        for (int i = 0; i < rippleCount; i++) {
            final ClickEffect ripple = ripples[i];
            if (!ripple.finished) {
                ripples[remainingRipples++] = ripple;
            }
        }

        // Nulls the freed tail so the array no longer holds finished effects.
        for (int i = remainingRipples; i < rippleCount; i++) {
            ripples[i] = null;
        }
        effectCount = remainingRipples;

        // Nothing is painted when no press is held and no release is still fading.
        if (activeEffect == null && remainingRipples <= 0) {
            return;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        // The Paint's alpha is replaced for each effect below, so only the RGB of this state color
        // shows.
        final int drawingColor = color.getColorForState(getState(), 0xFFF2F2F2);

        final Paint drawingPaint = paint;
        drawingPaint.setColor(drawingColor);

        if (remainingRipples > 0) {
            final ClickEffect[] activeRipples = ripples;

            for (int j = 0; j < remainingRipples; j++) {
                final OpacityEffect opacityEvent = (OpacityEffect) activeRipples[j];
                // Each effect fills the whole bounds at its own opacity, so overlapping fades
                // stack their alphas.
                opacityEvent.pruneEndedAnimators();
                drawingPaint.setAlpha(opacityEvent.opacity);
                canvas.drawRect(opacityEvent.drawable.getBounds(), drawingPaint);
            }
        }

        // The held press is drawn last, on top of the fading releases.
        final OpacityEffect currentEvent = activeEffect;
        if (currentEvent != null) {
            currentEvent.pruneEndedAnimators();
            drawingPaint.setAlpha(currentEvent.opacity);
            canvas.drawRect(currentEvent.drawable.getBounds(), drawingPaint);
        }
    }

    /**
     * Once 10 released effects exist, no new effect is made. The release path then has nothing to
     * add, which keeps the 10-slot array from overflowing.
     */
    public void startPressAnimation() {
        if (effectCount >= 10) {
            return;
        }
        if (activeEffect == null) {
            activeEffect = new OpacityEffect(this);
        }
        final ClickEffect ripple = activeEffect;
        ripple.drawable.refresh();
        final OpacityEffect opacityEffect = activeEffect;
        opacityEffect.startTime = AnimationUtils.currentAnimationTimeMillis();
        // These are earlier press animators of the same effect and carry no end listener.
        // Cancelling them therefore never marks the effect finished.
        for (int i = 0; i < opacityEffect.animators.size(); i++) {
            final Animator animator = opacityEffect.animators.get(i);
            animator.cancel();
        }
        opacityEffect.animators.clear();
        // Always starts at 0. With mPressAlpha 51, the opacity runs from 0 to 51 over 60 ms.
        final int[] alphas = new int[] {0, opacityEffect.drawable.mPressAlpha};
        final ObjectAnimator opacityAnim = ObjectAnimator.ofInt(opacityEffect, OpacityEffect.OPACITY, alphas);
        OpacityEffect.configureAnimator(opacityAnim, true);
        opacityAnim.start();
        opacityEffect.animators.add(opacityAnim);
    }

    @Override
    public boolean isStateful() {
        return true;
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(final Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public void onBoundsChange(final Rect bounds) {
        // Effects paint their drawable's bounds, which is this drawable's, so a redraw is all they
        // need.
        super.onBoundsChange(bounds);
        final ClickEffect ripple = activeEffect;
        if (ripple != null) {
            ripple.drawable.refresh();
        }
        final ClickEffect[] ripples = effects;
        final int rippleCount = effectCount;
        for (int i = 0; i < rippleCount; i++) {
            final ClickEffect ripple2 = ripples[i];
            ((OpacityEffect)ripple2).drawable.refresh();
        }
        refresh();
    }

    @Override
    public boolean onStateChange(final int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean activated = false;
        boolean selected = false;
        for (final int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = true;
            } else if (state == android.R.attr.state_active || state == android.R.attr.state_selected) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
        }

        if (DEBUG) VBlurLogger.logDebug("vclickdrawable_5.0.1.1", "enabled:" + enabled + " focused:" +
                focused + " pressed:" + pressed + " hovered:" +
                hovered + " selected:" + selected + " activated:" +
                activated + " color:" + Integer.toHexString(
                        color.getColorForState(getState(), 0xFFF2F2F2)));

        if (stateChangeEnabled) {
            boolean needsDraw = false;

            // Only enabled items show the feedback; selected and activated only when allowed.
            if ((enabled && pressed) || (enabled && hovered)) {
                needsDraw = true;
            } else if (enabled && selected && selectedEnabled) {
                needsDraw = true;
            } else if (enabled && activated && selectedEnabled) {
                needsDraw = true;
            }

            // Repeated state updates that give the same decision leave the running animations
            // alone.
            if (this.pressed != needsDraw) {
                this.pressed = needsDraw;
                if (needsDraw) {
                    startPressAnimation();
                } else {
                    final OpacityEffect activeRipple = activeEffect;
                    if (activeRipple != null) {
                        if (effects == null) {
                            effects = new ClickEffect[10];
                        }
                        // The held effect becomes a released one. activeEffect is cleared at the
                        // end, so the next press creates a new effect.
                        effects[effectCount++] = activeRipple;
                        // Fades from mPressAlpha down to 0 over 300 ms.
                        final int[] alphas = new int[] {activeRipple.drawable.mPressAlpha, 0};
                        final ObjectAnimator opacityAnim = ObjectAnimator.ofInt(
                                activeRipple, OpacityEffect.OPACITY, alphas);
                        OpacityEffect.configureAnimator(opacityAnim, false);
                        // When this animator ends, the effect is marked finished and draw drops
                        // it.
                        opacityAnim.addListener(activeRipple.endListener);
                        // Holds the press for at least 100 ms. A release 40 ms after the press
                        // waits 60 ms more. A release at 100 ms or later, or with a non-positive
                        // elapsed time, starts at once.
                        long delay = AnimationUtils.currentAnimationTimeMillis() - activeRipple.startTime;
                        opacityAnim.setStartDelay(delay <= 0 || delay >= 100
                                ? 0 : (100 - delay));
                        opacityAnim.start();
                        activeRipple.animators.add(opacityAnim);
                        activeEffect = null;
                    }
                }
            }
        }
        // Returns LayerDrawable's own result. The feedback redraws itself through refresh on each
        // opacity change.
        return super.onStateChange(stateSet);
    }

    /**
     * Ends the held press's animators and then all released ones, so every fade jumps to its final
     * opacity. activeEffect stays in place.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        final OpacityEffect ripple = activeEffect;
        if (ripple != null) {
            ripple.finish();
        }
        clearEffects();
    }

    @Override
    public boolean setVisible(final boolean visible, final boolean restart) {
        final boolean changed = super.setVisible(visible, restart);

        // Hiding ends and drops the held press and resets pressed, so the next state update can
        // start a fresh press.
        if (!visible) {
            final OpacityEffect activeRipple = activeEffect;
            if (activeRipple != null) {
                activeRipple.finish();
                activeEffect = null;
                pressed = false;
            }
            clearEffects();
        } else if (changed) {
            if (pressed) {
                startPressAnimation();
            }
            jumpToCurrentState();
        }

        return changed;
    }

    /**
     * Does nothing, so the highlight alpha comes only from each effect's opacity.
     */
    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        // Creates the shared paint if draw has not yet done so, so the filter set here is the one
        // draw later uses.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColorFilter(colorFilter);
        refresh();
    }

    @Override
    public void inflate(final Resources r, final XmlPullParser parser, final AttributeSet attrs,
            final Resources.Theme t) throws IOException, XmlPullParserException {
        // Reads click_color from the ColorDrawable styleable, resolved through the theme when one
        // is given.
        final int[] ATTRS = R.styleable.ColorDrawable;
        final TypedArray a;
        if (t == null) {
            a = r.obtainAttributes(attrs, ATTRS);
        } else {
            a = t.obtainStyledAttributes(attrs, ATTRS, 0, 0);
        }

        // Set before the layers are inflated, so layer padding is stacked.
        setPaddingMode(PADDING_MODE_STACK);

        super.inflate(r, parser, attrs, t);

        // A missing attribute keeps the current color.
        final ColorStateList colors = a.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colors != null) {
            color = colors;
        }

        a.recycle();
    }
}
