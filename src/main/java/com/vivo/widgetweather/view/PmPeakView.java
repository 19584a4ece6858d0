/*
 * Draws a pill bitmap behind centred text and updates both on each setData call. The text blur is
 * started here. The progress animator for colour and width is only built here and handed out
 * through getIsAnimator and getProgressAnimator. onDraw reads isAnimating and moveWidth, but this
 * class never sets them. roundBitmap is rebuilt on every size change and on every unanimated
 * update; onDraw only copies it.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.LogUtils;

/**
 * The PM2.5 widget's peak value (pm25_peak_value): the day's highest PM2.5 drawn in a rounded
 * pill coloured by its level. A new value blurs the old text out and the new one in; a level change
 * blends the pill colour and a width change moves the pill edge (PmPeakViewUpdateListener).
 */
@RemoteViews.RemoteView
public class PmPeakView extends View {
    private static final String TAG = "PmPeakView";
    /**
     * A three-digit sample used as the minimum text width, so shorter values and the dash
     * placeholder get a pill no narrower than one for 000.
     */
    private static final String FORMAT_TEXT = "000";

    private final Context mContext;
    Drawable roundDrawable;
    Bitmap roundBitmap;
    Paint textPaint;
    Paint oldTextPaint;
    /**
     * The pill's current colour. It is the start colour of a colour animation, and setData sets it
     * directly only when no progress animation is needed.
     */
    int progressRoundColor;
    int startColor;
    int endColor;
    boolean isAnimating = false;
    boolean isMoveAnimator = false;
    boolean isColorAnimator = false;
    boolean isMoveRight = false;
    /**
     * Set by initAndStartBlurAnim; while it is true, onDraw also draws the old value with
     * oldTextPaint.
     */
    boolean mIsTextAnimator = false;
    AnimatorSet mNewAppearSet;
    float moveWidth = 0;
    float formatTextWidth;
    float oldTextWidth;
    float currentTextWidth;
    String currentPmValue = "--";
    String oldPmValue = "--";
    int maxTextAlpha = 255;
    /**
     * May lag behind currentPmValue while a shrinking move runs, but getDrawText still returns
     * currentPmValue.
     */
    String drawText = "--";
    private ValueAnimator progressAnimator;
    private boolean isProgressAnimator = false;
    private boolean isSimpleMode = false;

    public PmPeakView(Context context) {
        this(context, null);
    }

