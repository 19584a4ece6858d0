/*
 * Shows a short hour label in a widget, drawing the previous and the new value over each other
 * with an underline beneath the new one. setData is the entry point: it moves the current value
 * into oldHour, rebuilds the paints and the size through initPaint, applies the theme colours,
 * then either invalidates or starts a transition through prepareBlurAnim. onMeasure reports the
 * size that initPaint computed, and onDraw positions text with the same width and bounds fields.
 * mIsTextAnimator is shared by setData, prepareBlurAnim and initAndStartBlurAnim, so a change that
 * arrives while a transition is running is delayed until that transition ends.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.text.StringHelper;

import java.util.Locale;

/**
 * pm25峰值变化组件
 */
@RemoteViews.RemoteView
public class PmHourView extends View {
    private static final String TAG = "PmHourView";
    /**
     * Sizing template for the placeholder: when the shown text is "--", width and bounds are
     * measured from this string, so the view keeps the width of a full time instead of shrinking
     * to the dashes.
     */
    private static final String DEFAULT_FORMAT = "00:00";

    private Context mContext;

    private int viewWidth;
    private int viewHeight;

    /**
     * Paint for the new value, and oldTextPaint for the outgoing one; initPaint replaces both with
     * new instances, so any colour or alpha set on them before that call is lost. Both are visible
     * within the package.
     */
    Paint textPaint;
    Paint oldTextPaint;
    private Paint underlinePaint;

    /**
     * Width of "--" alone, used to centre the placeholder horizontally.
     */
    private float defaultTextWidth;

    /**
     * Width and bounds of the shown text, or of DEFAULT_FORMAT for the placeholder; the width
     * places the text and the underline, the rect's height sets viewHeight and its top sets the
     * baseline.
     */
    private float drawTextWidth;
    private Rect currentRect;

    /**
     * The same measurements for oldHour; these are never swapped for DEFAULT_FORMAT, so an old
     * "--" is measured as the dashes themselves.
     */
    private float oldDrawTextWidth;
    private Rect oldRect;

    /**
     * Overwritten in initPaint by the limited pixel size; DEFAULT_TEXT_SIZE_SP is the sp value
     * passed to that conversion.
     */
    private int textSize = 10;
    private static final int DEFAULT_TEXT_SIZE_SP = 10;

    //两个时间差
    private String oldHour = "--";
    /**
     * "--" is the no-value placeholder: setData maps null or empty input to it, and onDraw centres
     * it instead of aligning it to an edge.
     */
    private String currentHour = "--";

    //切换后实际绘制文本
    private String drawText = "--";

    private Resources res;

    //简洁模式
    private boolean isSimpleMode = false;
    private int simpleMainColor;
    private int simpleForceColor;

    /**
     * mOldDisappearSet is built in initAndStartBlurAnim; mNewAppearSet is only read here, for its
     * running state and remaining time. While mIsTextAnimator is true, setData drops calls that
     * carry no new value.
     */
    AnimatorSet mNewAppearSet;
    private AnimatorSet mOldDisappearSet;
    boolean mIsTextAnimator = false;

    /**
     * Set by setData when the incoming value differs from currentHour, and cleared before the
     * transition is started.
     */
    private boolean mNeedBlurAnim = false;
    int maxTextAlpha = 255;

