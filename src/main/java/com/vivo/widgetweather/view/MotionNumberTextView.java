/*
 * Draws a weather widget's temperature as number text through the parent view, and paints a unit
 * symbol and a condition string beside it in onDraw. setData is the entry point: while the view
 * has no width or is animating it only stores its arguments in the cache fields, otherwise it
 * shifts the current number and condition into the old slots, trims the condition to fit, rebuilds
 * paints and positions through init, sets the text and may start the progress animator. onMeasure
 * records the size, replays data cached before the first measure and recomputes right-to-left
 * positions when the width changes. widgetStyle, read from a layout attribute, selects sizes,
 * colors and offsets throughout.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.RemoteViews;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.TextBounds;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;
import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.torviria.widget.teltano.VMotionNumberTextView;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import app.render.state.NumberChangeEffectConfig;
import textEffect.TextMeasureUtils;

import java.text.Bidi;
import java.util.Locale;

/**
 * Registered as a RemoteViews view; the four IVivoWidgetBase callbacks below are the host-facing
 * hooks, and only onWidgetStateChange has an effect.
 */
@RemoteViews.RemoteView
public class MotionNumberTextView extends VMotionNumberTextView implements IVivoWidgetBase  {

    private static final String TAG = "MotionNumberTextView";
    private final Context mContext;
    /**
     * Formatted temperature from the latest applied setData; it becomes oldNumber on the next
     * applied call.
     */
    private String newNumber = "";
    /**
     * Last number actually pushed as view text, compared in setData so the same number is not set
     * twice unless a forced set was requested.
     */
    private String mLastSetNumber = "";

    private String oldNumber = "";
    /**
     * Keeps its previous value when setData receives an empty condition, and may hold an
     * ellipsized form of the input.
     */
    private String newCondition = "";
    private String oldCondition = "";
    /**
     * Unit symbol string, chosen in setData from the temperature unit type.
     */
    private String unit = "";

    /**
     * Stays -1 without the layout attribute, in which case no size case matches and all size
     * fields keep their default of zero.
     */
    private int widgetStyle = -1;

    private Paint defaltNumberPaint;
    private Paint burmeseNumberPaint;
    Paint oldConditionPaint;
    Paint newConditionPaint;
    /**
     * Used both to measure the ellipsized condition in setData and to draw an unchanged condition
     * during animation.
     */
    private TextPaint defalutConditionPaint;
    private Paint unitPaint;

    private boolean isBurmeseLanguage;
    /**
     * The m*Size fields hold raw pixel sizes, and the *Font fields hold those sizes after
     * VivoBlurFontUtils.limitSpValue; the paints take the *Font values.
     */
    private float mSymbolSize;
    private float mTempSize;
    private float mConditionSize;
    private float tempFont;
    private float symbolFont;
    private float conditionFont;
    /**
     * Pixel gap between the end of the number text and the unit or condition.
     */
    private int symbolMarginTemp;

    private int mMainColor;
    private int mForceColor;



    private boolean mIsDay = true;
    private boolean mIsSimple = false;
    /**
     * Only the eight-argument setData overload sets this, so calls through the seven-argument
     * overload keep the last value.
     */
    boolean mIsOpenMY;
    /**
     * The cache fields hold the arguments of a deferred setData call; onMeasure replays them
     * through the eight-argument overload.
     */
    String cacheTemp;
    String cacheCondition;
    int cacheUnitType;
    boolean cacheIsDay;
    boolean cacheIsSimple;
    int cacheMainColor;
    int cacheForceColor;

    /**
     * Set by setData when the number or condition changed from a real previous value, neither
     * value being "--".
     */
    boolean isNeedAnimate = false;
    /**
     * While true, setData only caches its arguments; onDraw draws the unit at unitMove and the
     * condition at unitMove or conditionMove.
     */
    boolean isAnimating = false;
    /**
     * True when number plus unit is right-to-left or mixed, or the layout is right-to-left;
     * switches to right-aligned positions.
     */
    private boolean isBidi = false;
    private boolean isConditionChange = false;

