/*
 * Draws a widget temperature reading (an optional minus sign, the digits and a unit symbol) on a
 * canvas, and animates the change from one reading to the next. setDate keeps the previous value,
 * stores the new one and rebuilds paints and text measurements through init; when the value really
 * changed, it starts two chained animators. One scrolls and cross-fades the old and new digits
 * vertically, and the other slides the symbol across the difference in width. The animator
 * listeners write shared offset, alpha and progress fields that onDraw reads on every frame. The
 * isMoveNumber and isMoveSymbol flags they set make setDate ignore new values, and onMeasure skip
 * re-initialisation, while a run is active.
 */
package com.vivo.widgetweather.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import util.BezierPathFactory;

import java.text.Bidi;

/**
 * The RemoteViews.RemoteView annotation allows this view to be inflated inside a RemoteViews
 * layout, such as a home screen widget.
 */
@RemoteViews.RemoteView
public class ScrollNumberView extends View {
    private static final String TAG = "ScrollNumberView";

    /**
     * Formatted readings that still carry any minus sign; setDate moves currentTemp into oldTemp
     * before formatting the new value, and the progress animator's end listener copies it over
     * again.
     */
    String oldTemp = "";
    String currentTemp = "";
    /**
     * temperature and oldTempture hold the same readings with every "-" removed, because the sign
     * is drawn on its own with its own paint and alpha.
     */
    private String temperature = "";
    private String symbol = "";
    private String sign = "";
    private String oldTempture = "";
    /**
     * Used only for the text-direction check in init.
     */
    private String tempandsymbol;
    private boolean isBidi = false;
    private Bidi bidi;
    private int tempColor;
    private int symbolColor;
    private float tempFont;
    private float symbolFont;

    /**
     * Pixel widths measured in init; onDraw derives every horizontal position from them and from
     * marginStart.
     */
    private float tempWidth = 0f;
    private float oldTempWidth = 0f;
    private float signWidth = 0f;
    /**
     * Recomputed on each onDraw as the share of the width difference the symbol has travelled so
     * far.
     */
    private float moveWidth = 0f;
    private float symbolWidth = 0f;

    private boolean isNegative = false;
    private boolean isOldNegative = false;

    private float tempHeight = 0F;

    /**
     * moveHeight pushes the old digits down from 0 to tempHeight, while currentMoveHeight brings
     * the new digits from plus or minus tempHeight back to 0.
     */
    float moveHeight = 0f;
    float currentMoveHeight = 0f;
    float widthMove = 0f;

    private AnimatorSet mAnimatorSet;
    private ValueAnimator progressAnimator;
    private ValueAnimator widthAnimator;

    /**
     * True when the new number is not greater than the old one; it picks whether the new digits
     * enter from above or below.
     */
    boolean currentSmall =false;

    /**
     * Assigned only inside setDate's parse block, so a failed parse leaves the value from the
     * previous call in place.
     */
    private int currentTempNumber = 0;
    private int oldtempNumber = 0;
    private float oldTempWith = 0f;
    private float currentTempWith = 0f;

    /**
     * Records which way the symbol travels; onDraw uses isSymbolMoveLeft to hold the symbol still
     * while the digits scroll.
     */
    boolean isSymbolMoveLeft = false;
    boolean isSymbolMoveRight = false;

    /**
     * Set when an animator starts. While either flag is set, setDate drops new readings and
     * onMeasure skips init.
     */
    boolean isMoveNumber = false;
    boolean isMoveSymbol = false;
    /**
     * Paint alphas for the incoming and outgoing text; the defaults show only the current reading.
     */
    int currentAlpha = 255;
    int oldAlpha =0;

    private BidiFormatter bidiFormatter;

    private Typeface myTypeface;

    private Paint oldTempPaint;
    private Paint tempPaint;
    private Paint signPaint;
    private Paint oldSignPaint;
    private Paint symbolPaint;

