/*
 * Animates a piece of text changing from oldText to newText inside a spannable. Callers advance
 * elapsedTime, and the text is then measured and drawn again. getSize measures both texts once
 * and, while their widths differ, springs the reported width between them. draw fades, blurs,
 * rescales and moves the old text out during the first 200 ms, and moves the new text in while it
 * sharpens. draw passes lastSize, written by getSize, to the style's computeOffset, so measuring
 * must precede drawing.
 */
package com.torviria.widget.teltano.effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.animation.PathInterpolator;

import com.torviria.animation.interpolator.SpringInterpolator;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.torviria.core.utils.VBlurLogger;

import app.render.state.CurveConfig;
import app.logger.WidgetUtils;
import textEffect.TextMeasureUtils;
import app.ui.progress.RingLayoutConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class NumberChangeSpan extends ReplacementSpan {
    /**
     * Shared by all instances and keyed by a radius rounded to halves, which keeps the number of
     * distinct filters small. Entries are only added here, and a warning is logged once it holds
     * more than 200.
     */
    public static final ConcurrentHashMap<Float, BlurMaskFilter> blurMaskCache = new ConcurrentHashMap<>();
    /**
     * Holds 25 entries: blur filters for steps 1 to 24 of 25, then a null entry that means no
     * blur. draw indexes it with an opacity fraction.
     */
    public final ArrayList<MaskFilter> blurMasks;
    public final PathInterpolator curve;
    /**
     * Time since the change began, copied from NumberChangeHolder.startTime. Opacity and blur run
     * over durationMs, size and movement over 750, and the width spring over 450.
     */
    public long elapsedTime;
    public Paint.FontMetricsInt fontMetricsCache;
    /**
     * Starts at -1; getSize stores its returned size here before draw reads it.
     */
    public int lastSize;
    public final SpringInterpolator moveInInterpolator;
    public final SpringInterpolator moveOutInterpolator;
    public final SpringInterpolator newSizeInterpolator;
    public final SpringInterpolator oldSizeInterpolator;
    public final String oldText;
    public final String newText;
    public final RingLayoutConfig style;
    /**
     * -1 means not yet measured; getSize fills both widths on its first call.
     */
    public float startWidth;
    public float endWidth;
    /**
     * Stays null when old and new widths are equal, and getSize then returns endWidth directly.
     */
    public SpringInterpolator widthInterpolator;
    public final long durationMs;

    public NumberChangeSpan(String str, String str2, RingLayoutConfig ringLayoutConfig) {
        this.oldText = str;
        this.newText = str2;
        this.style = ringLayoutConfig;
        this.lastSize = -1;
        this.startWidth = -1.0f;
        this.endWidth = -1.0f;
        this.durationMs = 200L;
        // Blur steps used while the text fades; radii are rounded to halves and shared through the cache.
        ArrayList<MaskFilter> arrayList = new ArrayList<>();
        // The blur spring is parameterised by the square of mAngleOffset; the square root of each
        // sampled value becomes the blur radius.
        SpringInterpolator2 springInterpolator2 = new SpringInterpolator2((float) Math.pow(ringLayoutConfig.mAngleOffset, 2.0d), 0.0f, 0.45f, 0.0f, 1);
        for (int i = 1; i < 25; i++) {
            float f = (float) i;
            float interpolation = springInterpolator2.getInterpolation(f / 25.0f);
            float root = (float) Math.sqrt(interpolation);
            float radius = (int) root;
            float fraction = root - radius;
            // Rounds the radius to halves: 2.8 gives 3, 2.4 gives 2.5, and 2.2 or exactly 2.25
            // gives 2.
            if (fraction >= 0.75d) {
                radius += 1.0f;
            } else if (fraction < 0.75d && fraction > 0.25f) {
                radius += 0.5f;
            }
            BlurMaskFilter blurMaskFilter;
            if (blurMaskCache.get(radius) != null) {
                blurMaskFilter = blurMaskCache.get(radius);
            } else {
                blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
                blurMaskCache.put(radius, blurMaskFilter);
                if (blurMaskCache.size() > 200) {
                    VBlurLogger.warn("NumberChangeEffect", " Mask filter size reach to " + blurMaskCache.size() + " is to large");
                }
            }
            arrayList.add(blurMaskFilter);
        }
        // The trailing null lets the highest index clear the mask filter completely.
        arrayList.add(null);
        this.blurMasks = arrayList;
        float ringWidth = ringLayoutConfig.mRadiusWidthPercent;
        // The move springs run from 0 to 1. The size springs scale the old text from 1 to
        // mRadiusWidthPercent and the new text from mRadiusWidthPercent back to 1.
        this.moveOutInterpolator = new SpringInterpolator(0.0f, 1.0f, 0.75f, 0.55f, 1);
        this.moveOutInterpolator.setMinimumVisibleChange(0.0001f);
        this.moveInInterpolator = new SpringInterpolator(0.0f, 1.0f, 0.75f, 0.55f, 1);
        this.moveInInterpolator.setMinimumVisibleChange(0.0001f);
        this.oldSizeInterpolator = new SpringInterpolator(1.0f, ringWidth, 0.75f, 0.55f, 1);
        this.oldSizeInterpolator.setMinimumVisibleChange(0.0001f);
        this.newSizeInterpolator = new SpringInterpolator(ringWidth, 1.0f, 0.75f, 0.55f, 1);
        this.newSizeInterpolator.setMinimumVisibleChange(0.0001f);
        // This easing curve drives opacity and blur for both texts.
        float[] points = CurveConfig.WEIGHTS;
        this.curve = new PathInterpolator(points[0], points[1], points[2], points[3]);
    }

    /**
     * Outside monochrome mode, or for a single character, str is drawn at x + offsetX. Otherwise
     * each digit gets an equal slot, the width of the resolved digit string, and each sign char
     * gets the width of a dash. Each glyph is centred in its slot so digits stay in place as
     * values change. Other characters keep their own width. The run is placed by computeOffset
     * from lastSize, textWidth and the summed width, and offsetX is not used on that path.
     */
    public final void drawRollingText(Canvas canvas, String str, float x, float offsetX, float textWidth, float drawY, Paint paint) {
        if (!this.style.isMonochrome || str.length() == 1) {
            canvas.drawText(str, x + offsetX, drawY, paint);
        } else {
            HashMap widthCache = TextMeasureUtils.digitCache;
            // Truncated so glyph positions accumulate in whole pixels; e.g. one sign char and two
            // digits with dash 6 and digit 10 total 26.
            int dashWidth = (int) paint.measureText("-");
            int digitWidth = (int) paint.measureText(TextMeasureUtils.resolveDigits(str));
            float totalWidth = 0.0f;
            for (int i = 0; i < str.length(); i++) {
                if (TextMeasureUtils.isDigitChar(str.charAt(i))) {
                    totalWidth += (float) digitWidth;
                } else if (TextMeasureUtils.isSignChar(str.charAt(i))) {
                    totalWidth += (float) dashWidth;
                } else {
                    totalWidth += paint.measureText("" + str.charAt(i));
                }
            }
            float startX = x + this.style.computeOffset(this.lastSize, textWidth, totalWidth);
            int offset = 0;
            for (int i3 = 0; i3 < str.length(); i3++) {
                char ch = str.charAt(i3);
                if (TextMeasureUtils.isSignChar(ch)) {
                    canvas.drawText("" + ch, offset + ((dashWidth - paint.measureText("" + ch)) / 2.0f) + startX, drawY, paint);
                    offset += dashWidth;
                } else if (TextMeasureUtils.isDigitChar(ch)) {
                    canvas.drawText("" + ch, startX + offset + ((digitWidth - paint.measureText("" + ch)) / 2.0f), drawY, paint);
                    offset += digitWidth;
                } else {
                    canvas.drawText("" + ch, startX + offset, drawY, paint);
                    offset += (int) paint.measureText("" + ch);
                }
            }
        }
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setLinearText(true);
        float textSize = paint.getTextSize();
        int color = paint.getColor();
        boolean hasTint = this.style.mUnfilledRingColor != null;
        int alpha = paint.getAlpha();
        // baseY sits half a text size above the baseline, and each draw adds back half of the
        // current scaled size. A shrunken glyph therefore stays centred: size 40 scaled to 20
        // lifts the baseline by 10 before any movement.
        float baseY = i4 - (paint.getTextSize() / 2.0f);
        // Full movement distance; size 40 with both percents at 0.5 gives 10.
        float travel = paint.getTextSize() * this.style.mOffsetXPercent * this.style.mOffsetYPercent;
        long j = this.elapsedTime;
        long j2 = this.durationMs;
        // The old text moves out while fading and blurring.
        if (j < j2) {
            // Size and movement follow a 750 ms timeline, while opacity follows durationMs. The
            // old text's alpha reaches zero at 200 ms, when its springs have run only part of
            // their course.
            float progress = Math.min(j / 750.0f, 1.0f);
            float interpolation = 1.0f - this.curve.getInterpolation(Math.min(((float) this.elapsedTime) / ((float) j2), 1.0f));
            int fadedAlpha = Math.round(alpha * interpolation);
            if (hasTint) {
                paint.setColor(this.style.mUnfilledRingColor.intValue());
            }
            paint.setAlpha(fadedAlpha);
            paint.setTextSize(Math.round(this.oldSizeInterpolator.getInterpolation(progress) * textSize));
            // The blur index comes from opacity. Fully visible (1.0) rounds to 25, clamped to 24,
            // the null entry; at 0.5 it gives round(12.5) = 13.
            paint.setMaskFilter(this.blurMasks.get(Math.min(Math.round(interpolation * this.blurMasks.size()), this.blurMasks.size() - 1)));
            float oldOffset = this.style.computeOffset(this.lastSize, this.startWidth, paint.measureText(this.oldText));
            drawRollingText(canvas, this.oldText, f, oldOffset, this.startWidth, (baseY + ((int) (-(this.moveOutInterpolator.getInterpolation(progress) * travel)))) + (paint.getTextSize() / 2.0f), paint);
            paint.setTextSize(textSize);
            if (hasTint) {
                paint.setColor(color);
            }
            paint.setAlpha(alpha);
        }
        // The new text moves in while becoming sharp and opaque.
        float progress2 = Math.min(this.elapsedTime / 750.0f, 1.0f);
        float interpolation2 = this.curve.getInterpolation(Math.min(((float) this.elapsedTime) / ((float) this.durationMs), 1.0f));
        paint.setAlpha(Math.round(alpha * interpolation2));
        paint.setTextSize(Math.round(this.newSizeInterpolator.getInterpolation(progress2) * textSize));
        paint.setMaskFilter(this.blurMasks.get(Math.min(Math.round(interpolation2 * this.blurMasks.size()), this.blurMasks.size() - 1)));
        float newTextWidth = paint.measureText(this.newText);
        float newOffset = this.style.computeOffset(this.lastSize, this.endWidth, newTextWidth);
        // The new text starts one travel away from the base position and the move-in spring brings
        // that offset to zero.
        drawRollingText(canvas, this.newText, f, newOffset, this.endWidth, (baseY + travel) - (this.moveInInterpolator.getInterpolation(progress2) * travel) + (paint.getTextSize() / 2.0f), paint);
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        int size;
        // Measured only on the first call; the spring is created only when the two widths differ.
        if (this.startWidth == -1.0f) {
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setLinearText(true);
            boolean enabled = this.style.isMonochrome;
            float oldWidth = TextMeasureUtils.measureEffectWidth(paint, this.oldText, enabled);
            this.startWidth = oldWidth;
            float newWidth = TextMeasureUtils.measureEffectWidth(paint, this.newText, enabled);
            this.endWidth = newWidth;
            if (newWidth != oldWidth) {
                SpringInterpolator springInterpolator = new SpringInterpolator(oldWidth, this.endWidth, 0.45f, 0.0f, 1);
                this.widthInterpolator = springInterpolator;
                springInterpolator.setMinimumVisibleChange(0.0001f);
            }
        }
        RingLayoutConfig ringLayoutConfig = this.style;
        if (ringLayoutConfig.mIsFullLayout) {
            this.fontMetricsCache = WidgetUtils.fillFontMetrics(paint, fontMetricsInt, charSequence, this.fontMetricsCache);
        }
        // For equal widths the size is endWidth truncated. Otherwise, during the first 200 ms, the
        // larger text's width scaled by its own size spring is compared with the 450 ms width
        // spring, and the larger value is used. After that only the width spring counts.
        if (this.widthInterpolator == null) {
            size = (int) this.endWidth;
        } else {
            long j = this.elapsedTime;
            float scaledWidth;
            if (j < this.durationMs) {
                float f2 = this.startWidth;
                float f3 = this.endWidth;
                scaledWidth = f2 > f3 ? this.oldSizeInterpolator.getInterpolation(((float) j) / 750.0f) * f2 : this.newSizeInterpolator.getInterpolation(((float) j) / 750.0f) * f3;
            } else {
                scaledWidth = 0.0f;
            }
            size = (int) Math.max(scaledWidth, this.widthInterpolator.getInterpolation(((float) this.elapsedTime) / 450.0f));
        }
        // Kept so draw gives computeOffset the same size that layout received.
        this.lastSize = size;
        return size;
    }
}