    /**
     * Horizontal draw positions for the condition (right-to-left case) and the unit while
     * isAnimating is true.
     */
    float conditionMove;
    float unitMove;
    BlurMaskFilter blurMaskFilterIn;
    BlurMaskFilter blurMaskFilterOut;
    float oldBlur = 0.1f;
    float newBlur = 20f;
    int oldAlpha = 255;
    int newAlpha = 0;

    /**
     * isNeedMeasureUpdateCache is set when setData arrives before any width is known and is
     * consumed in onMeasure; isNeedUpdateCache is set when setData arrives mid-animation.
     */
    boolean isNeedUpdateCache = false;
    private boolean isNeedMeasureUpdateCache = false;

    /**
     * Near-zero blur applied to newConditionPaint in onDraw together with restoring full alpha.
     */
    private final BlurMaskFilter mConditionPaintBlurFilter;

    //动画相关插值器
    final SpringInterpolator2 oldBlurInterpolator;
    final SpringInterpolator2 oldAlphaInterpolator;
    final SpringInterpolator2 newBlurInterpolator;
    final SpringInterpolator2 newAlphaInterpolator;
    final SpringInterpolator2 moveInterpolator;
    private final LinearInterpolator linearInterpolator;

    /**
     * Applies one weather reading, or defers it when it cannot be laid out yet. Width comes first,
     * so an unmeasured view always caches into the measure flag even if an animation is running.
     */
    public void setData(String temp, String condition, int tempUnit, boolean isDay, boolean isSimple, int tempColor, int conditionColor) {
        if (viewWidth <= 0 || isAnimating) {
            if (viewWidth <= 0) {
                isNeedMeasureUpdateCache = true;
            } else {
                isNeedUpdateCache = true;
            }
            cacheTemp = temp;
            cacheCondition = condition;
            cacheUnitType = tempUnit;
            cacheIsDay = isDay;
            cacheIsSimple = isSimple;
            cacheMainColor = tempColor;
            cacheForceColor = conditionColor;
            StringHelper.logInt(new StringBuilder("setData isAnimating:" + isAnimating + "//" + cacheTemp + "//" + cacheCondition + "//"), widgetStyle, TAG);
            return;
        }
        isNeedUpdateCache = false;
        StringHelper.logInt(new StringBuilder("setData:" + cacheTemp + "//" + cacheCondition + "//"), widgetStyle, TAG);

        // Shifting before assigning lets the comparisons below and calculateWidth see both the
        // previous and the new values.
        oldNumber = newNumber;
        oldCondition = newCondition;
        newNumber = AppUtils.formatTemperature(tempUnit, temp);

        if (!TextUtils.isEmpty(condition)) {
            newCondition = condition;
        }

        //动态加载该状态的气温和天气文字最大长度 如果超过了该长度则ellipsize
        if ((1 == widgetStyle)
                || (0 == widgetStyle || 3 == widgetStyle) && !AppUtils.isChineseLanguage()) {
            // The width of the formatted number is subtracted from the space available for the
            // condition.
            float tempMax = defaltNumberPaint.measureText(newNumber);
            float conditionMaxWidth;
            if (widgetStyle == 0 || widgetStyle == 3) {
                // For styles 0 and 3 the condition gets half the view minus the number, e.g.
                // viewWidth 400 and tempMax 120 leave 80 px; for style 1 it is the full width
                // minus number minus 45 dp, e.g. 400 - 120 - 135 = 145 px where 45 dp is 135 px.
                conditionMaxWidth = viewWidth / 2f - tempMax;
                WidgetTheme.getInstance(mContext);
            } else {
                conditionMaxWidth = viewWidth - tempMax - AppUtils.dpToPx(mContext, 45);
            }
            // A non-positive budget leaves the condition untrimmed.
            if (conditionMaxWidth > 0) {
                String temString = (String) TextUtils.ellipsize(newCondition, defalutConditionPaint, conditionMaxWidth, TextUtils.TruncateAt.END);
                // TextUtils.ellipsize can return an empty string when even an ellipsis does not
                // fit, so the first character plus an ellipsis is kept instead of showing nothing.
                if (TextUtils.isEmpty(temString) && !TextUtils.isEmpty(newCondition)) {
                    temString = newCondition.charAt(0) + "…";
                }
                newCondition = temString;
            }
            LogUtils.logInfo(TAG, "setData conditionMaxWidth = " + conditionMaxWidth + "，viewWidth = " + viewWidth + "，newCondition = " + newCondition);
        }

        mIsDay = isDay;
        mIsSimple = isSimple;
        mMainColor = tempColor;
        mForceColor = conditionColor;

        // A unit type of 1 picks the Fahrenheit symbol; every other value picks the default
        // symbol.
        unit = tempUnit == 1 ? mContext.getString(R.string.temperature_unit_fahrenheit) : mContext.getString(R.string.temperature_unit);
        // Direction is detected over number and unit together, defaulting to left-to-right when no
        // strong character is found.
        bidi = new Bidi((newNumber + unit), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        isBidi = bidi.isRightToLeft() || bidi.isMixed() || AppUtils.isRtlLayout();

        // The first reading (oldNumber empty) and any transition to or from "--" never animate, so
        // placeholder values switch instantly.
        if ((oldNumber.equals(newNumber) && oldCondition.equals(newCondition))
                || oldNumber.isEmpty()
                || "--".equals(newNumber)
                || "--".equals(oldNumber)) {
            isNeedAnimate = false;
        } else {
            isNeedAnimate = true;
        }
        isConditionChange = !oldCondition.equals(newCondition);
        // init runs after the new condition, unit, colors and isBidi are set, because it rebuilds
        // paints and recalculates widths and positions from them.
        init();

        // Setting the text only on change, or when forced, avoids restarting the parent's number
        // effect for an unchanged value.
        if (!newNumber.equals(mLastSetNumber) || isForceSetText) {
            if (isCanAnimate) {
                setCountDownText(newNumber);
            } else {
                // Without animation the text is wrapped in bidi embedding and applied as an effect
                // text whose bounds span from the first to the last character index.
                String text = EffectUtils.wrapInBidiEmbedding(newNumber);
                TextBounds bounds = new TextBounds(0, text.length() - 1);
                TextMeasureUtils.applyEffectText(this, text, bounds);
            }
            mLastSetNumber = newNumber;
            isForceSetText = false;
        }
        StringHelper.logBoolean(new StringBuilder("setData:" + oldNumber + "//" + newNumber + "//" + oldCondition + "//" + newCondition + "//" + isNeedAnimate + "//"), isCanAnimate, TAG);
        if(isNeedAnimate && isCanAnimate) {
            // The required height matches what onMeasure sets as the measured height, so a layout
            // pass is requested only when the current height is too small.
            int allHeight = viewHeight + mPaddingTop;
            int height = getHeight();
            StringHelper.logInt(new StringBuilder("requireHeight = " + allHeight + "，height = " + height + "，mPaddingTop = "), mPaddingTop, TAG);
            if (allHeight > height) {
                requestLayout();
            }
            initAnimator();
        } else {
            // Without animation the new widths and positions still need a layout pass to take
            // effect.
            requestLayout();
        }
    }

    public void setData(String temp, String condition, int tempUnit, boolean isDay, boolean isSimple, int tempColor, int conditionColor, boolean isOpenMY) {
        mIsOpenMY = isOpenMY;
        setData(temp, condition, tempUnit, isDay, isSimple, tempColor, conditionColor);
    }

    /**
     * The one-argument constructor passes null attrs, so widgetStyle stays -1.
     */
    public MotionNumberTextView(Context context) {
        this(context,null);
    }

    public MotionNumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * widgetStyle must be read and mContext assigned before init, since initSize switches on the
     * style and every paint setup uses the context.
     */
    public MotionNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null != attrs) {
            // Attribute index 0 of the NumberChangeView styleable supplies widgetStyle.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberChangeView);
            widgetStyle = typedArray.getInt(0, -1);
            typedArray.recycle();
        }

