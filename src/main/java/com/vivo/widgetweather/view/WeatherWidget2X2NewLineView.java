/*
 * Draws a horizontal temperature bar for a 2x2 weather widget: a line from the day's low to its
 * high, colored by a gradient picked from two color tables, with a dot at the live temperature and
 * the low and high labels printed under the ends. setData drives everything. It stores new
 * strings, rebuilds sizes and paints through init, parses them with initData, and then chooses a
 * path. A changed range cross-fades old line and labels into new ones. A changed live value alone
 * slides the dot. Otherwise the view simply redraws. onDraw paints the current state through
 * drawLine and then drawText.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import util.BezierPathFactory;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.text.StringHelper;

/**
 * The RemoteView annotation lets a RemoteViews layout inflate this custom view; all drawing
 * happens in onDraw from fields set by setData and onMeasure.
 */
@RemoteViews.RemoteView
public class WeatherWidget2X2NewLineView extends View {
    private static final String TAG = "LineView";

    private Context mContext;
    private String mLiveTemp;
    private String mDayHighTemp = "--";//最高温白天高温 --
    private String mDayLowTemp = "--";//最低气温白天 --

    private String mOldLiveTemp;
    private String mOldDayHighTemp = "";
    private String mOldDayLowTemp = "";

    /**
     * Parsed temperatures; Integer.MAX_VALUE marks a value that has not been set or failed to
     * parse, and the drawing and animation checks test for it before using a value.
     */
    private int mLiveTempInt = Integer.MAX_VALUE;
    private int mDayHighTempInt = Integer.MAX_VALUE;
    private int mDayLowTempInt = Integer.MAX_VALUE;

    /**
     * Values from the previous setData call, shifted in by initData, so a change in range or live
     * temperature can be detected and animated from.
     */
    private int mOldLiveTempInt = Integer.MAX_VALUE;
    private int mOldDayHighTempInt = Integer.MAX_VALUE;
    private int mOldDayLowTempInt = Integer.MAX_VALUE;

    private Paint mLinePaint;//当前天的渐变色线段
    private Paint mOldLinePaint;//上一天的渐变色线段
    private Paint mPointPaint;//渐变线圆点
    Paint mHighLowTempUnitPaint;//高低温单位画笔
    Paint mOldHighLowTempUnitPaint;//上一天的高低温单位画笔
    Paint mTempTextPaint;//高低温画笔
    Paint mOldTempTextPaint;//上一天的高低温画笔
    private int mCircleR1;//小圈半径(内)
    private int mCircleR2;//大圈半径(外)
    private int lineHeight;//线条宽度

    //当前线段的位置标记信息
    int nowTempX = 0;//中心X坐标
    int nowLineAlpha = 255;//透明度

    //上一个天的位置标记信息
    int oldLineAlpha = 0;

    /**
     * Horizontal inset added inside marginStart at both ends, so the line runs from marginStart +
     * lineMargin to viewWidth - marginStart - lineMargin.
     */
    private int lineMargin;

    private int marginStart;
    private int lineWidth;
    private int viewWidth;
    /**
     * viewWidth comes from the width measure spec in onMeasure; viewHeight is computed by initSize
     * and only falls back to the measured height when it is 0.
     */
    private int viewHeight;

    private int mTempTextSize;
    private int mTempUnitSize;
    private float nowTextDrawSize;
    private float nowTextUnitDrawSize;
    private float oldTextDrawSize;
    private float oldTextUnitDrawSize;
    /**
     * Font-metrics height of a label, bottom minus top, from getStringHeight; the label baseline
     * sits half this height below the gap under the dot.
     */
    private int textHeight;
    private int textMarginLine;

    private int mMainColor;
    private int mForceColor;
    private int mBackColor;
    private boolean mIsDay;
    private boolean isRom14 = true;
    private boolean mIsSimple = false;

    //动画相关
    boolean mIsAnimating = false;
    /**
     * While mIsTextAnimator is true, setData drops new data and initBlurAnim returns at once, and
     * drawText draws old and new labels together.
     */
    boolean mIsTextAnimator = false;
    private AnimatorSet mAnimatorSet;

    private AnimatorSet mOldDisappearSet;
    AnimatorSet mNewAppearSet;

    private ValueAnimator mLineAnimator;
    private ValueAnimator mRoundAnimator;
    /**
     * Alpha the labels use when not animating; initSize sets 217 by day and 230 by night, and
     * initBlurAnim uses it as the fade target when a paint's alpha is already 0.
     */
    int maxTextAlpha = 255;//最大透明值

    //画点的动画中用于过度的X值
    int oldTempX = 0;
    /**
     * tempDrawX is where drawLine puts the dot; calculatorPath sets it to nowTempX, or to -1 when
     * the range is under two degrees, and a negative value hides the dot and its clip hole.
     */
    int tempDrawX = 0;

    //画点的颜色
    ArgbEvaluator argbEvaluator;
    int roundOldColor = 0xFB5652;
    int roundNowColor = 0xFB5652;
    /**
     * roundDrawColor is the dot's draw color; roundOldColor holds the gradient color at the
     * previous live temperature and roundNowColor the one at the current value.
     */
    int roundDrawColor = 0xFB5652;