    public PmPeakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PmPeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
        // Level -1 gives the default colour, matching the initial dash value.
        progressRoundColor = levelColor(-1, false);
        GradientDrawable pill = new GradientDrawable();
        pill.setShape(GradientDrawable.RECTANGLE);
        pill.setCornerRadius(AppUtils.dpToPx(mContext, 8.0f));
        pill.setColor(progressRoundColor);
        roundDrawable = pill;
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(AppUtils.dpToPx(mContext, 11.0f));
        textPaint.setColor(0xFFFFFFFF);
        // Copied after the size and colour are set, so the outgoing text matches the new text in
        // everything except alpha. Alpha starts at 0, so no old text shows before a blur begins.
        oldTextPaint = new Paint(textPaint);
        oldTextPaint.setAlpha(0);
        formatTextWidth = textPaint.measureText(FORMAT_TEXT);
    }

    /** The colour of a PM2.5 level (0..5); -1 (no value) uses the default text colour. */
    private int levelColor(int level, boolean isBlack) {
        switch (level) {
            case 0:
                return mContext.getColor(R.color.pm_level0);
            case 1:
                return mContext.getColor(R.color.pm_level1);
            case 2:
                return mContext.getColor(R.color.pm_level2);
            case 3:
                return mContext.getColor(R.color.pm_level3);
            case 4:
                // Only levels 4 and 5 have a separate isBlack colour; levels 0 to 3 ignore it.
                return mContext.getColor(isBlack ? R.color.pm_level4_black : R.color.pm_level4);
            case 5:
                return mContext.getColor(isBlack ? R.color.pm_level5_black : R.color.pm_level5);
            default:
                return mContext.getColor(R.color.pm_live_text_defalut);
        }
    }

    /**
     * Takes the new peak value (-1 when unknown). A different value starts the text blur; a
     * different level colour or text width prepares the progress animator that the parent layout
     * plays (getIsAnimator / getProgressAnimator).
     */
    public void setData(int peakValue, boolean isSimpleMode, int simpleMainColor, int simpleForceColor,
                        boolean isBlack, boolean isAddToHealth) {
        this.isSimpleMode = isSimpleMode;
        String newValue = peakValue < 0 ? "--" : String.valueOf(peakValue);
        // Compared before the fields shift, so a repeated value skips the blur but still redoes
        // the colour and width checks.
        boolean changed = !newValue.equals(currentPmValue);
        // The values shift on every call, so after a repeated value both fields hold the same
        // string.
        oldPmValue = currentPmValue;
        currentPmValue = newValue;
        oldTextWidth = textPaint.measureText(oldPmValue);
        currentTextWidth = textPaint.measureText(currentPmValue);
        // Negative values skip getAqiLevel and fall to the default colour.
        int level = peakValue < 0 ? -1 : AppUtils.getAqiLevel(peakValue);
        int newColor = isSimpleMode ? simpleForceColor : levelColor(level, isBlack);
        // Both paints are recoloured so the old and new text match during the blur; outside simple
        // mode this method never changes their colour.
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(textPaint, simpleMainColor);
            AppUtils.getInstance(mContext).setPaintColor(oldTextPaint, simpleMainColor);
        }
        startColor = progressRoundColor;
        endColor = newColor;
        isColorAnimator = startColor != endColor;
        // Placeholders are measured as 000. Example: going from the dash placeholder to 87, if 87
        // measures narrower than 000 then isMoveRight is false and the dash keeps showing until
        // the move ends.
        float startWidth = "--".equals(currentPmValue) ? formatTextWidth : currentTextWidth;
        float endWidth = "--".equals(oldPmValue) ? formatTextWidth : oldTextWidth;
        isMoveAnimator = startWidth != endWidth;
        isMoveRight = startWidth > endWidth;
        // Growing text shows the new value at once; shrinking text keeps the old one until the move
        // ends (PmPeakAnimatorListener).
        drawText = isMoveAnimator && !isMoveRight ? oldPmValue : currentPmValue;
        isProgressAnimator = isColorAnimator || isMoveAnimator;
        if (isProgressAnimator) {
            // A fresh animator running from 0 to 1 is built on each call. It is not started here,
            // so nothing moves until the animator from getProgressAnimator is started.
            progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            progressAnimator.setDuration(500L);
            progressAnimator.addUpdateListener(new PmPeakViewUpdateListener(this));
            progressAnimator.addListener(new PmPeakAnimatorListener(this));
        } else {
            // With no change, the previous animator is dropped and the new colour is applied at
            // once to the drawable and the bitmap.
            progressAnimator = null;
            progressRoundColor = newColor;
            roundDrawable = AppUtils.tintDrawable(roundDrawable, android.content.res.ColorStateList.valueOf(newColor));
            // Built at the current size; before the first layout that is 1x1, and onSizeChanged
            // rebuilds it later.
            roundBitmap = drawableToBitmap(roundDrawable);
        }
        LogUtils.logInfo(TAG, "setData: " + oldPmValue + " -> " + currentPmValue + ", addToHealth:" + isAddToHealth);
        if (changed) {
            // Runs after the paints are recoloured, so the blur already uses the simple-mode
            // colours.
            initAndStartBlurAnim();
        }
        requestLayout();
        invalidate();
    }

    public final void initAndStartBlurAnim() {
        mIsTextAnimator = true;
        oldTextPaint.setAlpha(maxTextAlpha);
        // A one-element array, so both listeners created below share one mask slot.
        BlurMaskFilter[] disAppearMask = {new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL)};
        ValueAnimator oldBlur = ValueAnimator.ofFloat(0.0f, 1.0f);
        oldBlur.setDuration(250L);
        oldBlur.addUpdateListener(new PmPeakBlurUpdateListener(this, disAppearMask));
        oldBlur.addListener(new PmPeakOldBlurAnimListener(this, disAppearMask));
        ValueAnimator oldAlpha = ValueAnimator.ofFloat(0.0f, 1.0f);
        oldAlpha.setDuration(250L);
        oldAlpha.addUpdateListener(new OldTextAlphaListener(this));
        oldAlpha.addListener(new OldAlphaAnimListener(this));
        AnimatorSet oldSet = new AnimatorSet();
        oldSet.playTogether(oldBlur, oldAlpha);
        oldSet.start();
        // The new text is hidden at once. PmPeakAppearRunnable starts 150 ms in, before the 250 ms
        // animations on the old text end.
        textPaint.setAlpha(0);
        postDelayed(new PmPeakAppearRunnable(this), 150L);
    }

    public String getDrawText() {
        // Returns the latest value, not drawText, which can still hold the old value during a
        // shrink.
        return currentPmValue;
    }

    public boolean getIsAnimator() {
        return isProgressAnimator;
    }

    public boolean getIsMoveAnimator() {
        return isMoveAnimator;
    }

    public boolean getIsMoveRight() {
        return isMoveRight;
    }

    public ValueAnimator getProgressAnimator() {
        return progressAnimator;
    }

    /** Draws the drawable at the view's size (at least 1x1) into a new bitmap. */
    Bitmap drawableToBitmap(Drawable drawable) {
        // Clamped to 1 because Bitmap.createBitmap rejects a zero size, which is what the view has
        // before its first layout.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = AppUtils.dpToPx(mContext, 6.0f);
        // Takes the widest of 000, the new text and the old text, so neither is clipped during a
        // change. Example: old 8 and new 125 measure to the width of 000 or of 125, whichever is
        // larger.
        float textWidth = Math.max(formatTextWidth, Math.max(currentTextWidth, oldTextWidth));
        int width = (int) textWidth + padding * 2;
        int height = (int) (textPaint.getFontSpacing()) + padding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without this rebuild the pill would stay at the size it had when its bitmap was last
        // built.
        roundBitmap = drawableToBitmap(roundDrawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (roundBitmap != null) {
            canvas.drawBitmap(roundBitmap, 0, 0, null);
        }
        // The ascent is negative, so subtracting half of ascent plus descent centres the glyphs.
        // Example: height 20, ascent -10 and descent 3 give a baseline of 10 + 3.5 = 13.5.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        if (mIsTextAnimator) {
            // Both texts are centred on their own width, so the old and new values are drawn over
            // each other while the blur runs.
            canvas.drawText(oldPmValue, (width - oldTextPaint.measureText(oldPmValue)) / 2f, baseline, oldTextPaint);
        }
        // While the width changes, the new text slides by half the moved width.
        float shift = isAnimating && isMoveAnimator ? moveWidth / 2f : 0f;
        // Example: a moveWidth of 8 draws the text 4 px right of centre.
        canvas.drawText(drawText, (width - textPaint.measureText(drawText)) / 2f + shift, baseline, textPaint);
    }
}