        mContext = context;
        // The parent's number-change effect is configured with blur disabled before any text is
        // set.
        NumberChangeEffectConfig config = new NumberChangeEffectConfig();
        config.blurEnabled = false;
        config.gapBlurLength = 0.1f;
        setConfig(config);
        
        // Each spring interpolator gets a minimum visible change of 1E-6 so very small eased steps
        // still register.
        oldBlurInterpolator = new SpringInterpolator2(0f, 1f, 0.25f, 0f, 1);
        oldBlurInterpolator.setMinimumVisibleChange(1E-6f);
        oldAlphaInterpolator = new SpringInterpolator2(1f, 0f, 0.5f, 0f, 1);
        oldAlphaInterpolator.setMinimumVisibleChange(1E-6f);
        newBlurInterpolator = new SpringInterpolator2(0f, 1f, 0.5f, 0f, 1);
        newBlurInterpolator.setMinimumVisibleChange(1E-6f);
        newAlphaInterpolator = new SpringInterpolator2(0f, 1f, 0.25f, 0f, 1);
        newAlphaInterpolator.setMinimumVisibleChange(1E-6f);
        moveInterpolator = new SpringInterpolator2(0f, 1f, 0.5f, 0f, 1);
        moveInterpolator.setMinimumVisibleChange(1E-6f);
        linearInterpolator = new LinearInterpolator();
        mConditionPaintBlurFilter = new BlurMaskFilter(0.1F, BlurMaskFilter.Blur.NORMAL);
        //文案方向跟随系统语言
        setTextDirection(TEXT_DIRECTION_LOCALE);
        // Runs with empty number, condition and unit, so the first calculateWidth measures empty
        // strings.
        init();
    }

    /**
     * Besides widths, this derives the number line height, the vertical lift, the condition and
     * unit baselines and the resting x positions used by onDraw.
     */
    private void calculateWidth() {
        conditionRect = new Rect();
        unitRect = new Rect();

        Paint.FontMetrics fontMetrics = defaltNumberPaint.getFontMetrics();
        // Line height of the number paint; onMeasure later raises it to at least 30 dp.
        viewHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        conditionViewHeight = (int) tempFont;
        WidgetTheme.getInstance(mContext);
        boolean isMyanmarLanguage = false;
        // The Myanmar check applies only to style 2 and affects only the vertical offset below.
        if (widgetStyle == 2) {
            String language = Locale.getDefault().getLanguage();
            LogUtils.logInfo("WeatherUtils", "isBurmeseLanguage language = " + language);
            isMyanmarLanguage = "my".equals(language);
        }
        // Style 2 outside Myanmar lifts the parent's text by 6 dp for Arabic and 4 dp otherwise;
        // other cases use 4 dp and 3 dp.
        if (widgetStyle == 2 && !isMyanmarLanguage) {
            if (AppUtils.isArabicLanguage()) {
                mYOffset = AppUtils.dpToPx(mContext, 6);
            } else {
                mYOffset = AppUtils.dpToPx(mContext, 4);
            }
        } else {
            if (AppUtils.isArabicLanguage()) {
                mYOffset = AppUtils.dpToPx(mContext, 4);
            } else {
                mYOffset = AppUtils.dpToPx(mContext, 3);
            }
        }

        newConditionPaint.getTextBounds(newCondition, 0, newCondition.length(), conditionRect);
        // Puts the condition near the bottom of a box tempFont pixels tall, e.g. height 120, rect
        // bottom 8 and 3 dp of 9 px give a baseline of 103.
        conditionBaseline = conditionViewHeight - Math.abs(conditionRect.bottom) - AppUtils.dpToPx(mContext, 3);

        newConditionWidth = newConditionPaint.measureText(newCondition);
        oldConditionWidth = oldConditionPaint.measureText(oldCondition);


        unitPaint.getTextBounds(unit, 0, unit.length(), unitRect);
        // unitRect.top is negative above the baseline, so its absolute value plus 3 dp sets the
        // unit's top about 3 dp below the top edge, e.g. top -30 plus 9 gives 39.
        symbolBaseline = Math.abs(unitRect.top) + AppUtils.dpToPx(mContext, 3);
        unitWidth = unitPaint.measureText(unit);

        float oldTemperatureWidth;
        float newTemperatureWidth;
        // The Burmese paint, sized at half the font, measures the number only for overseas
        // Burmese, matching the text size chosen in init.
        if (isBurmeseLanguage && AppUtils.isOverseas) {
            oldTemperatureWidth = burmeseNumberPaint.measureText(oldNumber);
            newTemperatureWidth = burmeseNumberPaint.measureText(newNumber);
        } else {
            oldTemperatureWidth = defaltNumberPaint.measureText(oldNumber);
            newTemperatureWidth = defaltNumberPaint.measureText(newNumber);
        }

        // Right-to-left content is anchored to the right edge, e.g. viewWidth 300, number 80, gap
        // 6 and unit 20 give a unit x of 194.
        if (isBidi) {
            oldUnitX = viewWidth - oldTemperatureWidth - symbolMarginTemp - unitWidth;
            newUnitX = viewWidth - newTemperatureWidth - symbolMarginTemp - unitWidth;
            oldConditionX = viewWidth - oldTemperatureWidth - symbolMarginTemp - oldConditionWidth;
            newConditionX = viewWidth - newTemperatureWidth - symbolMarginTemp - newConditionWidth;
        } else {
            // Left-to-right positions depend only on the number width, e.g. 80 + 6 gives 86; no
            // condition x is set here because onDraw draws the condition at newUnitX in this case.
            oldUnitX = oldTemperatureWidth + symbolMarginTemp;
            newUnitX = newTemperatureWidth + symbolMarginTemp;
        }
    }

    /**
     * Recreates all paints on every call, so state left on them, such as a mask filter or alpha,
     * does not carry over.
     */
    private void init() {
        unitPaint = new Paint();
        newConditionPaint = new Paint();
        oldConditionPaint = new Paint();
        defalutConditionPaint = new TextPaint();
        defaltNumberPaint = new Paint();

        //缅甸语特殊适配
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        LogUtils.logInfo("WeatherUtils", "language= " + language + ", country=" + country);

        // Burmese is detected only for the MM or ZG country codes. It switches to a dedicated
        // number paint and vertically centred gravity.
        if ("my".equals(language) && ("MM".equals(country) || "ZG".equals(country))) {
            // Burmese gets its own anti-aliased number paint, but that paint is sized only in the
            // overseas branch below.
            isBurmeseLanguage = true;
            burmeseNumberPaint = new Paint();
            burmeseNumberPaint.setAntiAlias(true);
            setGravity(Gravity.CENTER_VERTICAL);
        } else {
            isBurmeseLanguage = false;
        }
        WidgetTheme.getInstance(mContext);
        // Sizes must be known before any text size is applied below.
        initSize();

        //海外缅甸语温度数字需要缩小以下
        if (AppUtils.isOverseas && isBurmeseLanguage) {
            // Overseas Burmese uses half the limited font size, e.g. 120 px becomes 60 px, for
            // both the Burmese paint and the view's text.
            float fontSize = tempFont / 2;
            if (burmeseNumberPaint == null) {
                burmeseNumberPaint = new Paint();
            }
            burmeseNumberPaint.setTextSize(fontSize);
            AppUtils.setSystemFontPaint(burmeseNumberPaint, 600, AppUtils.pxToDp(mContext, fontSize), false);

            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tempFont);
        }

        // The view's system font weight uses the raw mTempSize converted to dp, while the paint
        // sizes use the limited tempFont.
        AppUtils.setSystemFont(this, 600, AppUtils.pxToDp(mContext, mTempSize), false);

        defaltNumberPaint.setTextSize(tempFont);
        AppUtils.setSystemFontPaint(defaltNumberPaint, 600, AppUtils.pxToDp(mContext, mTempSize), false);

        unitPaint.setTextSize(symbolFont);
        if(widgetStyle == 2){
            WidgetTheme.getInstance(mContext);
        }
        // The unit is set at weight 700 and additionally drawn with fake bold below.
        AppUtils.setSystemFontPaint(unitPaint, 700, AppUtils.pxToDp(mContext, mSymbolSize), true);

        newConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(newConditionPaint, 600, AppUtils.pxToDp(mContext, mConditionSize), false);

        oldConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(oldConditionPaint, 600, AppUtils.pxToDp(mContext, mConditionSize), false);

        defalutConditionPaint.setTextSize(conditionFont);
        AppUtils.setSystemFontPaint(defalutConditionPaint, 600, AppUtils.pxToDp(mContext, mConditionSize), false);
        // Colors are applied only after all paints exist, and before calculateWidth.
        initPaintColor();
        defaltNumberPaint.setAntiAlias(true);
        unitPaint.setAntiAlias(true);
        unitPaint.setFakeBoldText(true);
        newConditionPaint.setAntiAlias(true);
        oldConditionPaint.setAntiAlias(true);
        defalutConditionPaint.setAntiAlias(true);
        // Runs last so measurements use the final sizes and fonts.
        calculateWidth();
    }

    /**
     * The animator is created once as a linear 0 to 1 progress over 1000 ms. Easing comes from the
     * SpringInterpolator2 interpolators applied in the listeners.
     */
    private void initAnimator() {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, 1);
            progressAnimator.setInterpolator(linearInterpolator);
            progressAnimator.setDuration(1000);
        }
        // Each listener receives this view.
        progressAnimator.addUpdateListener(new MotionNumberUpdateListener(this));
        progressAnimator.addListener(new MotionNumberAnimatorListener(this));
        progressAnimator.start();
    }

    /**
     * Null until the first animated setData creates it.
     */
    ValueAnimator progressAnimator = null;
    /**
     * Upward shift applied only around the parent's own onDraw.
     */
    private float mYOffset = 0.0f;
    /**
     * Top padding captured in onMeasure; the unit and condition are drawn shifted down by it.
     */
    private int mPaddingTop = 0;

    /**
     * Alternative sizing by style: style 1 checks whether the desktop layout is 5, and style 2
     * picks its temperature size from the forced-update flag and the desktop layout, falling back
     * to 40 sp.
     */
    private void initPadSize() {
        switch (widgetStyle) {
            case 0:
                mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_layout_text_size_b);
                mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_symbol_text_size_b);
                mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_text_size_b);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 5, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 2.5f);
                break;
            case 1:
                if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
                    mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget6x5_2X2_size);
                    mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget6x5_2X2_size);
                    mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget6x5_2X2_size);
                } else {
                    mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget_2X2_size);
                    mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget_2X2_size);
                    mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget_2X2_size);
                }
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 5, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 2.5f);
                break;
            case 2:
                if (AppUtils.getInstance(mContext).needForceUpdate) {
                    if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
                        mTempSize = VivoBlurFontUtils.spToPx(mContext, getResources().getDimension(R.dimen.temp_font_size_jy));
                    } else if (WidgetTheme.getInstance(mContext).currentDesktopLayout == AppUtils.maxConditionLevel) {
                        mTempSize = VivoBlurFontUtils.spToPx(mContext, getResources().getDimension(R.dimen.temp_font_size_land_6x5_pad_horizontal));
                    } else {
                        mTempSize = VivoBlurFontUtils.spToPx(mContext, 40f);
                    }
                } else {
                    mTempSize = VivoBlurFontUtils.spToPx(mContext, 40f);
                }
                mSymbolSize = VivoBlurFontUtils.spToPx(mContext, 15f);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 4, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 4, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 4, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 1);
                break;
            case 3:
                mTempSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempLayoutTextSize);
                mSymbolSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempSymbolTextSize);
                mConditionSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveConditionTextSize);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 5, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 2.5f);
                break;
        }
    }

    /**
     * Sets raw sizes, limited font sizes and the number-to-unit gap per style; styles 0 and 3
     * share theme dimensions, and their symbol limit level is 5 overseas instead of 3.
     */
    private void initSize() {
        switch (widgetStyle) {
            case 0:
            case 3:
                mTempSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempLayoutTextSize);
                mSymbolSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveTempSymbolTextSize);
                mConditionSize = mContext.getResources().getDimension(WidgetTheme.getInstance(mContext).liveConditionTextSize);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 5, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, !AppUtils.isOverseas ? 3 : 5, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 2);
                break;
            case 1:
                mSymbolSize = mContext.getResources().getDimension(R.dimen.live_temp_unit_weather_widget_2X2_size_rom_14);
                mTempSize = mContext.getResources().getDimension(R.dimen.live_temp_weather_widget_2X2_size_rom_14);
                mConditionSize = mContext.getResources().getDimension(R.dimen.live_condition_weather_widget_2X2_size_rom_14);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 5, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 3, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 3);
                break;
            case 2:
                // Style 2 uses fixed sp sizes instead of dimension resources.
                mTempSize = VivoBlurFontUtils.spToPx(mContext, 38f);
                mSymbolSize = VivoBlurFontUtils.spToPx(mContext, 14f);
                mConditionSize = VivoBlurFontUtils.spToPx(mContext, 14f);
                tempFont = VivoBlurFontUtils.limitSpValue(mContext, 1, mTempSize);
                symbolFont = VivoBlurFontUtils.limitSpValue(mContext, 1, mSymbolSize);
                conditionFont = VivoBlurFontUtils.limitSpValue(mContext, 4, mConditionSize);
                symbolMarginTemp = AppUtils.dpToPx(mContext, 1);
                break;
        }
    }

    /**
     * Picks temperature, unit and condition colors from style, simple mode and day state, then
     * pushes them to the paints.
     */
    private void initPaintColor() {
        if (widgetStyle == 0 || widgetStyle == 1 || widgetStyle == 3) {
            tempColor = mContext.getColor(R.color.day_high_temp_color);
            conditionColor = mContext.getColor(R.color.day_high_temp_color);
            symbolColor = tempColor;
            // Simple mode replaces the resource colors with the caller's temperature and condition
            // colors.
            if (mIsSimple) {
                tempColor = mMainColor;
                symbolColor = mMainColor;
                conditionColor = mForceColor;
            }

            // Overseas with mIsOpenMY uses fixed ARGB values that override simple-mode colors for
            // the number and unit.
            if (AppUtils.isOverseas && mIsOpenMY) {
                WidgetTheme.getInstance(mContext);
                tempColor = -16749473;
                WidgetTheme.getInstance(mContext);
                symbolColor = -11289428;
            }
        } else if (widgetStyle == 2) {
            int color = mContext.getColor(R.color.weather_2x2_new_temp_night_color);
            // Style 2 defaults to the night color, switches to the city-name color by day and uses
            // the caller's color only in simple mode by day.
            if (mIsDay) {
                color = mContext.getColor(R.color.widget22_new_city_name);
            }
            if (mIsSimple && mIsDay) {
                color = mMainColor;
            }
            tempColor = color;
            symbolColor = color;
            conditionColor = color;
        }

        AppUtils.getInstance(mContext).setPaintColor(unitPaint, symbolColor);
        AppUtils.getInstance(mContext).setPaintColor(defaltNumberPaint, tempColor);
        // The parent's own text color follows the number paint so both draw the number in one
        // color.
        setTextColor(defaltNumberPaint.getColor());
        AppUtils.getInstance(mContext).setPaintColor(newConditionPaint, conditionColor);
        AppUtils.getInstance(mContext).setPaintColor(oldConditionPaint, conditionColor);
        AppUtils.getInstance(mContext).setPaintColor(defalutConditionPaint, conditionColor);

        if (widgetStyle == 0 || widgetStyle == 1 || widgetStyle == 3) {
            // Applied after the unit color is set; (int)(255f * 0.6f) gives an alpha of 153.
            unitPaint.setAlpha((int) (255f * 0.6f));
        }
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // No shortcut data is offered.
        return null;
    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    @Override
    public void onWidgetStateChange(int state, Bundle extras) {
        // State 40 turns animation off; any other state turns it back on.
        isCanAnimate = state == 40 ? false : true;
        DetectManager.getInstance().notifyWidgetStateChange(state, extras);
    }

    @Override
    public void updateWidgetId(int appWidgetId) {

    }

    /**
     * Resting x positions computed in calculateWidth; the condition x values are only set and used
     * in the right-to-left case.
     */
    private Bidi bidi;
    private float unitWidth;
    float newUnitX;
    float oldUnitX;
    private Rect unitRect;

    private float newConditionWidth;
    private float oldConditionWidth;

    float newConditionX;
    float oldConditionX;

    private Rect conditionRect;
    private int conditionViewHeight;
    /**
     * viewHeight is the number line height, at least 30 dp after a measure; viewWidth stays 0
     * until the first measure, which makes setData defer.
     */
    private int viewHeight;
    private int viewWidth;
    private float conditionBaseline;
    private float symbolBaseline;

    private int tempColor;
    private int symbolColor;
    private int conditionColor;

    /**
     * Controls both whether setData uses the animated countdown text and whether it starts the
     * animator.
     */
    private boolean isCanAnimate = true;

    /**
     * Set by setForceSetText and cleared once setData pushes the text.
     */
    private boolean isForceSetText = false;

    /**
     * The number itself comes from the parent's drawing; this method adds the unit and condition
     * on top.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.save();
        // Only the parent's text is lifted by mYOffset; the restore keeps the unit and condition
        // unaffected by it.
        canvas.translate(0, -mYOffset);
        super.onDraw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(0, mPaddingTop);
        if (isAnimating) {
            // Overseas skips the condition entirely in both branches; only the unit is drawn
            // there.
            if (!AppUtils.isOverseas) {
                if (isBidi) {
                    // A changed condition draws old and new text at the same x with their own
                    // paints, so their alpha and blur can cross-fade.
                    if (isConditionChange) {
                        canvas.drawText(oldCondition, conditionMove, conditionBaseline, oldConditionPaint);
                        canvas.drawText(newCondition, conditionMove, conditionBaseline, newConditionPaint);
                    } else {
                        canvas.drawText(newCondition, conditionMove, conditionBaseline, defalutConditionPaint);
                    }
                } else {
                    if (isConditionChange) {
                        canvas.drawText(oldCondition, unitMove, conditionBaseline, oldConditionPaint);
                        canvas.drawText(newCondition, unitMove, conditionBaseline, newConditionPaint);
                    } else {
                        canvas.drawText(newCondition, unitMove, conditionBaseline, defalutConditionPaint);
                    }
                }
            }
            // The unit follows unitMove in both directions during animation.
            canvas.drawText(unit, unitMove, symbolBaseline, unitPaint);
        } else {
            canvas.drawText(unit, newUnitX, symbolBaseline, unitPaint);
            if (!AppUtils.isOverseas) {
                // After an animation newConditionPaint may be left faded, so full alpha and the
                // near-zero blur filter are restored before the resting draw.
                if(newConditionPaint.getAlpha() != 255){
                    newConditionPaint.setMaskFilter(mConditionPaintBlurFilter);
                    newConditionPaint.setAlpha(255);
                }
                if (isBidi) {
                    canvas.drawText(newCondition, newConditionX, conditionBaseline, newConditionPaint);
                } else {
                    // In left-to-right layout the condition shares the unit's x and sits lower on
                    // its own baseline.
                    canvas.drawText(newCondition, newUnitX, conditionBaseline, newConditionPaint);
                }
            }
        }
        canvas.restore();
    }


    /**
     * The width is the spec size whatever the mode, and the height is fixed to the number line
     * plus top padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int old = this.viewWidth;
        this.viewWidth = viewWidth;

        int minHeight = AppUtils.dpToPx(mContext, 30);
        // The raised value is stored back, so viewHeight stays at least 30 dp for later measures
        // and for the height check in setData.
        this.viewHeight = Math.max(viewHeight, minHeight);
        mPaddingTop = getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight + mPaddingTop);

        // Replays data that arrived before a width was known; if the width is still 0 the call
        // caches again and sets the flag again.
        if (isNeedMeasureUpdateCache) {
            isNeedMeasureUpdateCache = false;
            setData(cacheTemp, cacheCondition, cacheUnitType, cacheIsDay, cacheIsSimple, cacheMainColor, cacheForceColor, mIsOpenMY);
            LogUtils.logInfo(TAG, "onMeasure setData " + cacheTemp + "//" + cacheCondition);
        }

        // Only right-to-left positions depend on viewWidth, so they are recomputed on a real width
        // change; the first measure (old of 0) is skipped.
        if (isBidi && old > 0 && old != this.viewWidth) {
            calculateWidth();
            invalidate();
            LogUtils.logInfo(TAG, "onMeasure rtl invalidate");
        }
    }

    /**
     * Makes the next applied setData push the number text even if it equals the last one set.
     */
    public void setForceSetText() {
        this.isForceSetText = true;
    }
}