    private Rect tempRect;
    private Rect signRect;
    private Rect symbolRect;
    private Context mContext;
    /**
     * A value of 1 selects the Fahrenheit unit string; any other value selects the default unit
     * string.
     */
    private int unittype;
    private int symbolMarginTemp;
    private int marginStart;
    private int viewWidth;
    int viewHeight;

    /**
     * Each constructor chains to the next one and also calls init itself, so a view built with
     * only a Context runs init three times.
     */
    public ScrollNumberView(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public ScrollNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        init();
    }

    public ScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * These three are assigned only in setDate, so the first init calls see false and use the
     * night colour.
     */
    private boolean mIsDay;
    private boolean mIsSimple;
    private int mMainColor;

    /**
     * Rebuilds the colours, font sizes, paints, text bounds and widths from the current string
     * fields. It must run after those strings change and before drawing, because onDraw reads only
     * the cached measurements.
     */
    private void init() {
        tempColor = mContext.getColor(R.color.weather_2x2_new_temp_night_color);
        boolean isAtLeast14 = AppUtils.isOsVersionAtLeast14();
        // Colour precedence: the night colour by default, the city-name colour by day, and the
        // caller's main colour when both day and simple are set.
        if (mIsDay){
            tempColor = mContext.getColor(R.color.widget22_new_city_name);
        }
        if (mIsSimple && mIsDay){
            tempColor = mMainColor;
        }
        StringHelper.appendAndLog(new StringBuilder("temp color init: "), tempColor, TAG);
        symbolColor = tempColor;

        marginStart = AppUtils.dpToPx(mContext, 12f);
        symbolMarginTemp = AppUtils.dpToPx(mContext, 1f);
        // Newer OS versions use smaller sizes for both the digits and the symbol (38/14 against
        // 46/18).
        if (isAtLeast14) {
            tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 5, 38f);
            symbolFont = VivoBlurFontUtils.limitSpToPx(mContext, 5, 14f);
        } else {
            tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 5, 46f);
            symbolFont = VivoBlurFontUtils.limitSpToPx(mContext, 5, 18f);
        }

        WidgetTheme.getInstance(mContext);
        bidiFormatter = BidiFormatter.getInstance();

        signPaint = new Paint();
        tempPaint = new Paint();
        oldTempPaint = new Paint();
        oldSignPaint = new Paint();
        symbolPaint = new Paint();

        tempRect = new Rect();
        signRect = new Rect();
        symbolRect = new Rect();

        // No unit symbol is shown for a placeholder or empty reading. An empty symbol also
        // switches onDraw to its centred, digits-only branch.
        if ("--".equals(currentTemp) || TextUtils.isEmpty(currentTemp)) {
            symbol = "";
        } else {
            if (unittype == 1) {
                symbol = mContext.getString(R.string.temperature_unit_fahrenheit);
            } else {
                symbol = mContext.getString(R.string.temperature_unit);
            }
        }
        sign = "-";
        tempandsymbol = temperature + symbol;

        // If the combined text reads right-to-left or mixed, both parts are wrapped in RTL
        // direction marks, and isBidi makes onDraw right-align the layout.
        bidi = new Bidi(tempandsymbol, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.isRightToLeft() || bidi.isMixed()) {
            isBidi = true;
            symbol = bidiFormatter.unicodeWrap(symbol, TextDirectionHeuristics.RTL);
            temperature = bidiFormatter.unicodeWrap(temperature, TextDirectionHeuristics.RTL);
        }

        AppUtils.getInstance(mContext).setPaintColor(tempPaint, tempColor);
        tempPaint.setAntiAlias(true);
        if (isAtLeast14) {
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(tempPaint, 600, 38, false);
        } else {
            tempPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        }
        tempPaint.setTextSize(tempFont);

        // Text bounds give the glyph height used both as the scroll distance and as the view
        // height; measureText gives the advance width used for positioning.
        tempPaint.getTextBounds(temperature, 0, temperature.length(), tempRect);
        tempHeight = tempRect.height();
        tempWidth = tempPaint.measureText(temperature);
        oldTempWidth = tempPaint.measureText(oldTempture);

        AppUtils.getInstance(mContext).setPaintColor(oldTempPaint, tempColor);
        oldTempPaint.setAntiAlias(true);
        if (isAtLeast14) {
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(oldTempPaint, 600, 38, false);
        } else {
            oldTempPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        }
        oldTempPaint.setTextSize(tempFont);

        // The sign paints are set up only for a negative reading; otherwise signWidth is 0, so the
        // digits start right at marginStart.
        if(isNegative) {
            AppUtils.getInstance(mContext).setPaintColor(signPaint, tempColor);
            signPaint.setAntiAlias(true);
            if (isAtLeast14) {
                WidgetTheme.getInstance(mContext);
                AppUtils.setSystemFontPaint(signPaint, 600, 38, false);
            } else {
                signPaint.setTypeface(FontCache.getBebasTypeface(mContext));
            }
            signPaint.setTextSize(tempFont);

            signPaint.getTextBounds(sign, 0, sign.length(), signRect);
            // Measured with tempPaint, which has the same size and typeface as signPaint.
            signWidth = tempPaint.measureText(sign);

            AppUtils.getInstance(mContext).setPaintColor(oldSignPaint, tempColor);
            oldSignPaint.setAntiAlias(true);
            if (isAtLeast14) {
                WidgetTheme.getInstance(mContext);
                AppUtils.setSystemFontPaint(oldSignPaint, 600, 38, false);
            } else {
                oldSignPaint.setTypeface(FontCache.getBebasTypeface(mContext));
            }
            oldSignPaint.setTextSize(tempFont);
        }else {
            signWidth = 0f;
        }

        // With no usable old reading, the symbol's start position falls back to the current width,
        // so the symbol starts at its final place.
        if (oldTempWidth == 0 || "--".equals(oldTempture)) {
            oldTempWidth = tempWidth;
        }
        if (!TextUtils.isEmpty(symbol)) {
            symbolPaint.setColor(symbolColor);
            symbolPaint.setAntiAlias(true);
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(symbolPaint, 700, 18, true);

            symbolPaint.setTextSize(symbolFont);
            symbolPaint.setFakeBoldText(true);
            symbolPaint.getTextBounds(symbol, 0, symbol.length(), symbolRect);
            symbolWidth = symbolPaint.measureText(symbol);
        }
        // The digit height plus 12 px; onMeasure then raises this to at least 30 dp.
        viewHeight = (int) tempHeight + 12;
    }

    /**
     * Drives the digit scroll. For example, at stage 0.5 with no negative value, both alphas are
     * 255 - (int)(0.7*0.5*255) = 166. At stage 1, the old digits sit one text height lower at
     * alpha 77, and the new ones are at offset 0 with alpha 255.
     */
    private class ProgressUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float stage = (float) valueAnimator.getAnimatedValue();
            moveHeight = stage * tempHeight;
            if (currentSmall) {
                currentMoveHeight = -(1-stage) * tempHeight;
            }else {
                currentMoveHeight = (1-stage) * tempHeight;
            }
            // A negative value on either side fades only 30% instead of 70%, so the sign and
            // digits stay more visible during the change.
            if (isNegative || isOldNegative) {
                oldAlpha = 255 - (int)(0.3f*stage*255);
                currentAlpha = 255 - (int)(0.3f*(1-stage)*255);
            }else {
                oldAlpha = 255 - (int)(0.7f* stage *255);
                currentAlpha = 255 - (int)(0.7f*(1-stage)*255);
            }
            invalidate();
        }
    }

    /**
     * Brackets the digit scroll with isMoveNumber. A normal end also records the shown reading as
     * oldTemp, and a cancel restores full current alpha and rebuilds the measurements.
     */
    private class ProgressEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isMoveNumber = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            LogUtils.logInfo(TAG, "onAnimationEnd " +  currentTemp);
            oldTemp = currentTemp;
            isMoveNumber = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isMoveNumber = false;
            currentAlpha = 255;
            oldAlpha = 0;
            init();
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * The raw interpolated progress from 0 to 1 becomes widthMove, which onDraw multiplies by the
     * width difference.
     */
    private class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float stage = (float) valueAnimator.getAnimatedValue();
            widthMove = stage;
            invalidate();
        }
    }

    /**
     * Brackets the symbol slide with isMoveSymbol and clears both direction flags once the slide
     * completes.
     */
    private class WidthEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isMoveSymbol = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isMoveSymbol = false;
            isSymbolMoveLeft = false;
            isSymbolMoveRight = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isMoveSymbol = true;
            isSymbolMoveLeft = false;
            currentAlpha = 255;
            oldAlpha = 0;
            init();
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Builds a fresh 500 ms, 0-to-1 animator for the digit scroll. Its interpolator follows a
     * curve that BezierPathFactory builds from the two control points.
     */
    private void setAnimation() {
        progressAnimator = ValueAnimator.ofFloat(0, 1f);
        Path bezierPath = BezierPathFactory.buildBezierPath(new PointF(0.66f, 0), new PointF(0.34f, 1f));
        PathInterpolator interpolator = new PathInterpolator(bezierPath);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(new ProgressUpdateListener2());
        progressAnimator.addListener(new ProgressEndListener());
    }

    /**
     * Builds a fresh 500 ms, 0-to-1 animator for the symbol slide, eased with a curve built from a
     * different pair of control points.
     */
    private void setWidthAnimation() {
        widthAnimator = ValueAnimator.ofFloat(0, 1f);
        Path bezierPath = BezierPathFactory.buildBezierPath(new PointF(0.25f, 0.3f), new PointF(0.0f, 1.0f));
        PathInterpolator interpolator = new PathInterpolator(bezierPath);
        widthAnimator.setInterpolator(interpolator);
        widthAnimator.setDuration(500);
        widthAnimator.addUpdateListener(new WidthUpdateListener());
        widthAnimator.addListener(new WidthEndListener());
    }

    /**
     * The symbol's x from the latest onDraw, kept in a field so updateLayoutParamMargin can reuse
     * it.
     */
    private float x = 0f;


    /**
     * Both branches overwrite tempFont and tempPaint's text size, so the new size stays in effect
     * for every later onDraw. The digit positions match onDraw; only the font size and the
     * symbol's vertical placement differ.
     */
    private void updateLayoutParamMargin(Canvas canvas) {
        // Draws with x from the latest onDraw. With custom temp size and desktop layout 5, the symbol
        // sits 8 px further right.
        if (AppUtils.getInstance(mContext).needForceUpdate && WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 4, getResources().getDimension(R.dimen.temp_font_size_jy));
            tempPaint.setTextSize(tempFont);
            if (isBidi) {
                canvas.drawText(temperature, viewWidth - marginStart - signWidth - tempWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);
            } else {
                canvas.drawText(temperature, marginStart + signWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);
            }
            canvas.drawText(symbol, x + symbolMarginTemp + 8f, Math.abs(symbolRect.top) + AppUtils.dpToPx(mContext, 1f), symbolPaint);
        } else {
            int offset = AppUtils.isDPD2221Device() ? 5 : 2;
            tempFont = VivoBlurFontUtils.limitSpToPx(mContext, 4, 40f);
            tempPaint.setTextSize(tempFont);
            if (isBidi) {
                canvas.drawText(temperature, viewWidth - marginStart - signWidth - tempWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);
            } else {
                canvas.drawText(temperature, marginStart + signWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);
            }
            canvas.drawText(symbol, x + symbolMarginTemp, StringHelper.dpSum(mContext, 1f, Math.abs(symbolRect.top), offset), symbolPaint);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: oldTempWidth 50, tempWidth 80 and widthMove 0.5 give moveWidth 15, so with
        // marginStart 36 and no sign, the left-to-right symbol x is 36 + 50 + 0 + 15 = 101.
        moveWidth = (tempWidth - oldTempWidth) * widthMove;
        // When the new reading is narrower, the digits scroll first; pinning moveWidth to 0 keeps
        // the symbol at the old edge even though widthMove still holds 1 from an earlier slide.
        if (isMoveNumber && isSymbolMoveLeft) {
            moveWidth = 0f;
        }

        // Without a symbol, only the digits are drawn, centred vertically. For example, with
        // tempRect.top -40, viewHeight 90 and tempHeight 40, the baseline is 40 + 45 - 20 = 65.
        if (TextUtils.isEmpty(symbol)) {
            canvas.drawText(temperature, (float) marginStart, Math.abs(tempRect.top) + (viewHeight / 2f) - (tempHeight / 2f), tempPaint);
        } else {
            // The right-to-left layout, from the right edge inward: sign, digits, then the symbol
            // to their left. The outgoing elements use moveHeight and oldAlpha, and the incoming
            // ones use currentMoveHeight and currentAlpha.
            if (isBidi) {
                x = viewWidth - symbolWidth - moveWidth - marginStart - signWidth - oldTempWidth;
                WidgetTheme.getInstance(mContext);
                canvas.drawText(symbol, x + symbolMarginTemp, StringHelper.dpSum(mContext, 1f, Math.abs(symbolRect.top), 5), symbolPaint);

                // A placeholder old reading is never drawn, so only the new value appears after
                // "--".
                if (!"--".equals(oldTempture)) {
                    oldTempPaint.setAlpha(oldAlpha);
                    canvas.drawText(oldTempture, viewWidth - marginStart - signWidth - oldTempWidth, Math.abs(tempRect.top) + moveHeight + 5f, oldTempPaint);
                }
                tempPaint.setAlpha(currentAlpha);
                WidgetTheme.getInstance(mContext);
                canvas.drawText(temperature, viewWidth - marginStart - signWidth - tempWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);

                if (isOldNegative){
                    oldSignPaint.setAlpha(oldAlpha);
                    canvas.drawText(sign, viewWidth - marginStart - signWidth, Math.abs(tempRect.top) + moveHeight + 5f, oldSignPaint);
                }
                if (isNegative) {
                    signPaint.setAlpha(currentAlpha);
                    canvas.drawText(sign, viewWidth - marginStart - signWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, signPaint);
                }
            } else {
                // The left-to-right layout: sign at marginStart, digits after it, and the symbol
                // after the old digits' width plus the slide offset.
                x = marginStart + oldTempWidth + signWidth + moveWidth;
                WidgetTheme.getInstance(mContext);
                canvas.drawText(symbol, x + symbolMarginTemp, StringHelper.dpSum(mContext, 1f, Math.abs(symbolRect.top), 5), symbolPaint);

                if (!"--".equals(oldTempture)) {
                    oldTempPaint.setAlpha(oldAlpha);
                    canvas.drawText(oldTempture, marginStart + signWidth, Math.abs(tempRect.top) + moveHeight + 5f, oldTempPaint);
                }
                tempPaint.setAlpha(currentAlpha);
                WidgetTheme.getInstance(mContext);
                canvas.drawText(temperature, marginStart+ signWidth, Math.abs(tempRect.top) + currentMoveHeight + 5f, tempPaint);

                if(isOldNegative){
                    oldSignPaint.setAlpha(oldAlpha);
                    canvas.drawText(sign, marginStart, Math.abs(tempRect.top) + moveHeight + 5f, oldSignPaint);
                }
                if (isNegative) {
                    signPaint.setAlpha(currentAlpha);
                    canvas.drawText(sign, (float) marginStart, Math.abs(tempRect.top) + currentMoveHeight + 5f, signPaint);
                }
            }
        }
    }

    /**
     * The width comes from the width spec's size. The height is this view's own viewHeight, raised
     * to at least 30 dp, whatever the height spec says.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        int mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean needInit = false;
        if(viewWidth != mViewWidth) {
            viewWidth = mViewWidth;
            needInit = true;
        }
        if (this.viewHeight < AppUtils.dpToPx(mContext, 30f)) {
            this.viewHeight = AppUtils.dpToPx(mContext, 30f);
        }
        setMeasuredDimension(viewWidth, this.viewHeight);
        // Measurements are rebuilt only when the width actually changed and neither animation flag
        // is set.
        if(!isMoveNumber && !isMoveSymbol && needInit){
            init();
            invalidate();
        }
    }

    /**
     * Accepts a new reading and, when it differs from the previous one, animates the change. Calls
     * that arrive during an animation are dropped without being queued, so the last ignored value
     * is lost.
     */
    public void setDate(String date, int unit, boolean isDay, boolean isSimple, int mainCityColor) {
        if (isMoveNumber || isMoveSymbol) {
            LogUtils.logInfo(TAG, "isAnimator!");
            return;
        }
        mIsDay = isDay;
        mIsSimple = isSimple;
        mMainColor = mainCityColor;
        oldTemp = currentTemp;
        currentTemp = AppUtils.formatTemperature(0, date);
        unittype = unit;
        // A placeholder reading skips sign handling and animation: it resets the alphas, sets the
        // text to "--" and asks for a new layout.
        if ("--".equals(currentTemp)) {
            init();
            oldAlpha = 0;
            currentAlpha = 255;
            temperature = "--";
            requestLayout();
            return;
        }

        // Example: "-5" becomes temperature "5" with isNegative true, so the sign is drawn and
        // animated separately from the digits.
        if (currentTemp.contains("-")) {
            temperature = currentTemp.replace("-", "");
            isNegative = true;
        }else{
            temperature = currentTemp;
            isNegative = false;
        }
        if (!"--".equals(oldTemp) && oldTemp.contains("-")){
            oldTempture = oldTemp.replace("-","");
            isOldNegative = true;
        }else {
            oldTempture = oldTemp;
            isOldNegative = false;
        }

        init();
        // No animation for a first reading, an unchanged one or a change from the placeholder; the
        // new value is shown at full alpha.
        if (TextUtils.isEmpty(oldTemp) || currentTemp.equals(oldTemp) || oldTemp.equals("--")) {
            oldAlpha = 0;
            currentAlpha = 255;
            requestLayout();
            return;
        }
        //判断当前温度和旧温度的大小
        try{
            // Parses the signed strings; on failure the error is logged and the comparison below
            // uses whatever numbers the fields already hold.
            currentTempNumber = Integer.parseInt(currentTemp);
            oldtempNumber = Integer.parseInt(oldTemp);
        }catch (Exception e){
            LogUtils.logErrorWithException(TAG,"setDate error",e);
        }
        // Example: old "3" and new "-5" give -5 > 3 false, so currentSmall is true and the new
        // digits drop in from above.
        if (currentTempNumber > oldtempNumber ){
            currentSmall = false;
        }else {
            currentSmall = true;
        }
        // Widths are measured with the same paint for both strings so the comparison below is
        // consistent.
        currentTempWith = tempPaint.measureText(temperature);
        oldTempWith = tempPaint.measureText(oldTempture);
        setAnimation();
        setWidthAnimation();
        mAnimatorSet = new AnimatorSet();
        // When the new reading is wider, the symbol first slides right to make room and then the
        // digits scroll. When it is narrower, the digits scroll first and the symbol then slides
        // left.
        if (currentTempWith > oldTempWith) {
            isSymbolMoveRight = true;
            isSymbolMoveLeft = false;
            mAnimatorSet.play(progressAnimator).after(widthAnimator);
            mAnimatorSet.start();
        } else if (currentTempWith < oldTempWith) {
            isSymbolMoveRight = false;
            isSymbolMoveLeft = true;
            mAnimatorSet.play(progressAnimator).before(widthAnimator);
            mAnimatorSet.start();
        } else {
            // With equal widths the symbol does not move, so only the digit scroll runs, stretched
            // to 1000 ms to match the total length of the two-step sequences.
            progressAnimator.setDuration(1000);
            mAnimatorSet.play(progressAnimator);
            mAnimatorSet.start();
        }
    }

}