    //渐变颜色对应的温度范围（最低-5度，最高40度），超出范围取两端的颜色
    private static final int MIN_TEMP_BY_COLOR = -5;
    /**
     * The 45-degree span gives indices 0 to 45, matching the 46 entries in each color table, so
     * the clamped index MAX - MIN addresses the last entry.
     */
    private static final int MAX_TEMP_BY_COLOR = 40;

    /**
     * Each constructor stores the context and runs init, so sizes and paints exist before the
     * first measure or draw; until setData, labels use the night colors because mIsDay starts
     * false.
     */
    public WeatherWidget2X2NewLineView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * High-end color table read at index 40 minus the day's high, clamped to 0..45: a high of 40
     * or more picks entry 0, and -5 or less picks entry 45; gradient stops near the high also read
     * it.
     */
    private static final int[] HIGHTEMP_COLORS = {
            -305582, -305070, -304814,
            -303533, -302252, -301484,
            -300203, -299179, -298155,
            -296874, -296106, -294825,
            -293545, -292520, -291496,
            -290728, -289447, -288423,
            -287398, -286373, -285860,
            -285348, -350372, -349603,
            -414627, -348322, -347553,
            -412577, -412064, -411295,
            -410783, -410270, -475038,
            -474525, -473757, -473244,
            -538267, -865433, -1323926,
            -1847955, -2437520, -2896013,
            -3551371, -4009864, -4533893,
            -5123458
    };

    /**
     * Low-end color table of 46 entries, used for gradient stops whose computed index reaches
     * HighLowTotal; that index minus HighLowTotal is clamped to 0..45.
     */
    private static final int[] LOWTEMP_COLORS = {
            -4795007, -5384829, -4596076,
            -6498424, -7088245, -7612531,
            -8202096, -8726125, -9315947,
            -9840232, -10364261, -10888547,
            -11020127, -11216989, -11414363,
            -11545944, -11677525, -11809106,
            -11940688, -12137805, -12269386,
            -12466760, -12598341, -12729922,
            -12927040, -13124414, -13255995,
            -13387577, -13388085, -13388595,
            -13389361, -13389870, -13390636,
            -13391145, -13326118, -13326884,
            -13327649, -13328159, -13328925,
            -13329434, -13264407, -13330710,
            -13265682, -13266448, -13266958,
            -13267723
    };

    /**
     * Builds mOldLinePaint for the previous range the same way calculatorPath does for the current
     * one, and sets oldTempX and roundOldColor from the old live value. It runs only from setData
     * after initData, so the mOld fields already hold what the view showed before.
     */
    private void calculatorOldPath() {

        int tempSpan = mOldDayHighTempInt - mOldDayLowTempInt;
        int len = tempSpan + 1;
        StringHelper.logWithValue(len, "calculatorOldPath:", TAG);
        // A span under one degree, where high is equal to or below low, gets one flat color
        // instead of a gradient, since LinearGradient needs at least two stops; this branch leaves
        // oldTempX untouched.
        if (len < 2) {
            int colorIndex = 0;
            // Clamps the high to the table range: a high of 42 gives index 0, -8 gives 45, and 25
            // gives 40 - 25 = 15.
            if (mOldDayHighTempInt > MAX_TEMP_BY_COLOR) {
                colorIndex = 0;
            } else if (mOldDayHighTempInt < MIN_TEMP_BY_COLOR) {
                colorIndex = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
            } else {
                colorIndex = MAX_TEMP_BY_COLOR - mOldDayHighTempInt;
            }

            int oldLiveTempColor = HIGHTEMP_COLORS[colorIndex];

            // In simple mode the line is a single color: mMainColor by day and the
            // day_high_temp_color resource by night.
            if (mIsSimple) {
                if (mIsDay) {
                    AppUtils.getInstance(mContext).setPaintColor(mOldLinePaint, mMainColor);
                } else {
                    AppUtils.getInstance(mContext).setPaintColor(mOldLinePaint, mContext.getColor(R.color.day_high_temp_color));
                }
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mOldLinePaint, oldLiveTempColor);
            }

            return;
        }

        int[] gradientColor = new int[len];
        float[] colorPosition = new float[len];

        //温度对应的颜色的index
        int hSt = 0;
        if (mOldDayHighTempInt > MAX_TEMP_BY_COLOR) {
            hSt = 0;
        } else if (mOldDayHighTempInt < MIN_TEMP_BY_COLOR) {
            hSt = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
        } else {
            hSt = MAX_TEMP_BY_COLOR - mOldDayHighTempInt;
        }
        int lSt = 0;
        if (mOldDayLowTempInt > MAX_TEMP_BY_COLOR) {
            lSt = 0;
        } else if (mOldDayLowTempInt < MIN_TEMP_BY_COLOR) {
            lSt = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
        } else {
            lSt = MAX_TEMP_BY_COLOR - mOldDayLowTempInt;
        }

        // HighLowTotal counts table entries from hSt to the last one; low2HighTotal adds entries 0
        // to lSt of the other table, giving the number of color steps spread over the span.
        int HighLowTotal = 1 + (MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR) - hSt;
        int low2HighTotal = lSt + 1 + HighLowTotal;