    public PmHourView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public PmHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    public PmHourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    public PmHourView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initPaint();
    }

    /**
     * Rebuilds everything derived from the text: both bounds rects, the text size, all three
     * paints with default colours, and the view size. It runs from each constructor and again from
     * setData, so any other colours must be applied after it returns.
     */
    private void initPaint() {
        //资源
        res = mContext.getResources();
        //初始化矩形
        currentRect = new Rect();
        oldRect = new Rect();

        WidgetTheme.getInstance(mContext);
        //适配最大字体大小
        textSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, DEFAULT_TEXT_SIZE_SP);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setLetterSpacing(0.05f);
        textPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color));
        AppUtils.setSystemFontPaint(textPaint, 750, 10, true);

        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setStrokeWidth(AppUtils.dpToPx(mContext, 2.0f));
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setColor(mContext.getColor(R.color.pm25_peak_underline_color));

        //空字符宽度
        defaultTextWidth = textPaint.measureText("--");

        // The placeholder is sized from DEFAULT_FORMAT, so switching between "--" and a time of
        // the same width leaves the view size unchanged.
        if (drawText.equals("--")) {
            //获取文本信息(如宽度高度)
            textPaint.getTextBounds(DEFAULT_FORMAT, 0, DEFAULT_FORMAT.length(), currentRect);
            drawTextWidth = textPaint.measureText(DEFAULT_FORMAT);
        } else {
            //获取文本信息(如宽度高度)
            textPaint.getTextBounds(drawText, 0, drawText.length(), currentRect);
            drawTextWidth = textPaint.measureText(drawText);
        }
        //widget控件上显示高度为字体高度 + 7dp
        int textHight = currentRect.height();
        // Height is the bounds height plus 7dp; width is the text width plus 4dp, truncated to
        // int. For example, a text 30.6px wide at 3px per dp gives 30.6 + 12 = 42.6, which is
        // stored as 42.
        viewHeight = textHight + AppUtils.dpToPx(mContext, 7.0f);
        viewWidth = (int) (drawTextWidth + AppUtils.dpToPx(mContext, 4.0f));

        // In the constructors drawText and oldHour are both "--", so no layout is requested. After
        // setData they differ whenever the value changed, and the new size is then measured.
        if (!TextUtils.equals(drawText, oldHour)) {
            requestLayout();
        }

        // The old-value paint copies the size, spacing, colour and font of textPaint, but it is
        // measured against oldHour directly.
        oldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        oldTextPaint.setTextSize(textSize);
        oldTextPaint.setLetterSpacing(0.05f);
        oldTextPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color));
        AppUtils.setSystemFontPaint(oldTextPaint, 750, 10, true);

        oldTextPaint.getTextBounds(oldHour, 0, oldHour.length(), oldRect);
        oldDrawTextWidth = oldTextPaint.measureText(oldHour);
    }

    /**
     * The direction comes from the default locale, not from this view's resolved layout direction.
     */
    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public String getDrawText() {
        return drawText;
    }

    /**
     * Null or empty input is stored as "--". A value that differs from the current one starts or
     * queues a transition; an unchanged value only gets its colours reapplied and a redraw. While
     * a transition runs, an unchanged value returns at once and leaves the colours untouched.
     */
    public void setData(String currentHour, boolean isSimpleMode, int simpleMainColor, int simpleForceColor,
                        boolean isColoredMode,boolean isLandscape) {
        // Empty input counts as a change only when the current value is not already the
        // placeholder, so repeated empty updates do not animate.
        if (TextUtils.isEmpty(currentHour)) {
            if (!TextUtils.equals(this.currentHour, "--")) {
                mNeedBlurAnim = true;
            }
        } else {
            if (!TextUtils.equals(this.currentHour, currentHour)) {
                mNeedBlurAnim = true;
            }
        }

        if (mIsTextAnimator && !mNeedBlurAnim) {
            return;
        }

        // The outgoing value moves to oldHour before currentHour is replaced, so onDraw can draw
        // both during the transition.
        this.oldHour = this.currentHour;
        if (TextUtils.isEmpty(currentHour)) {
            this.currentHour = "--";
        } else {
            this.currentHour = currentHour;
        }
        this.drawText = this.currentHour;
        LogUtils.logInfo(TAG, "setData: drawText: " + this.drawText + ", oldText: " + this.oldHour);
        this.isSimpleMode = isSimpleMode;
        this.simpleMainColor = simpleMainColor;
        this.simpleForceColor = simpleForceColor;
        // This must run after drawText and oldHour are set, because it measures them, and before
        // the colour branches, because it recreates the paints with default colours.
        initPaint();

        // Simple mode uses the caller's colours. Otherwise colored mode picks the black resource
        // set, and real-time blur outside landscape then overrides either choice with the
        // translucent white or black set.
        if (this.isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(textPaint, this.simpleMainColor);
            AppUtils.getInstance(mContext).setPaintColor(oldTextPaint, this.simpleMainColor);
            AppUtils.getInstance(mContext).setPaintColor(underlinePaint, this.simpleForceColor);
        } else {
            if (isColoredMode) {//彩色背景模式
                textPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color_black));
                oldTextPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color_black));
                underlinePaint.setColor(mContext.getColor(R.color.pm25_peak_underline_color_black));
            } else {
                textPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color));
                oldTextPaint.setColor(mContext.getColor(R.color.pm25_peak_text_color));
                underlinePaint.setColor(mContext.getColor(R.color.pm25_peak_underline_color));
            }

            if (new BlurManager(mContext).showRealTimeBlur && !isLandscape) {//小窗小部件背景实时模糊并且不是横屏
                if (isColoredMode) {
                    textPaint.setColor(mContext.getColor(R.color.widget_pm_uv_80_white_text));
                    oldTextPaint.setColor(mContext.getColor(R.color.widget_pm_uv_80_white_text));
                    underlinePaint.setColor(mContext.getColor(R.color.widget_pm_uv_20_white));
                } else {
                    textPaint.setColor(mContext.getColor(R.color.widget_pm_uv_80_black_text));
                    oldTextPaint.setColor(mContext.getColor(R.color.widget_pm_uv_80_black_text));
                    underlinePaint.setColor(mContext.getColor(R.color.widget_pm_uv_12_black));
                }
            }
        }

        // A changed value hands off to the transition; an unchanged value only needs its new
        // colours drawn.
        if (mNeedBlurAnim) {
            mNeedBlurAnim = false;
            prepareBlurAnim();
        } else {
            invalidate();
        }
    }

    /**
     * Draws oldHour and drawText with separate paints at the same height, so what shows depends on
     * each paint's alpha. The underline sits under the current text only and spans drawTextWidth.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int margin = AppUtils.dpToPx(mContext, 2.0f);
        int lineMargin = AppUtils.dpToPx(mContext, 1.0f);

        // In RTL both strings start at the left margin; in LTR they end at the right margin.
        if (isRtl()) {
            // An old placeholder is centred with defaultTextWidth and takes its baseline from
            // currentRect rather than oldRect.
            if (oldHour.equals("--")) {
                canvas.drawText(oldHour, (viewWidth - defaultTextWidth) / 2,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), oldTextPaint);
            } else {
                canvas.drawText(oldHour, margin, StringHelper.dpSum(mContext, 1.0f, Math.abs(oldRect.top), lineMargin), oldTextPaint);
            }

            if (drawText.equals("--")) {
                canvas.drawText(drawText, (viewWidth - defaultTextWidth) / 2,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), textPaint);
            } else {
                canvas.drawText(drawText, margin, StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), textPaint);
            }
            // For "--", drawTextWidth is the width of DEFAULT_FORMAT, so the underline spans the
            // reserved time width while the dashes are centred above it.
            float startX = margin;
            float startY = StringHelper.dpSum(mContext, 4.0f, currentRect.height(), lineMargin);
            float stopX = margin + drawTextWidth;
            float stopY = StringHelper.dpSum(mContext, 4.0f, currentRect.height(), lineMargin);
            canvas.drawLine(startX, startY, stopX, stopY, underlinePaint);
        } else {
            if (oldHour.equals("--")) {
                canvas.drawText(oldHour, (viewWidth - defaultTextWidth) / 2,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), oldTextPaint);
            } else {
                // Right alignment: since viewWidth is drawTextWidth plus 4dp, the current text
                // starts at 2dp. An old value 6px wider than the current one starts 6px further
                // left.
                canvas.drawText(oldHour, viewWidth - oldDrawTextWidth - margin,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(oldRect.top), lineMargin), oldTextPaint);
            }

            //绘制限定文本
            if (drawText.equals("--")) {
                //如果为空时比较特殊，字体使用默认
                canvas.drawText(drawText, (viewWidth - defaultTextWidth) / 2,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), textPaint);
            } else {
                canvas.drawText(drawText, viewWidth - drawTextWidth - margin,
                        StringHelper.dpSum(mContext, 1.0f, Math.abs(currentRect.top), lineMargin), textPaint);
            }
            float startX = viewWidth - drawTextWidth - margin;
            float startY = StringHelper.dpSum(mContext, 4.0f, currentRect.height(), lineMargin);
            float stopX = viewWidth - margin;
            float stopY = StringHelper.dpSum(mContext, 4.0f, currentRect.height(), lineMargin);
            canvas.drawLine(startX, startY, stopX, stopY, underlinePaint);
        }
    }

    /**
     * Reports the size computed from the text whatever the parent allows; the spec width is only
     * compared with viewWidth to decide whether to measure again.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        boolean isReMeasure;

        // When the offered width differs, every text measurement is redone. setMeasuredDimension
        // has already used the earlier values, so any new size is reported on the next measure
        // pass.
        isReMeasure = viewWidth != widthSize;

        setMeasuredDimension(viewWidth, viewHeight);

        if (isReMeasure) {
            //空字符宽度
            defaultTextWidth = textPaint.measureText("--");

            if (drawText.equals("--")) {
                //获取文本信息(如宽度高度)
                textPaint.getTextBounds(DEFAULT_FORMAT, 0, DEFAULT_FORMAT.length(), currentRect);
                drawTextWidth = textPaint.measureText(DEFAULT_FORMAT);
            } else {
                //获取文本信息(如宽度高度)
                textPaint.getTextBounds(drawText, 0, drawText.length(), currentRect);
                drawTextWidth = textPaint.measureText(drawText);
            }

            oldTextPaint.getTextBounds(oldHour, 0, oldHour.length(), oldRect);
            oldDrawTextWidth = oldTextPaint.measureText(oldHour);
            int textHight = currentRect.height();
            viewHeight = textHight + AppUtils.dpToPx(mContext, 7.0f);
            viewWidth = (int) (drawTextWidth + AppUtils.dpToPx(mContext, 4.0f));

            invalidate();
        }
    }


    /**
     * Starts the transition at once when none is running. Otherwise the delay is what the running
     * sets still need: the rest of the disappear set plus either the whole appear set, if it has
     * not started, or its remainder. If only the appear set is running, it is just that set's
     * remainder.
     */
    private void prepareBlurAnim() {
        if (mIsTextAnimator) {
            //当前正在做模糊动效
            long delayTime = 0;
            if (mOldDisappearSet != null && mOldDisappearSet.isRunning()) {
                delayTime += mOldDisappearSet.getDuration() - mOldDisappearSet.getCurrentPlayTime();
                if (mNewAppearSet != null) {
                    if (!mNewAppearSet.isRunning()) {
                        delayTime += mNewAppearSet.getDuration();
                    } else {
                        delayTime += mNewAppearSet.getDuration() - mNewAppearSet.getCurrentPlayTime();
                    }
                }
            } else if (mNewAppearSet != null && mNewAppearSet.isRunning()) {
                delayTime += mNewAppearSet.getDuration() - mNewAppearSet.getCurrentPlayTime();
            }

            LogUtils.logInfo(TAG, "prepareBlurAnim, delayTime: " + delayTime);

            // If the flag is set but neither set is running, delayTime stays 0 and the runnable is
            // posted with no delay.
            postDelayed(new DelayedActionRunnable(this, 12), delayTime);
        } else {
            initAndStartBlurAnim();
        }
    }

    /**
     * Guarded by mIsTextAnimator, so a second start during a transition does nothing.
     */
    public final void initAndStartBlurAnim() {
        if (mIsTextAnimator) {
            return;
        }
        LogUtils.logDebug(TAG, "initBlurAnim");
        mIsTextAnimator = true;
        // The new text starts fully transparent, so at first only the old value is visible.
        textPaint.setAlpha(0);
        // A one-element array gives the blur update and end listeners one shared filter slot,
        // starting with a 0.1 radius filter.
        BlurMaskFilter[] blurMaskFilters = new BlurMaskFilter[1];
        blurMaskFilters[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);

        mOldDisappearSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(250);
        // The spring interpolator gets the animator duration scaled by 0.001, which is 0.25 for
        // 250 ms; the second one gets 0.5 for 500 ms.
        SpringInterpolator2 interpolator = new SpringInterpolator2(0, 1, 250 * 0.001f, 0, 1);
        interpolator.setMinimumVisibleChange(1.0E-6f);
        interpolator.setStartVelocity(0);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new PmHourBlurUpdateListener(this, blurMaskFilters));
        animator.addListener(new PmHourBlurAnimListener(this, blurMaskFilters));

        ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1);
        animator1.setDuration(500);
        SpringInterpolator2 interpolator1 = new SpringInterpolator2(0, 1, 500 * 0.001f, 0, 1);
        interpolator1.setMinimumVisibleChange(1.0E-6f);
        interpolator1.setStartVelocity(0);
        animator1.setInterpolator(interpolator1);
        animator1.addUpdateListener(new PmHourAlphaUpdateListener(this));
        animator1.addListener(new PmOldAlphaAnimatorListener(this));


        // Both animators start together, and the set ends when the 500 ms alpha animator does.
        mOldDisappearSet.play(animator).with(animator1);
        mOldDisappearSet.start();
        // The appear step is posted 250 ms later, as the blur animator ends and while the alpha
        // animator is still running.
        postDelayed(new PmHourAppearRunnable(this), 250);
    }
}
