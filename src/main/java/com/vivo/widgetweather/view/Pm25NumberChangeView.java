/*
 * Draws a PM2.5 reading of up to three digits itself, placing the hundreds, tens and ones digits
 * separately so that only the digits that change are animated. setData picks colours from the
 * air-quality level and detects right-to-left text. splitNumber then moves the current digits into
 * the old slots and splits the new value, and init rebuilds the paints and calls calculateWidth
 * for x positions and height. A change of number starts a one-second ValueAnimator whose listeners
 * receive this view; while isAnimating is true, onDraw paints changed digits twice, old and new,
 * and setData only caches its arguments. onMeasure supplies viewWidth for right-to-left placement
 * and enforces a minimum height.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;

import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.text.Bidi;

@RemoteViews.RemoteView
public class Pm25NumberChangeView extends View {
    private static final String TAG = "Pm25NumberChangeView";
    private static final String DEFAULT_FORMAT = "00";
    BlurMaskFilter blurMaskFilterIn;
    BlurMaskFilter blurMaskFilterOut;
    private Context mContext;
    private String newNumber = "--";
    private String oldNumber = "--";
    /**
     * Single-character digit strings filled by splitNumber, empty when the value has too few
     * digits; the old ones hold the digits shown before the latest change.
     */
    private String newOnesNumber = "";
    private String oldOnesNumber = "";
    private String newTensNumber = "";
    private String oldTensNumber = "";
    private String newHundredsNumber = "";
    private String oldHundredsNumber = "";
    private String unit = "";
    private boolean isBlack = false;
    private boolean mIsSimple = false;
    private int marginNumberTens;
    private int marginNumberHundreds;
    private int oldMarginNumberTens;
    private int oldMarginNumberHundreds;
    private int mTempSize;
    /**
     * Set by setData when the number changed; it decides between starting the animator and only
     * requesting layout.
     */
    boolean isNeedAnimate = false;
    /**
     * While true, onDraw draws old and new digits for changed positions, and setData stores its
     * arguments in the cache fields instead of applying them.
     */
    boolean isAnimating = false;
    private int tempColor;
    private float tempFont;
    private int numberMargin;//数字之间的间距
    private int tempHeight;
    private float newOnesNumberWidth;
    private float newTensNumberWidth;
    private float newHundredsNumberWidth;
    private float tempBaseline;
    private Rect tempRect;
    private float oldOnesNumberWidth;
    private float oldTensNumberWidth;
    private float oldHundredsNumberWidth;
    private int level;
    private int[] levelColors_white;
    private int[] levelColors_black;
    private int mMainColor;
    /**
     * True when the text is right-to-left or mixed, or the layout is RTL with the "ug" language;
     * it selects the right-aligned branch in calculateWidth and the recompute in onMeasure.
     */
    private boolean isBidi = false;
    private Bidi bidi;
    float oldOnesNumberX;
    float newOnesNumberX;
    float oldTensNumberX;
    float newTensNumberX;
    float oldHundredsNumberX;
    float newHundredsNumberX;
    Paint newNumberPaint;
    Paint oldNumberPaint;
    /**
     * Paint for digits that are not changing; it carries the current colour.
     */
    private Paint defaltNumberPaint;
    private int viewWidth;
    private int viewHeight;
    boolean isOneNumberChange = false;
    boolean isTensNumberChange = false;
    boolean isHundredsNumberChange = false;
    float oldBlur = 0.1f;
    float newBlur = 20.0f;
    /**
     * Latest arguments of a setData call made during an animation, stored alongside
     * isNeedUpdateCache set to true.
     */
    int cacheMainColor;
    boolean cacheIsSimple;
    boolean cacheIsBlack;
    int cacheTemp;
    private int oldTempColor;
    /**
     * X positions onDraw uses for unchanged digits while animating.
     */
    float oneNumberMove;
    float tenNumberMove;
    float hundredNumberMove;

    int oldAlpha = 255;
    int newAlpha = 0;
    private int cacheForceColor;
    boolean isNeedUpdateCache = false;

    /**
     * Both constructors fill the same level colour tables and then run init before any number is
     * set, so the first layout measures empty digits.
     */
    public Pm25NumberChangeView(Context context) {
        super(context);
        int[] iArr = new int[6];
        iArr[0] = getResources().getColor(R.color.pm_level0);
        iArr[1] = getResources().getColor(R.color.pm_level1);
        iArr[2] = getResources().getColor(R.color.pm_level2);
        iArr[3] = getResources().getColor(R.color.pm_level3);
        iArr[4] = getResources().getColor(R.color.pm_level4);
        iArr[5] = getResources().getColor(R.color.pm_level5);
        this.levelColors_white = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = getResources().getColor(R.color.pm_level0);
        iArr2[1] = getResources().getColor(R.color.pm_level1);
        iArr2[2] = getResources().getColor(R.color.pm_level2);
        iArr2[3] = getResources().getColor(R.color.pm_level3);
        iArr2[4] = getResources().getColor(R.color.pm_level4_black);
        iArr2[5] = getResources().getColor(R.color.pm_level5_black);
        this.levelColors_black = iArr2;
        mContext = context;
        tempColor = context.getColor(R.color.pm_live_text_defalut);
        init();
    }

    public Pm25NumberChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int[] iArr = new int[6];
        iArr[0] = getResources().getColor(R.color.pm_level0);
        iArr[1] = getResources().getColor(R.color.pm_level1);
        iArr[2] = getResources().getColor(R.color.pm_level2);
        iArr[3] = getResources().getColor(R.color.pm_level3);
        iArr[4] = getResources().getColor(R.color.pm_level4);
        iArr[5] = getResources().getColor(R.color.pm_level5);
        this.levelColors_white = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = getResources().getColor(R.color.pm_level0);
        iArr2[1] = getResources().getColor(R.color.pm_level1);
        iArr2[2] = getResources().getColor(R.color.pm_level2);
        iArr2[3] = getResources().getColor(R.color.pm_level3);
        iArr2[4] = getResources().getColor(R.color.pm_level4_black);
        iArr2[5] = getResources().getColor(R.color.pm_level5_black);
        this.levelColors_black = iArr2;
        mContext = context;
        tempColor = context.getColor(R.color.pm_live_text_defalut);
        init();
    }

    /**
     * Measures the digits and places them; it reads the margins set by splitNumber, so in setData
     * splitNumber must run before init, which calls this.
     */
    private void calculateWidth() {
        this.tempRect = new Rect();
        // "--" is measured as "00" for the height, so the placeholder takes the height of two
        // digits instead of the dashes.
        if (newNumber.equals("--")) {
            defaltNumberPaint.getTextBounds(DEFAULT_FORMAT, 0, DEFAULT_FORMAT.length(), tempRect);
        } else {
            defaltNumberPaint.getTextBounds(newNumber, 0, newNumber.length(), tempRect);
        }
        this.tempHeight = tempRect.height();
        // The view is 7dp taller than the text, and the baseline sits |top| + 3dp down, since
        // Rect.top is negative for glyph parts above the baseline.
        this.viewHeight = tempHeight + AppUtils.dpToPx(mContext, 7);
        this.tempBaseline = (float) Math.abs(tempRect.top) + (float) AppUtils.dpToPx(mContext, 3);
        this.newOnesNumberWidth = newNumberPaint.measureText(newOnesNumber);
        this.oldOnesNumberWidth = oldNumberPaint.measureText(oldOnesNumber);
        this.newTensNumberWidth = newNumberPaint.measureText(newTensNumber);
        this.oldTensNumberWidth = oldNumberPaint.measureText(oldTensNumber);
        this.newHundredsNumberWidth = newNumberPaint.measureText(newHundredsNumber);
        this.oldHundredsNumberWidth = (float) oldNumberPaint.measureText(oldHundredsNumber);
        // In RTL the ones digit is pinned to the right edge and the others are laid out leftward.
        // This depends on viewWidth, which is only set in onMeasure, so onMeasure recomputes
        // these positions once the width is known.
        if (isBidi) {
            oldOnesNumberX = viewWidth - oldOnesNumberWidth;
            newOnesNumberX = viewWidth - newOnesNumberWidth;
            oldTensNumberX = oldOnesNumberX - (float) oldMarginNumberTens - oldTensNumberWidth;
            newTensNumberX = newOnesNumberX - (float) marginNumberTens - newTensNumberWidth;
            oldHundredsNumberX = oldTensNumberX - (float) oldMarginNumberHundreds - oldHundredsNumberWidth;
            newHundredsNumberX = newTensNumberX - (float) marginNumberHundreds - newHundredsNumberWidth;
        } else {
            oldHundredsNumberX = 0;
            oldTensNumberX = oldHundredsNumberWidth + (float) oldMarginNumberHundreds;
            oldOnesNumberX = oldTensNumberX + (float) oldMarginNumberTens + oldTensNumberWidth;
            newHundredsNumberX = 0;
            newTensNumberX = newHundredsNumberWidth + (float) marginNumberHundreds;
            newOnesNumberX = newTensNumberX + (float) marginNumberTens + newTensNumberWidth;
        }
    }

    /**
     * Builds fresh paints on every call so size, font and colours follow the latest tempFont,
     * tempColor and oldTempColor; calculateWidth must come last because it measures with these
     * paints.
     */
    private void init() {
        this.newNumberPaint = new Paint();
        this.oldNumberPaint = new Paint();
        this.defaltNumberPaint = new Paint();
        WidgetTheme.init(mContext);
        initSize();
        this.newNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(newNumberPaint, 700, mTempSize, false);
        this.oldNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(oldNumberPaint, 700, mTempSize, false);
        this.defaltNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(defaltNumberPaint, 700, mTempSize, false);
        initPaintColor();
        newNumberPaint.setAntiAlias(true);
        oldNumberPaint.setAntiAlias(true);
        defaltNumberPaint.setAntiAlias(true);
        calculateWidth();
    }

    ValueAnimator progressAnimator = null;

    /**
     * Creates and starts a new animator on each call, running 0 to 1 linearly over 1000 ms; the
     * five spring interpolators and this view go to the update listener, and the animator listener
     * also receives the view.
     */
    private void initAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(1000);
        SpringInterpolator2 springInterPolator1 = new SpringInterpolator2(0, 1,
                2.5f / 10, 0, 1);
        springInterPolator1.setMinimumVisibleChange(0.000001f);
        SpringInterpolator2 springInterPolator2 = new SpringInterpolator2(1, 0,
                5f / 10, 0, 1);
        springInterPolator2.setMinimumVisibleChange(0.000001f);
        SpringInterpolator2 springInterPolator3 = new SpringInterpolator2(0, 1,
                5f / 10, 0, 1);
        springInterPolator3.setMinimumVisibleChange(0.000001f);
        SpringInterpolator2 springInterPolator4 = new SpringInterpolator2(0, 1,
                2.5f / 10, 0, 1);
        springInterPolator4.setMinimumVisibleChange(0.000001f);
        SpringInterpolator2 springInterPolator5 = new SpringInterpolator2(0, 1,
                5f / 10, 0, 1);
        springInterPolator5.setMinimumVisibleChange(0.000001f);
        progressAnimator.addUpdateListener(new Pm25NumberUpdateListener(this, springInterPolator1, springInterPolator2, springInterPolator3, springInterPolator4, springInterPolator5));
        progressAnimator.addListener(new Pm25NumberAnimatorListener(this));
        progressAnimator.start();
    }

    private void initPadSize() {
        mTempSize = 28;
        tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 4, 28);

        numberMargin = AppUtils.dpToPx(mContext, 1);
    }

    /**
     * The old paint keeps the colour from before the latest setData, while the new and default
     * paints take the current one.
     */
    private void initPaintColor() {
        AppUtils.getInstance(mContext).setPaintColor(newNumberPaint, tempColor);
        AppUtils.getInstance(mContext).setPaintColor(oldNumberPaint, oldTempColor);
        AppUtils.getInstance(mContext).setPaintColor(defaltNumberPaint, tempColor);
    }

    private void initSize() {
        mTempSize = 28;
        tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 4, 28);

        numberMargin = AppUtils.dpToPx(mContext, 1);
    }

    /**
     * Saves the previous digits into the old fields and splits newNumber from the right, e.g.
     * "105" to 1, 0, 5 and "7" to "", "", 7. "--" has length 2, so it becomes two dash digits. A
     * string outside 1 to 3 characters leaves the new digits as they were.
     */
    private void splitNumber() {
        oldOnesNumber = newOnesNumber;
        oldTensNumber = newTensNumber;
        oldHundredsNumber = newHundredsNumber;
        String temp = String.valueOf(newNumber);

        switch (temp.length()) {
            case 1:
                newOnesNumber = String.valueOf(temp.charAt(0));
                newTensNumber = "";
                newHundredsNumber = "";
                break;
            case 2:
                newOnesNumber = String.valueOf(temp.charAt(1));
                newTensNumber = String.valueOf(temp.charAt(0));
                newHundredsNumber = "";
                break;
            case 3:
                newOnesNumber = String.valueOf(temp.charAt(2));
                newTensNumber = String.valueOf(temp.charAt(1));
                newHundredsNumber = String.valueOf(temp.charAt(0));
                break;
        }
        LogUtils.logInfo(TAG, "splitNumber:" + newHundredsNumber + "//" + newTensNumber + "//" + newOnesNumber);

        // Gaps go only between digits that exist: one digit gives none, two give a gap before the
        // ones, and three give both gaps.
        if (newTensNumber.isEmpty()) {
            marginNumberTens = 0;
            marginNumberHundreds = 0;
        } else if (newHundredsNumber.isEmpty()) {
            marginNumberHundreds = 0;
            marginNumberTens = numberMargin;
        } else {
            marginNumberHundreds = numberMargin;
            marginNumberTens = numberMargin;
        }

        if (oldTensNumber.isEmpty()) {
            oldMarginNumberTens = 0;
            oldMarginNumberHundreds = 0;
        } else if (oldHundredsNumber.isEmpty()) {
            oldMarginNumberHundreds = 0;
            oldMarginNumberTens = numberMargin;
        } else {
            oldMarginNumberHundreds = numberMargin;
            oldMarginNumberTens = numberMargin;
        }
        // Positions compare as strings, so 98 to 105 marks all three as changed (hundreds "" to
        // "1"), while 35 to 38 marks only the ones digit.
        isOneNumberChange = !oldOnesNumber.equals(newOnesNumber);
        isTensNumberChange = !oldTensNumber.equals(newTensNumber);
        isHundredsNumberChange = !oldHundredsNumber.equals(newHundredsNumber);
    }

    public String getCurrentText() {
        return newNumber;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each position draws either its old and new digit at their own x with the old and new
        // paints, or, if unchanged, the new digit at its move offset with the default paint.
        if (isAnimating) {
            if (isHundredsNumberChange) {
                canvas.drawText(oldHundredsNumber, oldHundredsNumberX,
                        tempBaseline, oldNumberPaint);
                canvas.drawText(newHundredsNumber, newHundredsNumberX,
                        tempBaseline, newNumberPaint);
            } else {
                canvas.drawText(newHundredsNumber, hundredNumberMove,
                        tempBaseline, defaltNumberPaint);
            }
            if (isTensNumberChange) {
                canvas.drawText(oldTensNumber, oldTensNumberX,
                        tempBaseline, oldNumberPaint);
                canvas.drawText(newTensNumber, newTensNumberX,
                        tempBaseline, newNumberPaint);
            } else {
                canvas.drawText(newTensNumber, tenNumberMove,
                        tempBaseline, defaltNumberPaint);
            }
            if (isOneNumberChange) {
                canvas.drawText(oldOnesNumber, oldOnesNumberX,
                        tempBaseline, oldNumberPaint);
                canvas.drawText(newOnesNumber, newOnesNumberX,
                        tempBaseline, newNumberPaint);
            } else {
                canvas.drawText(newOnesNumber, oneNumberMove,
                        tempBaseline, defaltNumberPaint);
            }
        } else {
            // Outside animation only non-empty digits are drawn, all with the default paint at
            // their new positions.
            if (!newHundredsNumber.isEmpty()) {
                canvas.drawText(newHundredsNumber, newHundredsNumberX,
                        tempBaseline, defaltNumberPaint);
            }
            if (!newTensNumber.isEmpty()) {
                canvas.drawText(newTensNumber, newTensNumberX,
                        tempBaseline, defaltNumberPaint);
            }
            if (!newOnesNumber.isEmpty()) {
                canvas.drawText(newOnesNumber, newOnesNumberX,
                        tempBaseline, defaltNumberPaint);
            }
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // Width comes straight from the spec size in any mode; it is stored because right-to-left
        // positions are computed from it.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = widthSize;
        if (isBidi) {
            calculateWidth();
        }
        // Height is at least 23dp: text 20px tall at density 2 gives 20 + 14 = 34px, which is
        // raised to 46px.
        int dpToPx = AppUtils.dpToPx(mContext, 23);
        if(viewHeight<dpToPx){
            viewHeight = dpToPx;
        }
        setMeasuredDimension(widthSize, viewHeight);
        LogUtils.logInfo(TAG, "onMeasure: viewHeight = " + viewHeight + "//" + getHeight());
    }

    public void setData(int temp, boolean isSimple, int mainColor, boolean isBlack) {
        // During an animation the call is only cached; number, colours and layout stay as they
        // are.
        if (isAnimating) {
            isNeedUpdateCache = true;
            cacheTemp = temp;
            cacheIsSimple = isSimple;
            cacheMainColor = mainColor;
            cacheIsBlack = isBlack;
            return;
        }
        isNeedUpdateCache = false;
        oldNumber = newNumber;
        if (temp != -1) {
            newNumber = String.valueOf(temp);
        } else {
            newNumber = "--";
        }
        this.isBlack = isBlack;
        this.mIsSimple = isSimple;
        this.mMainColor = mainColor;
        level = AppUtils.getAqiLevel(temp);
        int[] temColor = isBlack ? levelColors_black : levelColors_white;
        // The previous colour is kept for the outgoing digits; simple mode sets both to mainColor,
        // so the colour stays the same.
        oldTempColor = tempColor;
        if (level >= 1) {
            tempColor = temColor[level - 1];
        } else {
            // Levels below 1 use the same default colour whatever isBlack is.
            tempColor = mContext.getColor(R.color.pm_live_text_defalut);
        }
        if (mIsSimple) {
            tempColor = mainColor;
            oldTempColor = mainColor;
        }
        // unit is appended so the direction check sees the full displayed text.
        bidi = new Bidi(newNumber + unit, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.isRightToLeft() || bidi.isMixed() || (AppUtils.isRtlLayout() && AppUtils.isSpecifiedLanguage("ug"))) {
            isBidi = true;
        } else {
            isBidi = false;
        }

        // Equal numbers skip the animation; the first real value after the initial "--" does
        // animate, since "--" is not empty.
        if (oldNumber.equals(newNumber) || oldNumber.isEmpty()) {
            isNeedAnimate = false;
        } else {
            isNeedAnimate = true;
        }
        // splitNumber comes before init because the positions need the new digits and margins.
        splitNumber();
        init();
        if (isNeedAnimate) {
            initAnimator();
        } else {
            // Without an animation the view only re-lays out, so onMeasure applies the new height
            // and, in RTL, recomputes the positions.
            requestLayout();
        }
    }

}
