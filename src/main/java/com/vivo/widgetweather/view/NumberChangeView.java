/*
 * Draws a temperature reading as separate sign, tens and ones text, followed by a unit symbol near
 * the top and a condition string near the bottom, so that each part can sit at an old and a new
 * position. setData formats the input, shifts the current values into the old fields, splits the
 * number through splitNumber, rebuilds paints and positions through init, and then either starts a
 * one-second ValueAnimator or requests a new layout. While isAnimating is true, setData only
 * stores its arguments in the cache fields. calculateWidth derives every x position and baseline;
 * init and onMeasure both call it, and onMeasure supplies the viewWidth that the right-to-left
 * layout needs. onDraw draws changed parts twice, with the old and new paints, while animating,
 * and otherwise draws only the current parts.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.text.StringHelper;
import app.logger.LogUtils;

import java.text.Bidi;

import static com.vivo.widgetweather.utils.AppUtils.dpToPx;
import static com.vivo.widgetweather.utils.AppUtils.pxToDp;
import static app.logger.VivoBlurFontUtils.limitSpValue;
import static app.logger.VivoBlurFontUtils.spToPx;

@RemoteViews.RemoteView
public class NumberChangeView extends View {
    private static final String TAG = "NumberChangeView";
    /**
     * newNumber holds the output of AppUtils.formatTemperature; oldNumber holds the previous one,
     * and its empty start value makes the first setData skip animation.
     */
    private String newNumber = "", oldNumber = "";
    private String newSign = "", oldSign = "";
    /**
     * Last character of the digits once the minus sign is removed; the old field keeps the value
     * from the previous splitNumber.
     */
    private String newOnesNumber = "", oldOnesNumber = "";
    /**
     * Every digit before the last one, so it may hold more than one character.
     */
    private String newTensNumber = "", oldTensNumber = "";
    private String newCondition = "", oldCondition = "";
    private String unit = "";
    /**
     * The old and new paints draw the outgoing and incoming copy of a part that changed; their
     * sizes and colors match defaltNumberPaint, because init configures all three the same way.
     */
    Paint newNumberPaint;
    Paint oldNumberPaint ;
    /**
     * Draws unchanged parts while animating and the whole number when idle; calculateWidth also
     * uses its bounds of newNumber to set tempHeight and viewHeight.
     */
    private Paint defaltNumberPaint ;
    private Paint unitPaint;
    private Rect tempRect,conditionRect,unitRect;
    private int tempHeight;
    /**
     * Stays -1 when the view is built without attributes; initSize and initPaintColor only handle
     * 0, 1 and 2, so any other value leaves sizes and colors at their previous values, which are
     * zero on the first init.
     */
    private int widgetStyle = -1;
    private Context mContext;
    Paint newConditionPaint ;
    Paint oldConditionPaint ;
    private Paint defalutConditionPaint ;
    private int conditionColor;
    private int tempColor;
    private int symbolColor;
    private int viewWidth,viewHeight;
    private float tempFont;
    private float symbolFont;
    private float conditionFont;
    /**
     * Gap inserted after a present sign or tens digit; it is 1dp for styles 0, 1 and 2 and stays 0
     * otherwise.
     */
    private int numberMargin;
    /**
     * Gaps that splitNumber works out for the current and previous split; each is 0 when the part
     * it follows is empty.
     */
    private int marginSign;
    private int marginNumberTens;
    private int oldMarginSign;
    private int oldMarginNumberTens;
    private int maxConditionWidth;
    /**
     * Day and simple flags choose the colors in initPaintColor; setData copies them from its
     * arguments before it calls init.
     */
    private boolean mIsDay = true, mIsSimple = false;
    private float mTempSize;
    private float mSymbolSize;
    private float mConditionSize;
    private float oldOnesNumberWidth,newOnesNumberWidth;
    private float oldTensNumberWidth,newTensNumberWidth;
    private float oldSignWidth,newSignWidth;
    private float newConditionWidth,oldConditionWidth;
    private float unitWidth;
    /**
     * Left x of each part as laid out for the current and previous value; calculateWidth rewrites
     * all of them except the condition x values, which it sets only in right-to-left mode.
     */
    float newSignX,newOnesNumberX,newTensNumberX,newUnitX,newConditionX;
    float oldSignX,oldOnesNumberX,oldTensNumberX,oldUnitX,oldConditionX;
    /**
     * Text baselines in view coordinates, rebuilt by each calculateWidth call.
     */
    private float tempBaseline,symbolBaseline,conditionBaseline;
    private int mMainColor;
    private int mForceColor;
    /**
     * Chosen in setData; when true, init is followed by initAnimator instead of requestLayout.
     */
    boolean isNeedAnimate = false;
    boolean isAnimating = false;

    /**
     * True when the number plus unit contains right-to-left or mixed runs, or when the layout is
     * right-to-left and the language "ug" is in use; it switches the layout to run leftward from
     * the right edge.
     */
    private boolean isBidi = false;
    private Bidi bidi;

    /**
     * Per-part change flags set at the end of splitNumber; onDraw uses them to choose between
     * drawing two copies and drawing one copy.
     */
    private boolean isSignChange = false;
    private boolean isConditionChange = false;
    boolean isOneNumberChange = false;
    boolean isTensNumberChange = false;


    /**
     * onDraw uses these as the x of unchanged digits, of the unit and of the condition while
     * isAnimating is true; no method in this file assigns them.
     */
    float oneNumberMove,tenNumberMove,unitMove,conditionMove;
    float oldBlur = 0.1f,newBlur = 20f;
    int oldAlpha = 0xff,newAlpha = 0;

    /**
     * Gap between the number and the unit or condition: 1dp, 3dp or 2dp for styles 2, 1 and 0,
     * according to initSize.
     */
    private int symbolMarginTemp;

    /**
     * Arguments of a setData call that arrived while isAnimating was true, held with
     * isNeedUpdateCache set so they can be applied later.
     */
    String cacheTemp,cacheCondition;
    int cacheUnitType,cacheMainColor,cacheForceColor;
    boolean cacheIsDay,cacheIsSimple;
    boolean isNeedUpdateCache = false;
    BlurMaskFilter blurMaskFilterOut,blurMaskFilterIn;

    /**
     * Null until the first animated setData; each initAnimator call builds and starts a new
     * animator in this field.
     */
    ValueAnimator progressAnimator = null;


    /**
     * widgetStyle keeps its default of -1 here, so initSize and initPaintColor match no case and
     * the sizes and colors stay zero.
     */
    public NumberChangeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NumberChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(attrs!=null) {
            // Reads the first attribute of the NumberChangeView styleable as the style, defaulting
            // to -1, before init runs, because init picks sizes and colors from it.
            TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.NumberChangeView);
            widgetStyle = array.getInt(0,-1);
            array.recycle();
        }
        // mContext has to be set before init, which uses it for dimensions, colors and density
        // conversions.
        mContext = context;
        init();
    }

    /**
     * Fresh Rect objects are allocated on every call and then filled by getTextBounds, so no
     * bounds carry over from the previous text.
     */
    private void calculateWidth(){
        tempRect = new Rect();
        conditionRect = new Rect();
        unitRect = new Rect();

        //温度算宽高
          defaltNumberPaint.getTextBounds(newNumber,0,newNumber.length(),tempRect);
          // viewHeight leaves 3dp above the number glyphs and 4dp below them. For example, with
          // bounds top -60 and bottom 0 at 3 px per dp, tempHeight is 60, viewHeight is 60+21=81
          // and tempBaseline is 60+9=69.
          tempHeight = tempRect.height();
          viewHeight = tempHeight + dpToPx(mContext, 7);
           // 取字符串整体的高度 绘制基线为此高度遍练上移 最终高度viewHeight;
           tempBaseline = Math.abs(tempRect.top) + dpToPx(mContext,3);

        newOnesNumberWidth = newNumberPaint.measureText(newOnesNumber);
        oldOnesNumberWidth = oldNumberPaint.measureText(oldOnesNumber);

        newTensNumberWidth = newNumberPaint.measureText(newTensNumber);
        oldTensNumberWidth = oldNumberPaint.measureText(oldTensNumber);

        newSignWidth = newNumberPaint.measureText(newSign);
        oldSignWidth = oldNumberPaint.measureText(oldSign);

        //前缀算宽高
        newConditionPaint.getTextBounds(newCondition,0,newCondition.length(),conditionRect);
        // Puts the bottom of the condition glyphs 3dp above the bottom edge. It uses viewHeight
        // before onMeasure applies its minimum height.
        conditionBaseline = viewHeight - Math.abs(conditionRect.bottom) - dpToPx(mContext,3);

        newConditionWidth = newConditionPaint.measureText(newCondition);
        oldConditionWidth = oldConditionPaint.measureText(oldCondition);

        //单位算宽高
        unitPaint.getTextBounds(unit,0,unit.length(),unitRect);
        // Uses the same 3dp top offset as tempBaseline, so the top of the unit glyphs lines up
        // with the top of the number glyphs.
        symbolBaseline = Math.abs(unitRect.top) + dpToPx(mContext,3);

        unitWidth = unitPaint.measureText(unit);

        // In right-to-left mode the parts are laid out leftward from viewWidth: ones, then tens,
        // then sign, then unit and condition. viewWidth is only set in onMeasure, so onMeasure
        // works the positions out again once the width is known.
        if(isBidi){
            //如果是阿拉伯文则从右向左绘制
            float oldAlignLeft = viewWidth - oldOnesNumberWidth;
            // Example: with viewWidth 300, a ones width of 30, a tens width of 30, a sign width of
            // 20 and both margins 3, ones sits at 270, tens at 237, the sign at 214, and the unit
            // ends symbolMarginTemp left of 214.
            float newAlignLeft = viewWidth - newOnesNumberWidth;
            oldOnesNumberX = oldAlignLeft;
            newOnesNumberX = newAlignLeft;

            oldAlignLeft = oldAlignLeft - oldMarginNumberTens - oldTensNumberWidth;
            oldTensNumberX = oldAlignLeft;
            newAlignLeft = newAlignLeft - marginNumberTens - newTensNumberWidth;
            newTensNumberX = newAlignLeft;

            newSignX = newAlignLeft - marginSign - newSignWidth;
            oldSignX = oldAlignLeft - oldMarginSign - oldSignWidth;

            oldUnitX = oldSignX - symbolMarginTemp - unitWidth;
            newUnitX = newSignX - symbolMarginTemp - unitWidth;

            // The condition ends at the same x as the unit, so both are right-aligned on the gap
            // to the left of the sign.
            oldConditionX = oldSignX - symbolMarginTemp - oldConditionWidth;
            newConditionX = newSignX - symbolMarginTemp - newConditionWidth;
        } else{
            // Left-to-right layout runs from x 0: sign, margin, tens, margin, ones. With no sign,
            // a tens width of 30 and a 3px margin, tens sits at 0 and ones at 33; a ones width of
            // 30 and a symbolMarginTemp of 6 then put the unit at 69.
            oldTensNumberX = oldSignWidth + oldMarginSign;
            oldOnesNumberX = oldTensNumberX + oldMarginNumberTens + oldTensNumberWidth;

            newTensNumberX = newSignWidth + marginSign;
            newOnesNumberX = newTensNumberX + marginNumberTens + newTensNumberWidth;

            oldUnitX = oldOnesNumberX + symbolMarginTemp + oldOnesNumberWidth;
            newUnitX = newOnesNumberX + symbolMarginTemp + newOnesNumberWidth;

            // The sign always starts at the left edge; when it is empty its width and margin are
            // 0, so the tens digit starts there instead.
            newSignX = 0;
            oldSignX = 0;
        }

    }



    /**
     * Runs from the constructors and again on every non-animating setData. It replaces every Paint
     * object, so nothing set on the previous paints carries over.
     */
    private void init(){
        unitPaint =new Paint();
        newConditionPaint = new Paint();
        oldConditionPaint = new Paint();
        defalutConditionPaint = new Paint();
        newNumberPaint = new Paint();
        oldNumberPaint = new Paint();
        defaltNumberPaint = new Paint();

        WidgetTheme.getInstance(mContext);
        // Sizes must be known before the paints are configured, because each paint takes tempFont,
        // symbolFont or conditionFont.
        initSize();

        newNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(newNumberPaint, 600, pxToDp(mContext, mTempSize), false);
        oldNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(oldNumberPaint, 600, pxToDp(mContext, mTempSize), false);
        defaltNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(defaltNumberPaint, 600, pxToDp(mContext, mTempSize), false);

        unitPaint.setTextSize(symbolFont);
        if (widgetStyle == 2) {
            WidgetTheme.getInstance(mContext);
        }
        // The unit paint gets weight 700 and a true last argument, while the number and condition
        // paints get weight 600 and false.
        AppUtils.setSystemFontPaint(unitPaint, 700, pxToDp(mContext, mSymbolSize), true);

        newConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(newConditionPaint, 600,pxToDp(mContext, mConditionSize), false);
        oldConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(oldConditionPaint, 600, pxToDp(mContext, mConditionSize), false);
        defalutConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(defalutConditionPaint, 600, pxToDp(mContext, mConditionSize), false);

        // Colors are applied only after all seven paints exist, because initPaintColor writes into
        // these objects.
        initPaintColor();

        newNumberPaint.setAntiAlias(true);
        oldNumberPaint.setAntiAlias(true);
        defaltNumberPaint.setAntiAlias(true);
        unitPaint.setAntiAlias(true);

        newConditionPaint.setAntiAlias(true);
        oldConditionPaint.setAntiAlias(true);
        defalutConditionPaint.setAntiAlias(true);

        // Runs last because it measures text with the configured paints; in right-to-left mode it
        // reuses the viewWidth from the previous onMeasure.
        calculateWidth();
    }

    private void initAnimator(){
        // Linear progress from 0 to 1 over 1000 ms; the five spring interpolators and this view
        // are handed to NumberChangeUpdateListener, and the view is handed to
        // NumberChangeAnimatorListener.
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(1000);
        SpringInterpolator2 oldAlphaInterpolator = new SpringInterpolator2(0, 1, 0.25F, 0, 1);
        float mass = 1E-6F;
        oldAlphaInterpolator.setMinimumVisibleChange(mass);
        // The old and new alpha interpolators take the same arguments; the two blur interpolators
        // take the same arguments with the first two swapped.
        SpringInterpolator2 oldBlurInterpolator = new SpringInterpolator2(1, 0, 0.5F, 0, 1);
        oldBlurInterpolator.setMinimumVisibleChange(mass);
        SpringInterpolator2 newBlurInterpolator = new SpringInterpolator2(0, 1, 0.5F, 0, 1);
        newBlurInterpolator.setMinimumVisibleChange(mass);
        SpringInterpolator2 newAlphaInterpolator = new SpringInterpolator2(0, 1, 0.25F, 0, 1);
        newAlphaInterpolator.setMinimumVisibleChange(mass);
        SpringInterpolator2 moveInterpolator = new SpringInterpolator2(0, 1, 0.5F, 0, 1);
        moveInterpolator.setMinimumVisibleChange(mass);
        progressAnimator.addUpdateListener(new NumberChangeUpdateListener(this ,oldAlphaInterpolator,oldBlurInterpolator,newBlurInterpolator,newAlphaInterpolator,moveInterpolator));
        progressAnimator.addListener(new NumberChangeAnimatorListener(this));
        progressAnimator.start();
    }

    private void initPadSize() {
            switch (widgetStyle) {
                case 2:
                    if(AppUtils.getInstance(mContext).needForceUpdate && WidgetTheme.getInstance(mContext).currentDesktopLayout==5) {
                        mTempSize = spToPx(mContext, getResources().getDimension(R.dimen.temp_font_size_jy));
                    } else{
                        mTempSize = spToPx(mContext, 40);
                    }
                    mSymbolSize = spToPx(mContext, 15);
                    tempFont = limitSpValue(mContext, 4, mTempSize);
                    symbolFont = limitSpValue(mContext, 4, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 4, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 1);
                    maxConditionWidth = dpToPx(mContext, 117);
                    break;
                case 1:
                    if(WidgetTheme.getInstance(mContext).currentDesktopLayout==5) {
                        mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget6x5_2X2_size);
                        mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget6x5_2X2_size);
                        mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget6x5_2X2_size);
                    } else {
                        mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget_2X2_size);
                        mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget_2X2_size);
                        mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget_2X2_size);
                    }
                    tempFont = limitSpValue(mContext, 5, mTempSize);
                    symbolFont = limitSpValue(mContext, 3, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 3, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 2.5f);
                    maxConditionWidth = dpToPx(mContext, 90);

                    break;
                case 0:
                    mTempSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempLayoutTextSize);
                    mSymbolSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempSymbolTextSize);
                    mConditionSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveConditionTextSize);
                    tempFont = limitSpValue(mContext, 5, mTempSize);
                    symbolFont = limitSpValue(mContext, 3, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 3, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 2.5f);
                    maxConditionWidth = dpToPx(mContext, 117);

                    break;
            }
    }


    /**
     * Style 2 converts fixed sp sizes (38, 14, 14) to pixels, style 1 reads its own dimension
     * resources, and style 0 reads the dimension ids held by WidgetTheme. Each case then passes
     * the pixel sizes through limitSpValue with its own limit arguments to get the font sizes.
     */
    private void initSize() {
            switch (widgetStyle) {
                case 2:
                    mTempSize = spToPx(mContext, 38);
                    mSymbolSize = spToPx(mContext, 14);
                    mConditionSize = spToPx(mContext, 14);
                    tempFont = limitSpValue(mContext, 5, mTempSize);
                    symbolFont = limitSpValue(mContext, 4, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 4, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 1);
                    maxConditionWidth = dpToPx(mContext, 117);
                    break;
                case 1:
                    mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget_2X2_size_rom_14);
                    mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget_2X2_size_rom_14);
                    mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget_2X2_size_rom_14);
                    tempFont = limitSpValue(mContext, 5, mTempSize);
                    symbolFont = limitSpValue(mContext, 3, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 3, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 3);
                    maxConditionWidth = dpToPx(mContext, 90);
                    break;
                case 0:
                    mTempSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempLayoutTextSize);
                    mSymbolSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempSymbolTextSize);
                    mConditionSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveConditionTextSize);
                    tempFont = limitSpValue(mContext, 5, mTempSize);
                    symbolFont = limitSpValue(mContext, 3, mSymbolSize);
                    conditionFont = limitSpValue(mContext, 3, mConditionSize);
                    numberMargin = dpToPx(mContext, 1);
                    symbolMarginTemp = dpToPx(mContext, 2);
                    maxConditionWidth = dpToPx(mContext, 117);
                    break;
                // Other styles change nothing, so the size fields keep their earlier values, which
                // are zero on the first call.
                default:break;
            }
    }

    private void initPaintColor(){
        switch (widgetStyle) {
            // Styles 0 and 1 draw every part in day_high_temp_color; in simple mode the number and
            // unit take mMainColor and the condition takes mForceColor.
            case 0:
            case 1:
                tempColor = mContext.getColor(R.color.day_high_temp_color);
                conditionColor = mContext.getColor(R.color.day_high_temp_color);
                symbolColor = tempColor;
                if (mIsSimple) {
                    tempColor = mMainColor;
                    symbolColor = mMainColor;
                    conditionColor = mForceColor;
                }
                break;
            case 2:
                // Style 2 starts from the night color and switches to the day color when mIsDay is
                // set; mMainColor replaces it only when the view is both simple and day. The unit
                // and condition always follow the temperature color.
                tempColor = mContext.getColor(R.color.weather_2x2_new_temp_night_color);
                if (mIsDay) {
                    tempColor = mContext.getColor(R.color.widget22_new_city_name);
                }
                if (mIsSimple  && mIsDay) {
                    tempColor = mMainColor;
                }
                symbolColor = tempColor;
                conditionColor = tempColor;
                break;
            default:break;
        }

        // All paints are colored through AppUtils.setPaintColor, and the old, new and default
        // paints of each part get the same color.
        AppUtils.getInstance(mContext).setPaintColor(newNumberPaint, tempColor);
        AppUtils.getInstance(mContext).setPaintColor(oldNumberPaint, tempColor);
        AppUtils.getInstance(mContext).setPaintColor(unitPaint, symbolColor);
        AppUtils.getInstance(mContext).setPaintColor(defaltNumberPaint, tempColor);
        AppUtils.getInstance(mContext).setPaintColor(newConditionPaint, conditionColor);
        AppUtils.getInstance(mContext).setPaintColor(oldConditionPaint, conditionColor);
        AppUtils.getInstance(mContext).setPaintColor(defalutConditionPaint, conditionColor);
        // The unit alpha is set after setPaintColor, so styles 0 and 1 draw the unit at 153 of
        // 255, which is 60% opacity.
        if(widgetStyle==0 || widgetStyle==1){
            unitPaint.setAlpha(153);
        }
    }


    /**
     * Each call moves the previous new sign and digits into the old fields before parsing, so this
     * must run once per setData, after newNumber is updated. Input of more than two digits puts
     * all but the last digit in the tens field, and input of none clears both digit fields. Each
     * margin is numberMargin only when the part before it is present, so a missing sign
     * or tens digit adds no gap.
     */
    private void splitNumber(){
        oldSign = newSign;
        oldOnesNumber = newOnesNumber;
        oldTensNumber = newTensNumber;

        // Any '-' anywhere in the string sets the sign, and every '-' is then removed. For
        // example, "-12" gives sign "-", tens "1" and ones "2"; "105" goes to the default case and
        // gives tens "10" and ones "5".
        if(newNumber.contains("-")){
            newSign = "-";
        } else {
            newSign = "";
        }
        String digits = newNumber.replace("-","");
        switch(digits.length()){
            case 1:
                newOnesNumber = String.valueOf(digits.charAt(0));
                newTensNumber = "";
                break;
            case 2:
                newOnesNumber = String.valueOf(digits.charAt(1));
                newTensNumber = String.valueOf(digits.charAt(0));
                break;
            default:
                newOnesNumber = digits.isEmpty() ? "" : digits.substring(digits.length() - 1);
                newTensNumber = digits.isEmpty() ? "" : digits.substring(0, digits.length() - 1);
                break;
        }
        LogUtils.logInfo(TAG,"splitNumber:" + newSign + "//" + newOnesNumber + "//" + newTensNumber);

        if(newSign.isEmpty()){
            marginSign = 0;
        }else {
            marginSign = numberMargin;
        }

        if(newTensNumber.isEmpty()){
            marginNumberTens = 0;
        } else {
            marginNumberTens = numberMargin;
        }

        if(oldSign.isEmpty()){
            oldMarginSign = 0;
        } else {
            oldMarginSign = numberMargin;
        }

        if(oldTensNumber.isEmpty()){
            oldMarginNumberTens = 0;
        } else {
            oldMarginNumberTens = numberMargin;
        }

        // Each flag compares the value just shifted into the old field with the new split. The
        // condition flag relies on setData having already shifted newCondition into oldCondition.
        isSignChange = !oldSign.equals(newSign);
        isOneNumberChange = !oldOnesNumber.equals(newOnesNumber);
        isTensNumberChange = !oldTensNumber.equals(newTensNumber);
        isConditionChange = !oldCondition.equals(newCondition);

    }

    /**
     * While animating, a changed part is drawn once with the old paint at its old x and once with
     * the new paint at its new x, and an unchanged part is drawn once with the default paint. The
     * unchanged sign stays at newSignX, while unchanged digits use the move offsets.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isAnimating){
            if(isSignChange){
                canvas.drawText(oldSign,oldSignX,tempBaseline,oldNumberPaint);
                canvas.drawText(newSign,newSignX,tempBaseline,newNumberPaint);
            } else {
                canvas.drawText(newSign, newSignX, tempBaseline,defaltNumberPaint);
            }

            if(isTensNumberChange) {
                canvas.drawText(oldTensNumber, oldTensNumberX, tempBaseline,oldNumberPaint);
                canvas.drawText(newTensNumber, newTensNumberX, tempBaseline, newNumberPaint);
            } else {
                canvas.drawText(newTensNumber,tenNumberMove,tempBaseline,defaltNumberPaint);
            }

            if(isOneNumberChange) {
                canvas.drawText(oldOnesNumber, oldOnesNumberX, tempBaseline, oldNumberPaint);
                canvas.drawText(newOnesNumber, newOnesNumberX, tempBaseline, newNumberPaint);
            } else {
                canvas.drawText(newOnesNumber,oneNumberMove,tempBaseline,defaltNumberPaint);
            }

            if(!isBidi){
                // In left-to-right mode both condition copies share unitMove as their x, the same
                // x as the unit, and differ only in paint.
                if(isConditionChange) {
                    canvas.drawText(oldCondition, unitMove, conditionBaseline, oldConditionPaint);
                    canvas.drawText(newCondition, unitMove, conditionBaseline, newConditionPaint);
                } else {
                    canvas.drawText(newCondition, unitMove, conditionBaseline, defalutConditionPaint);
                }
            } else {
                if(isConditionChange) {
                    canvas.drawText(oldCondition, conditionMove, conditionBaseline, oldConditionPaint);
                    canvas.drawText(newCondition, conditionMove, conditionBaseline, newConditionPaint);
                } else {
                    canvas.drawText(newCondition, conditionMove, conditionBaseline, defalutConditionPaint);
                }
            }

            canvas.drawText(unit,unitMove,symbolBaseline,unitPaint);

        } else {
            // Empty parts are skipped when idle; the unit and condition are always drawn, even
            // when empty.
            if(!newSign.isEmpty()){
                canvas.drawText(newSign,newSignX,tempBaseline,defaltNumberPaint);
            }
            if(!newTensNumber.isEmpty()){
                canvas.drawText(newTensNumber,newTensNumberX,tempBaseline,defaltNumberPaint);
            }

            if(!newOnesNumber.isEmpty()){
                canvas.drawText(newOnesNumber,newOnesNumberX,tempBaseline,defaltNumberPaint);
            }

            canvas.drawText(unit,newUnitX,symbolBaseline,unitPaint);

            if(isBidi){
                canvas.drawText(newCondition,newConditionX,conditionBaseline,newConditionPaint);
            } else {
                // In left-to-right mode the condition starts at the unit's x and sits lower
                // because it uses conditionBaseline instead of symbolBaseline.
                canvas.drawText(newCondition,newUnitX,conditionBaseline,newConditionPaint);
            }

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // The width is taken from the spec size in every measure mode and then used by
        // calculateWidth to lay out the right-to-left positions.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        calculateWidth();
        // The minimum height is 22dp, or 30dp for style 2. The clamped height is written back into
        // viewHeight and stays there until the next calculateWidth call recomputes it.
        int viewHeightMin = dpToPx(mContext, 22);
        if(widgetStyle == 2){
            viewHeightMin = dpToPx(mContext, 30);
        }
        if (viewHeight < viewHeightMin) {
            viewHeight = viewHeightMin;
        }
        setMeasuredDimension(viewWidth,viewHeight);
        LogUtils.logInfo(TAG,"onMeasure: viewHeight = " +  viewHeight +"//" + getHeight());
    }

    /**
     * Only the last call made during an animation is kept, because each cached call overwrites the
     * previous cache fields.
     */
    public void setData(String temper, String condition, int unitType,boolean isDay,boolean isSimple,int mainColor,int forceColor) {
        if(isAnimating){
            isNeedUpdateCache = true;
            cacheTemp = temper;
            cacheCondition = condition;
            cacheUnitType = unitType;
            cacheIsDay = isDay;
            cacheIsSimple = isSimple;
            cacheMainColor = mainColor;
            cacheForceColor = forceColor;
            StringHelper.logInt(new StringBuilder("setData isAnimating:").append(cacheTemp).append("//").append(cacheCondition).append("//"),widgetStyle,TAG);
        } else {
            isNeedUpdateCache = false;
            StringHelper.logInt(new StringBuilder("setData:").append(cacheTemp).append("//").append(cacheCondition).append("//"),widgetStyle,TAG);
            // The current values are shifted to the old fields before being replaced, so
            // splitNumber and the change flags compare against the previous call.
            oldNumber = newNumber;
            oldCondition = newCondition;
            newNumber = AppUtils.formatTemperature(unitType, temper);
            newCondition = condition;

            mIsDay = isDay;
            mIsSimple = isSimple;
            mMainColor = mainColor;
            mForceColor = forceColor;

            // unitType 1 selects the Fahrenheit unit string; every other value selects
            // temperature_unit.
            unit = mContext.getString(unitType == 1 ? R.string.temperature_unit_fahrenheit : R.string.temperature_unit);
            // The direction test runs on the number and unit together, with left-to-right as the
            // default for neutral text.
            bidi = new Bidi(newNumber + unit, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

            if (bidi.isRightToLeft() || bidi.isMixed()
                    || (AppUtils.isRtlLayout() && AppUtils.isSpecifiedLanguage("ug"))) {
                isBidi = true;
            } else {
                isBidi = false;
            }
            // && binds tighter than ||, so animation is skipped when both the number and the
            // condition are unchanged, or when there was no previous number. For example, "20" to
            // "20" with the same condition, or "" to "20", gives no animation.
            if(oldNumber.equals(newNumber) && oldCondition.equals(newCondition) || oldNumber.isEmpty()){
                isNeedAnimate = false;
            } else {
                isNeedAnimate = true;
            }
            // splitNumber must run before init, because init ends in calculateWidth, which
            // measures the split parts. It uses numberMargin from the previous init, which depends
            // only on widgetStyle.
            splitNumber();
            init();
            // With no animation, requestLayout makes onMeasure run again, which recomputes the
            // positions with the current viewWidth and applies the minimum height.
            if(isNeedAnimate) {
                initAnimator();
            } else {
                requestLayout();
            }
        }
    }

}