        // Stop i sits i degrees above the low; calculatorPath has a worked example of this index
        // mapping.
        for (int i = 0; i < len; i++) {
            if (mOldDayHighTempInt <= mOldDayLowTempInt) {
                gradientColor[i] = HIGHTEMP_COLORS[hSt];
            } else {
                int colorIndex = (mOldDayHighTempInt - mOldDayLowTempInt - i) * low2HighTotal / (mOldDayHighTempInt - mOldDayLowTempInt);
                if (colorIndex < HighLowTotal) {
                    colorIndex = colorIndex + hSt;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > (HIGHTEMP_COLORS.length - 1)) {
                        colorIndex = HIGHTEMP_COLORS.length - 1;
                    }
                    gradientColor[i] = HIGHTEMP_COLORS[colorIndex];
                } else {
                    colorIndex = colorIndex - HighLowTotal;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > (LOWTEMP_COLORS.length - 1)) {
                        colorIndex = LOWTEMP_COLORS.length - 1;
                    }
                    gradientColor[i] = LOWTEMP_COLORS[colorIndex];
                }
            }

            // Positions run evenly from 0 at i = 0 to 1 at i = tempSpan, one stop per degree.
            colorPosition[i] = (float) i / tempSpan;
        }

        // Maps the old live temperature onto the line's inner length less a 4 dp term, then
        // oldTempX adds 2 dp; calculatorPath traces the same math with numbers.
        int centerX = (int) ((float) (mOldLiveTempInt - mOldDayLowTempInt) / tempSpan * (viewWidth - marginStart * 2 - lineMargin * 2 - AppUtils.dpToPx(mContext, 4.0f))) + marginStart + lineMargin;
        oldTempX = centerX + AppUtils.dpToPx(mContext, 2.0f);
        int oldLiveTempPosition = mOldLiveTempInt - mOldDayLowTempInt;
        // The dot color is taken only when the old live value lies inside the old range; otherwise
        // roundOldColor keeps its earlier value.
        if (oldLiveTempPosition >= 0 && oldLiveTempPosition < len) {
            roundOldColor = gradientColor[oldLiveTempPosition];
        }

        if (mIsSimple) {
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mOldLinePaint, mMainColor);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mOldLinePaint, mContext.getColor(R.color.day_high_temp_color));
            }
        } else {
            // The shader spans the same x range and y as the line in drawLine, so stop 0 lands on
            // the low end and the last stop on the high end.
            LinearGradient linearGradient = new LinearGradient(marginStart + lineMargin, mCircleR2, viewWidth - marginStart - lineMargin, mCircleR2, gradientColor, colorPosition, Shader.TileMode.CLAMP);
            mOldLinePaint.setShader(linearGradient);
        }
    }

    /**
     * Builds mLinePaint for the current range and places the dot by setting nowTempX, tempDrawX
     * and roundNowColor; with isAnimator true it also reads roundOldColor from the new gradient at
     * the previous live value. Positions depend on viewWidth, which is why onMeasure calls this
     * again after a width change.
     */
    private void calculatorPath(boolean isAnimator) {
        //渐变色
        int tempSpan = mDayHighTempInt - mDayLowTempInt;
        int len = tempSpan + 1;
        StringHelper.logWithValue(len, "calculatorPath:", TAG);
        if (len < 2) {
            // -1 tells drawLine to skip the dot and its clip hole, so a flat single-color line is
            // drawn with no marker.
            tempDrawX = -1;
            int colorIndex = 0;
            if (mDayHighTempInt > MAX_TEMP_BY_COLOR) {
                colorIndex = 0;
            } else if (mDayHighTempInt < MIN_TEMP_BY_COLOR) {
                colorIndex = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
            } else {
                colorIndex = MAX_TEMP_BY_COLOR - mDayHighTempInt;
            }

            int liveTempColor = HIGHTEMP_COLORS[colorIndex];

            if (mIsSimple) {
                if (mIsDay) {
                    AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mMainColor);
                } else {
                    AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mContext.getColor(R.color.day_high_temp_color));
                }
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mLinePaint, liveTempColor);
            }

            return;
        }

        int[] gradientColor = new int[len];
        float[] colorPosition = new float[len];

        //温度对应的颜色的index
        int hSt = 0;
        if (mDayHighTempInt > MAX_TEMP_BY_COLOR) {
            hSt = 0;
        } else if (mDayHighTempInt < MIN_TEMP_BY_COLOR) {
            hSt = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
        } else {
            hSt = MAX_TEMP_BY_COLOR - mDayHighTempInt;
        }
        int lSt = 0;
        if (mDayLowTempInt > MAX_TEMP_BY_COLOR) {
            lSt = 0;
        } else if (mDayLowTempInt < MIN_TEMP_BY_COLOR) {
            lSt = MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR;
        } else {
            lSt = MAX_TEMP_BY_COLOR - mDayLowTempInt;
        }

        int HighLowTotal = 1 + (MAX_TEMP_BY_COLOR - MIN_TEMP_BY_COLOR) - hSt;
        int low2HighTotal = lSt + 1 + HighLowTotal;

        for (int i = 0; i < len; i++) {
            if (mDayHighTempInt <= mDayLowTempInt) {
                gradientColor[i] = HIGHTEMP_COLORS[hSt];
            } else {
                // Example: high 30, low 10 gives tempSpan 20, hSt 10, lSt 30, HighLowTotal 36 and
                // low2HighTotal 67. At i = 0 the index is 20 * 67 / 20 = 67, past 36, so
                // LOWTEMP_COLORS[31]; at i = 10 it is 670 / 20 = 33, so HIGHTEMP_COLORS[43]; at i
                // = 20 it is 0, so HIGHTEMP_COLORS[10].
                int colorIndex = (mDayHighTempInt - mDayLowTempInt - i) * low2HighTotal / (mDayHighTempInt - mDayLowTempInt);
                if (colorIndex < HighLowTotal) {
                    colorIndex = colorIndex + hSt;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > (HIGHTEMP_COLORS.length - 1)) {
                        colorIndex = HIGHTEMP_COLORS.length - 1;
                    }
                    gradientColor[i] = HIGHTEMP_COLORS[colorIndex];
                } else {
                    colorIndex = colorIndex - HighLowTotal;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > (LOWTEMP_COLORS.length - 1)) {
                        colorIndex = LOWTEMP_COLORS.length - 1;
                    }
                    gradientColor[i] = LOWTEMP_COLORS[colorIndex];
                }
            }

            colorPosition[i] = (float) i / tempSpan;
        }

        // Example: live 20 in 10..30 gives 0.5; with viewWidth 300, marginStart 39, lineMargin 3
        // and 12 for the 4 dp term, the inner length is 300 - 78 - 6 - 12 = 204, so centerX = 102
        // + 42 = 144, and adding 6 for 2 dp puts nowTempX at 150, the middle.
        int centerX = (int) ((float) (mLiveTempInt - mDayLowTempInt) / tempSpan * (viewWidth - marginStart * 2 - lineMargin * 2 - AppUtils.dpToPx(mContext, 4.0f))) + marginStart + lineMargin;
        nowTempX = centerX + AppUtils.dpToPx(mContext, 2.0f);
        tempDrawX = nowTempX;

        //设置颜色
        int liveTempPosition = mLiveTempInt - mDayLowTempInt;
        // liveTempPosition equals the stop index because there is one stop per degree starting at
        // the low; a live value outside the range keeps the previous roundNowColor.
        if (liveTempPosition >= 0 && liveTempPosition < len) {
            roundNowColor = gradientColor[liveTempPosition];
        }

        // Used only on setData's live-only path; the check stops below tempSpan, so an old live
        // value equal to the high keeps roundOldColor unchanged.
        if (isAnimator && mOldLiveTempInt - mDayLowTempInt >= 0 && mOldLiveTempInt - mDayLowTempInt < tempSpan) {
            roundOldColor = gradientColor[mOldLiveTempInt - mDayLowTempInt];

        }
        // The dot starts at the new color, so a redraw without animation shows the right color at
        // once.
        roundDrawColor = roundNowColor;

        if (mIsSimple) {
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mMainColor);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mContext.getColor(R.color.day_high_temp_color));
            }
        } else {
            LinearGradient linearGradient = new LinearGradient(marginStart + lineMargin, mCircleR2, viewWidth - marginStart - lineMargin, mCircleR2, gradientColor, colorPosition, Shader.TileMode.CLAMP);
            mLinePaint.setShader(linearGradient);
        }
    }

    /**
     * Draws the dot first, then clips a circle around it and draws the current and old lines,
     * leaving a gap of radius mCircleR2 around a dot of radius mCircleR1; both lines share
     * coordinates and differ only in paint and alpha.
     */
    private void drawLine(Canvas canvas) {
        // In simple mode the dot uses mForceColor; otherwise it uses the gradient color chosen for
        // the live temperature.
        if (tempDrawX >= 0) {
            if (mIsSimple) {
                AppUtils.getInstance(mContext).setPaintColor(mPointPaint, mForceColor);
                LogUtils.logInfo(TAG, "Point color: " + mForceColor + ", isSimple");
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mPointPaint, roundDrawColor);
                LogUtils.logInfo(TAG, "Point color: " + roundDrawColor + ", isNotSimple");
            }
        }

        if (tempDrawX >= 0) {
            canvas.drawCircle(tempDrawX, mCircleR2, mCircleR1, mPointPaint);
        }

        // 截掉圆点所在区域，线段不画在圆点下面
        canvas.save();
        // The clip is the whole view minus a circle at the dot; save and restore keep this clip
        // from reaching drawText.
        Path mPath = new Path();
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);

        if (tempDrawX >= 0) {
            Path round = new Path();
            round.addCircle(tempDrawX, mCircleR2, mCircleR2, Path.Direction.CW);
            mPath.op(round, Path.Op.DIFFERENCE);
        }
        canvas.clipPath(mPath);

        // Each line is drawn only when both its values parsed and high is not below low, using
        // whatever nowLineAlpha or oldLineAlpha holds; the old line is painted over the new one.
        if (mDayHighTempInt != Integer.MAX_VALUE &&
                mDayLowTempInt != Integer.MAX_VALUE &&
                mDayHighTempInt - mDayLowTempInt >= 0) {
            mLinePaint.setAlpha(nowLineAlpha);
            canvas.drawLine(marginStart + lineMargin, mCircleR2,
                    viewWidth - marginStart - lineMargin, mCircleR2,
                    mLinePaint);
        }

        if (mOldDayHighTempInt != Integer.MAX_VALUE &&
                mOldDayLowTempInt != Integer.MAX_VALUE &&
                mOldDayHighTempInt - mOldDayLowTempInt >= 0) {
            mOldLinePaint.setAlpha(oldLineAlpha);
            canvas.drawLine(marginStart + lineMargin, mCircleR2,
                    viewWidth - marginStart - lineMargin, mCircleR2,
                    mOldLinePaint);
        }

        // 裁剪结束
        canvas.restore();
    }

    /**
     * Draws the low label from the left margin and the high label ending just before its unit
     * glyph at the right margin. While mIsTextAnimator is set, old labels are drawn at the same
     * spots with their own paints and their alpha is left as the animators set it; otherwise the
     * current paints are forced to maxTextAlpha.
     */
    private void drawText(Canvas canvas) {
        mTempTextPaint.setTextSize(mTempTextSize);
        mHighLowTempUnitPaint.setTextSize(mTempUnitSize);

        // Paints are center-aligned, so each x is a text's center: the low label at marginStart +
        // lowTextWidth / 2 starts exactly at marginStart, and its unit is centered 2 px past the
        // label's end.
        float highLowUnitWidth = mHighLowTempUnitPaint.measureText(mContext.getString(R.string.temperature_unit));
        float highTextWidth = mTempTextPaint.measureText(mDayHighTemp);
        float lowTextWidth = mTempTextPaint.measureText(mDayLowTemp);
        if (mIsTextAnimator) {
            float oldHighTextWidth = mTempTextPaint.measureText(mOldDayHighTemp);
            float oldLowTextWidth = mTempTextPaint.measureText(mOldDayLowTemp);
            // The baseline is the dot diameter plus textMarginLine plus half the text height,
            // raised 3 px when isRom14 is set; for example 24 + 27 + 20 - 3 = 68 with mCircleR2
            // 12, textMarginLine 27 and textHeight 40.
            if (isRom14) {
                canvas.drawText(mDayLowTemp, marginStart + lowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mTempTextPaint);
                canvas.drawText(mDayHighTemp, viewWidth - marginStart - highLowUnitWidth - highTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mTempTextPaint);
                canvas.drawText(mOldDayLowTemp, marginStart + oldLowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mOldTempTextPaint);
                canvas.drawText(mOldDayHighTemp, viewWidth - marginStart - highLowUnitWidth - oldHighTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mOldTempTextPaint);
            } else {
                canvas.drawText(mDayLowTemp, marginStart + lowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mTempTextPaint);
                canvas.drawText(mDayHighTemp, viewWidth - marginStart - highLowUnitWidth - highTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mTempTextPaint);
                canvas.drawText(mOldDayLowTemp, marginStart + oldLowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mOldTempTextPaint);
                canvas.drawText(mOldDayHighTemp, viewWidth - marginStart - highLowUnitWidth - oldHighTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mOldTempTextPaint);
            }
            // Unit glyphs use the raised baseline in both font branches; the right-hand unit is
            // centered so its right edge meets viewWidth - marginStart, and the old left unit
            // follows the old low label's width.
            canvas.drawText(mContext.getString(R.string.temperature_unit), marginStart + lowTextWidth + 2 + highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mHighLowTempUnitPaint);
            canvas.drawText(mContext.getString(R.string.temperature_unit), viewWidth - marginStart - highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mHighLowTempUnitPaint);
            canvas.drawText(mContext.getString(R.string.temperature_unit), marginStart + oldLowTextWidth + 2 + highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mOldHighLowTempUnitPaint);
            canvas.drawText(mContext.getString(R.string.temperature_unit), viewWidth - marginStart - highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mOldHighLowTempUnitPaint);
        } else {
            mTempTextPaint.setAlpha(maxTextAlpha);
            mHighLowTempUnitPaint.setAlpha(maxTextAlpha);
            if (isRom14) {
                canvas.drawText(mDayLowTemp, marginStart + lowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mTempTextPaint);
                canvas.drawText(mDayHighTemp, viewWidth - marginStart - highLowUnitWidth - highTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mTempTextPaint);
            } else {
                canvas.drawText(mDayLowTemp, marginStart + lowTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mTempTextPaint);
                canvas.drawText(mDayHighTemp, viewWidth - marginStart - highLowUnitWidth - highTextWidth / 2, mCircleR2 * 2 + textMarginLine + textHeight / 2.0f, mTempTextPaint);
            }
            canvas.drawText(mContext.getString(R.string.temperature_unit), marginStart + lowTextWidth + 2 + highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mHighLowTempUnitPaint);
            canvas.drawText(mContext.getString(R.string.temperature_unit), viewWidth - marginStart - highLowUnitWidth / 2,
                    mCircleR2 * 2 + textMarginLine + textHeight / 2.0f - 3, mHighLowTempUnitPaint);
        }
    }

    /**
     * Measures label height on a throwaway paint set up with the weight-600 system font when
     * isRom14 is set, or the typeface from FontCache.getBebasTypeface otherwise, returning
     * font-metrics bottom minus top; initSize uses it for textHeight and so for viewHeight.
     */
    private float getStringHeight(int textSize) {
        final Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTextSize(textSize);
        tempPaint.setTextAlign(Paint.Align.CENTER);
        if (isRom14) {
            AppUtils.setSystemFontPaint(tempPaint, 600, AppUtils.pxToDp(mContext, (float) textSize), false);
        } else {
            tempPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        }
        return tempPaint.getFontMetrics().bottom - tempPaint.getFontMetrics().top;
    }

    /**
     * Order matters: isRom14 picks text sizes in initSize, and initPaint reads mTempTextSize,
     * mTempUnitSize and lineHeight from it. setData calls this again, rebuilding every paint so
     * new mIsSimple and mIsDay colors take effect, and any shader or alpha on the old paints is
     * dropped with them.
     */
    private void init() {
        isRom14 = AppUtils.isOsVersionAtLeast14();
        initSize();
        initPaint();
    }

    /**
     * Creates fresh line and dot animators, each running 0 to 1 over 1000 ms with a cubic Bezier
     * path interpolator, and groups them in mAnimatorSet to run together. Listeners receive a
     * reference to this view; setData calls this each time it animates, replacing the previous
     * set.
     */
    private void initAnimator() {
        mAnimatorSet = new AnimatorSet();
        mLineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        PointF pointFirst = new PointF(0.66f, 0f);
        PointF pointSecond = new PointF(0.34f, 1.0f);
        Path pathInterpolator = BezierPathFactory.createBezierPath(pointFirst, pointSecond);
        PathInterpolator interpolator = new PathInterpolator(pathInterpolator);
        mLineAnimator.setInterpolator(interpolator);
        mLineAnimator.setDuration(1000);

        mRoundAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        PointF pointFirstRound = new PointF(0.54f, 0.08f);
        PointF pointSecondRound = new PointF(0.34f, 1.0f);
        Path pathInterpolatorRound = BezierPathFactory.createBezierPath(pointFirstRound, pointSecondRound);
        PathInterpolator interpolatorRound = new PathInterpolator(pathInterpolatorRound);
        mRoundAnimator.setInterpolator(interpolatorRound);
        mRoundAnimator.setDuration(1000);

        // Created here, so argbEvaluator exists only after the first animated setData.
        argbEvaluator = new ArgbEvaluator();

        mLineAnimator.addListener(new LineAlphaAnimatorListener(WeatherWidget2X2NewLineView.this));

        mLineAnimator.addUpdateListener(new LineAlphaUpdateListener2(WeatherWidget2X2NewLineView.this));

        mRoundAnimator.addListener(new WidgetNewLineAnimatorListener(WeatherWidget2X2NewLineView.this));
        mRoundAnimator.addUpdateListener(new WidgetNewLineUpdateListener(WeatherWidget2X2NewLineView.this));

        mAnimatorSet.playTogether(mLineAnimator, mRoundAnimator);

    }

    /**
     * Starts the label cross-fade when the range changed or was not valid before: new labels start
     * at alpha 0, a 250 ms blur and a 500 ms alpha animator run together, and a runnable is posted
     * for after the blur time. A call while a fade runs, or with a valid unchanged range, does
     * nothing.
     */
    private void initBlurAnim() {
        if (mIsTextAnimator) {
            return;
        }
        if (mDayLowTempInt != Integer.MAX_VALUE && mDayHighTempInt != Integer.MAX_VALUE &&
                mOldDayHighTempInt == mDayHighTempInt && mOldDayLowTempInt == mDayLowTempInt) {
            LogUtils.logVerbose(TAG, "initBlurAnim: returned");
            return;
        }

        LogUtils.logVerbose(TAG, "initBlurAnim");
        mIsTextAnimator = true;

        // Single-element arrays give the listener objects a shared, mutable holder for the target
        // alphas and the current blur filter.
        int[] maxTempAlpha = new int[1];
        maxTempAlpha[0] = maxTextAlpha;
        int[] maxTempUnitAlpha = new int[1];
        maxTempUnitAlpha[0] = maxTextAlpha;
        // A paint left at alpha 0 by an earlier fade would make the target 0, so maxTextAlpha is
        // kept instead.
        if (mTempTextPaint.getAlpha() > 0) {
            maxTempAlpha[0] = mTempTextPaint.getAlpha();
        }

        if (mHighLowTempUnitPaint.getAlpha() > 0) {
            maxTempUnitAlpha[0] = mHighLowTempUnitPaint.getAlpha();
        }

        // New labels start invisible; the alpha listener is handed the target alphas captured
        // above.
        mTempTextPaint.setAlpha(0);
        mHighLowTempUnitPaint.setAlpha(0);

        // duration is the delay for NewAppearAnimRunnable and matches the blur animator's 250 ms.
        int duration = 250;
        BlurMaskFilter[] bMaskFilter = new BlurMaskFilter[1];
        bMaskFilter[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        mOldDisappearSet = new AnimatorSet();
        ValueAnimator blurAnimator = ValueAnimator.ofFloat(0f, 1f);
        blurAnimator.setDuration(250);
        SpringInterpolator2 blurInterpolator = new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1);
        blurInterpolator.setMinimumVisibleChange(0.000001f);
        blurInterpolator.setStartVelocity(0);
        blurAnimator.setInterpolator(blurInterpolator);
        blurAnimator.addUpdateListener(new DisappearBlurUpdateListener(WeatherWidget2X2NewLineView.this, bMaskFilter));
        blurAnimator.addListener(new OldTempBlurAnimListener(WeatherWidget2X2NewLineView.this, bMaskFilter));

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setDuration(500);
        SpringInterpolator2 alphaInterpolator = new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1);
        alphaInterpolator.setMinimumVisibleChange(0.000001f);
        alphaInterpolator.setStartVelocity(0);
        alphaAnimator.setInterpolator(alphaInterpolator);
        alphaAnimator.addUpdateListener(new OldTextAlphaUpdateListener(WeatherWidget2X2NewLineView.this, maxTempAlpha, maxTempUnitAlpha));
        alphaAnimator.addListener(new OldAlphaAnimListener3(WeatherWidget2X2NewLineView.this));
        // play(...).with(...) starts both together; the set ends when the 500 ms alpha animator
        // finishes.
        mOldDisappearSet.play(blurAnimator).with(alphaAnimator);
        mOldDisappearSet.start();

        //模糊动画时长过后执行
        postDelayed(new NewAppearAnimRunnable(WeatherWidget2X2NewLineView.this), duration);
    }

    /**
     * Moves the current parsed values into the mOld fields, then parses the new strings, so it
     * must run exactly once per setData, after the strings are stored and before any path or
     * animation code. Any string Integer.parseInt rejects, null included, becomes
     * Integer.MAX_VALUE.
     */
    private void initData() {
        mOldLiveTempInt = mLiveTempInt;
        mOldDayLowTempInt = mDayLowTempInt;
        mOldDayHighTempInt = mDayHighTempInt;
        try {
            mLiveTempInt = Integer.parseInt(mLiveTemp);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "temp exception!", e);
            mLiveTempInt = Integer.MAX_VALUE;
        }

        try {
            mDayHighTempInt = Integer.parseInt(mDayHighTemp);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "mDayHighTemp exception!", e);
            mDayHighTempInt = Integer.MAX_VALUE;
        }

        // The display string is reformatted only after parsing, so the raw input is what gets
        // parsed; mLiveTemp stays unformatted.
        mDayHighTemp = AppUtils.formatTemperature(0, mDayHighTemp);

        try {
            mDayLowTempInt = Integer.parseInt(mDayLowTemp);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "mDayLowTemp exception!", e);
            mDayLowTempInt = Integer.MAX_VALUE;
        }

        mDayLowTemp = AppUtils.formatTemperature(0, mDayLowTemp);
    }

    /**
     * Creates every paint from scratch: two stroke paints of width lineHeight for the lines, a
     * fill paint for the dot, and center-aligned text and unit paints for new and old labels.
     * Label colors are mMainColor for simple day, the night resource color for any night, and the
     * day resource color for non-simple day.
     */
    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(lineHeight);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mOldLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOldLinePaint.setStrokeWidth(lineHeight);
        mOldLinePaint.setStyle(Paint.Style.STROKE);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempTextPaint.setTextSize(mTempTextSize);
        mTempTextPaint.setTextAlign(Paint.Align.CENTER);

        if (isRom14) {
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(mTempTextPaint, 600, 10, false);
        } else {
            mTempTextPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        }

        mHighLowTempUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighLowTempUnitPaint.setTextSize(mTempUnitSize);
        mHighLowTempUnitPaint.setTextAlign(Paint.Align.CENTER);
        AppUtils.setSystemFontPaint(mHighLowTempUnitPaint, 700, 11, true);

        // The old label paint gets the same size, alignment and font as mTempTextPaint, so old and
        // new labels line up during the fade.
        mOldTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOldTempTextPaint.setTextSize(mTempTextSize);
        mOldTempTextPaint.setTextAlign(Paint.Align.CENTER);

        if (isRom14) {
            WidgetTheme.getInstance(mContext);
            AppUtils.setSystemFontPaint(mOldTempTextPaint, 600, 10, false);
        } else {
            mOldTempTextPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        }

        mOldHighLowTempUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOldHighLowTempUnitPaint.setTextSize(mTempUnitSize);
        mOldHighLowTempUnitPaint.setTextAlign(Paint.Align.CENTER);
        AppUtils.setSystemFontPaint(mOldHighLowTempUnitPaint, 700, 11, true);

        if (mIsSimple) {
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mMainColor);
                LogUtils.logInfo(TAG, "TempText color: " + mMainColor + ", isDay and isSimple");
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mMainColor);
                AppUtils.getInstance(mContext).setPaintColor(mOldTempTextPaint, mMainColor);
                AppUtils.getInstance(mContext).setPaintColor(mOldHighLowTempUnitPaint, mMainColor);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                LogUtils.logInfo(TAG, "TempText color: " + mContext.getColor(R.color.weather_2x2_new_high_temp_color_night) + ", isNight and isSimple");
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                AppUtils.getInstance(mContext).setPaintColor(mOldTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                AppUtils.getInstance(mContext).setPaintColor(mOldHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
            }
        } else {
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_day));
                LogUtils.logInfo(TAG, "TempText color: " + mContext.getColor(R.color.weather_2x2_new_high_temp_color_day) + ", isDay and isNotSimple");
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_day));
                AppUtils.getInstance(mContext).setPaintColor(mOldTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_day));
                AppUtils.getInstance(mContext).setPaintColor(mOldHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_day));
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                LogUtils.logInfo(TAG, "TempText color: " + mContext.getColor(R.color.weather_2x2_new_high_temp_color_night) + ", isNight and isNotSimple");
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                AppUtils.getInstance(mContext).setPaintColor(mOldTempTextPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
                AppUtils.getInstance(mContext).setPaintColor(mOldHighLowTempUnitPaint, mContext.getColor(R.color.weather_2x2_new_high_temp_color_night));
            }
        }
    }

    /**
     * Converts fixed dp and sp sizes to pixels and derives viewHeight as dot diameter plus text
     * gap plus text height, e.g. 24 + 27 + 40 = 91. It also sets maxTextAlpha from mIsDay, so
     * mIsDay must be set before it runs.
     */
    private void initSize() {
        if (isRom14) {
            mTempTextSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 10.0f);
            mTempUnitSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 10.0f);
            WidgetTheme.getInstance(mContext);
        } else {
            mTempTextSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 13.0f);
            mTempUnitSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 11.0f);
        }
        textMarginLine = AppUtils.dpToPx(mContext, 9.0f);
        lineMargin = AppUtils.dpToPx(mContext, 1.0f);
        mCircleR1 = AppUtils.dpToPx(mContext, 2.0f);
        mCircleR2 = AppUtils.dpToPx(mContext, 4.0f);
        lineHeight = AppUtils.dpToPx(mContext, 3.0f);
        textHeight = (int) getStringHeight(mTempTextSize);
        viewHeight = mCircleR2 * 2 + textMarginLine + textHeight;
        marginStart = AppUtils.dpToPx(mContext, 13.0f);
        // Depends on viewWidth, so onMeasure reruns initSize after a width change.
        lineWidth = viewWidth - marginStart * 2;

        if (mIsDay) {
            maxTextAlpha = 217;
        } else {
            maxTextAlpha = 230;
        }
    }

    /**
     * Line and dot are drawn before the labels; drawLine restores the canvas, so its clip does not
     * cut into the labels.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawText(canvas);
    }

    /**
     * Takes the full width from the spec but the height from viewHeight, using the spec height
     * only when viewHeight is 0. A width change outside a running animation rebuilds sizes and the
     * gradient, because gradient coordinates and dot position are pixels tied to viewWidth.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultHeight = MeasureSpec.getSize(heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);

        boolean isSizeChanged = false;
        if (viewWidth != w) {
            isSizeChanged = true;
            viewWidth = w;
        }

        if (viewHeight == 0) {
            viewHeight = defaultHeight;
        }
        setMeasuredDimension(viewWidth, viewHeight);
        if (!mIsAnimating && isSizeChanged) {
            initSize();
            calculatorPath(false);
            invalidate();
        }
    }

    /**
     * Entry point for new values; calls during an animation are dropped, not queued. It stores
     * strings and flags, rebuilds paints with init, parses with initData, then picks a path: a
     * valid changed range animates lines and labels, the same range with a new live value slides
     * only the dot, and anything else, including the first call while the mOld values are unset,
     * redraws directly.
     */
    public void setData(String temp, boolean isDay, String dHighTemp, String dLowTemp, boolean isSimple, int mainColor, int forceColor, int backColor) {
        if (mIsAnimating || mIsTextAnimator) {
            LogUtils.logInfo(TAG, "setData isAnimator:");
            return;
        }
        mLiveTemp = temp;
        mIsDay = isDay;
        mOldLiveTemp = mLiveTemp;
        // Old display strings are captured before the new ones are stored; they hold the previous
        // call's formatted text, which drawText shows during the fade.
        mOldDayHighTemp = mDayHighTemp;
        mOldDayLowTemp = mDayLowTemp;
        mDayHighTemp = dHighTemp;
        mDayLowTemp = dLowTemp;
        mIsSimple = isSimple;
        mMainColor = mainColor;
        mForceColor = forceColor;
        mBackColor = backColor;
        init();
        initData();

        // Example: a range going from 10..30 to 12..28 takes this path; calculatorPath runs first
        // so tempDrawX and the new shader are ready before calculatorOldPath and the animators
        // start.
        if (mDayLowTempInt != Integer.MAX_VALUE && mDayHighTempInt != Integer.MAX_VALUE &&
                mOldDayLowTempInt != Integer.MAX_VALUE && mOldDayHighTempInt != Integer.MAX_VALUE &&
                (mOldDayHighTempInt != mDayHighTempInt || mOldDayLowTempInt != mDayLowTempInt)) {
            LogUtils.logInfo(TAG, "setData animator:");
            calculatorPath(false);
            calculatorOldPath();
            initAnimator();
            initBlurAnim();

            mAnimatorSet.start();
            return;
        }

        // Same valid range with a new valid live value, e.g. 18 to 22 in 10..30, moves only the
        // dot; isAnimator true makes calculatorPath take roundOldColor from the new gradient at
        // 18.
        if (mDayLowTempInt != Integer.MAX_VALUE && mDayHighTempInt != Integer.MAX_VALUE &&
                mOldDayLowTempInt == mDayLowTempInt && mOldDayHighTempInt == mDayHighTempInt &&
                mLiveTempInt != Integer.MAX_VALUE && mLiveTempInt != mOldLiveTempInt) {
            calculatorPath(true);

            // Example: 18 in 10..30 gives 0.4; with viewWidth 300, marginStart 39 and lineMargin 3
            // the length is 300 - 78 - 6 = 216, so oldTempX = 86 + 42 = 128.
            float pi = (float) (mOldLiveTempInt - mDayLowTempInt) / (float) (mDayHighTempInt - mDayLowTempInt);
            oldTempX = (int) (pi * (viewWidth - marginStart * 2 - lineMargin * 2)) + marginStart + lineMargin;

            initAnimator();
            mRoundAnimator.start();
        } else {
            LogUtils.logInfo(TAG, "setData notAnimator:");
            //没有动画情况
            initBlurAnim();

            // initBlurAnim, just above, fades labels only when the range changed or was not valid
            // before; calculatorPath then updates the line, and requestLayout asks for a new
            // measure and draw.
            calculatorPath(false);

            this.requestLayout();
        }
    }//end of setData
}
