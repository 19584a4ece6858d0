/*
 * Draws a compact temperature chart: a smoothed curve through a few key temperatures, tinted by a
 * per-degree color gradient, plus a hollow "now" marker with a dashed drop line and label, and a
 * "low ~ high" range text at the bottom right. setData stores the input and runs setDataList,
 * calculatorPoints, calculatorControlPoints and calculatorPath in that order, because each step
 * reads the lists the step before it filled. onMeasure reruns the last three steps when the view
 * size changes, since positions depend on viewWidth and viewHeight. onDraw only paints the
 * prepared path and texts, and the RemoteView annotation lets RemoteViews layouts inflate the
 * view.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import app.text.StringHelper;
import app.logger.LogUtils;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义统计图
 */
@RemoteViews.RemoteView
public class WeatherWidget2X2NewHourView extends View {
    private static final String TAG = "HourView";
    private Context mContext;
    private Paint mLinePaint;  //渐变线段画笔
    private Paint mDashPaint;  //虚线画笔
    private Paint mPointPaint; //温度点画笔
    private Paint mControlPointPaint; //控制点画笔
    private Paint mHollowPointPaint; //特殊点画笔
    private Paint mTimeTextPaint; //特殊点时间文本画笔
    private Paint mTempTextPaint; //特殊点温度文本画笔
    private Paint mHighLowTempUnitPaint; //高低温单位画笔
    /**
     * Temperatures above 40 or below -5 take the color at the limit, because calculatorTempColor
     * clamps its array index to this range.
     */
    private static final int MAX_TEMP_BY_COLOR = 40;
    private static final int MIN_TEMP_BY_COLOR = -5;
    /**
     * Entries in time order: the previous-hour temperature with index -2 when it parses, the live
     * temperature with index -1, the first lowest and first highest forecast in chronological
     * order, and the second-to-last forecast hour. The index drives the x position.
     */
    private List<HourTempData> mEvenHourDataList = new ArrayList<>(); //曲线上的温度点数据列表
    private int mMaxTemperature; //最高温
    private int mMinTemperature; //最低温
    /**
     * Hour index from 0 to size-3, compared with mMinTempFirstIndex to add the two extremes in
     * time order.
     */
    private int mMaxTempFirstIndex; //最高温第一次出现的下标
    private int mMinTempFirstIndex; //最低温第一次出现的下标
    /**
     * Extremes over forecast hours only; mMaxTemperature and mMinTemperature widen them with the
     * previous-hour, end-hour and live values.
     */
    private int mMaxTempNotReal; //非实况数据最高温
    private int mMinTempNotReal; //非实况数据最低温
    /**
     * One point per entry of mEvenHourDataList whose temperature parses, in the same order,
     * holding pixel position and gradient color.
     */
    private ArrayList<DrawPoint> mDrawPointList = new ArrayList<>();
    /**
     * Holds 2*(n-1) handles for n draw points: the first point adds one outgoing handle, each
     * middle point an incoming then an outgoing one, and the last point an incoming one, so
     * segment i uses entries 2i and 2i+1.
     */
    private List<PointF> mControlPointList = new ArrayList<>();
    /**
     * For example, 100px of line height over a 20 to 30 degree range gives 10px per degree.
     */
    private float mPointGap; //每度温度的像素高度

    private int viewHeight;
    private int viewWidth;
    private List<HourBean> mHourBeans = new ArrayList<>();
    /**
     * Integer.MAX_VALUE marks a temperature string that failed to parse.
     */
    private int mLastHourTemp = Integer.MAX_VALUE;
    private int mEndHourTemp = Integer.MAX_VALUE;
    private String mLastHourTempString;
    private String mEndHourTempString;
    private String mLiveTemp;
    private boolean mIsDay;
    private boolean mIsHasLastHourTemp = false;
    private boolean mIsHasEndHourTemp = false;
    private String mDayHighTemp;
    private String mDayLowTemp;
    private String mDayHighAndLowTemp;
    private boolean mIsSimple;
    private int mMainColor;
    private int mForceColor;
    private int mBackColor;
    private int mEndMargin; //右侧间距


    private Path mLinePath = new Path();
    //PathMeasure 计算路径长度
    private PathMeasure mPathMeasure = new PathMeasure();

    /**
     * Filled by calculatorTempColor for each whole degree from mMinTemperature to mMaxTemperature.
     */
    private HashMap<Integer, Integer> mTempColorMap = new HashMap<>(50); //温度对应颜色集合

    /**
     * Indexed by 40 minus the temperature, so index 0 is 40 degrees and the clamped index runs 0
     * to 45, reaching -5.
     */
    private static final int[] HIGHTEMP_COLORS = new int[]{
            -305582, -305070, -304814, -303533, -302252, -301484, -300203,
            -299179, -298155, -296874, -296106, -294825, -293545, -292520, -291496, -290728, -289447, -288423, -287398,
            -286373, -285860, -285348, -350372, -349603, -414627, -348322, -347553, -412577, -412064, -411295, -410783,
            -410270, -475038, -474525, -473757, -473244, -538267, -865433, -1323926, -1847955, -2437520, -2896013,
            -3551371, -4009864, -4533893, -5123458

    }; //高温颜色集合
    /**
     * Covers the lower share of the range after the high colors; indexes past the end are clamped
     * to the last entry.
     */
    private static final int[] LOWTEMP_COLORS = new int[]{
            -4795007, -5384829, -4596076, -6498424, -7088245, -7612531, -8202096,
            -8726125, -9315947, -9840232, -10364261, -10888547, -11020127, -11216989, -11414363, -11545944, -11677525,
            -11809106, -11940688, -12137805, -12269386, -12466760, -12598341, -12729922, -12927040, -13124414,
            -13255995, -13387577, -13388085, -13388595, -13389361, -13389870, -13390636, -13391145, -13326118,
            -13326884, -13327649, -13328159, -13328925, -13329434, -13264407, -13330710, -13265682, -13266448,
            -13266958, -13267723

    }; //低温颜色集合
    /**
     * Fraction of the gap to a neighbor point used as the horizontal length of each Bezier handle.
     */
    private static final float SMOOTHNESS = 0.4f;
    private int mTimeTextSize; //时间文本大小
    private int mTempTextSize; //温度文本大小
    private int mTempUnitSize; //高低温单位大小
    private int mCircleR1; //圆点半径
    private int textMarginLine; //文本距基线的高度
    /**
     * The highest temperature is drawn at this y.
     */
    private int mBaseHeight; //曲线距view顶部的偏移
    private int mLineHeight; //曲线的可用高度
    /**
     * x of the live point; forecast points are spread over the width to its right.
     */
    private int nowPointMarginLeft; //当前点距离左侧的距离

    /**
     * Every constructor runs init, so sizes and paints exist before any data arrives.
     */
    public WeatherWidget2X2NewHourView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewHourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public WeatherWidget2X2NewHourView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * 计算相邻两个点的两个控制点坐标
     */
    private void calculatorControlPoints() {
        // Middle points get handles on a line through the point whose slope joins its two
        // neighbors, which keeps the curve smooth across the point; the end points get horizontal
        // handles. Example: neighbors (0,50) and (60,20) around (30,40) give k = -0.5 and b = 55,
        // so the handles are (18,46) and (42,34).
        mControlPointList.clear();
        int count = mDrawPointList.size();
        // With fewer than two points the list stays empty, and calculatorPath returns early as
        // well.
        if (mDrawPointList.size() < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            DrawPoint point = mDrawPointList.get(i);
            if (i == 0) {//第一个点
                DrawPoint nextPoint = mDrawPointList.get(i + 1);
                // This handle keeps the point's y, so the curve leaves the first point
                // horizontally.
                float x = StringHelper.lerp(nextPoint.x, point.x, SMOOTHNESS, point.x);
                float y = point.y;
                PointF controlPoint = new PointF(x, y);
                mControlPointList.add(controlPoint);
            } else if (i == count - 1) {//最后一个点
                DrawPoint lastPoint = mDrawPointList.get(i - 1);
                // Incoming handle of the last point, 0.4 of the gap back toward the previous point
                // at the same height.
                float x = point.x - SMOOTHNESS * (point.x - lastPoint.x);
                float y = point.y;
                PointF controlPoint = new PointF(x, y);
                mControlPointList.add(controlPoint);
            } else {
                //其他点
                DrawPoint lastPoint = mDrawPointList.get(i - 1);
                DrawPoint nextPoint = mDrawPointList.get(i + 1);
                //根据所前后两个点的坐标计算出一条斜率
                float k = (nextPoint.y - lastPoint.y) / (nextPoint.x - lastPoint.x);
                float b = point.y - k * point.x;
                //根据这条直线在相关点的x轴上找到合适的值求得控制点y轴的值
                float x1 = point.x - SMOOTHNESS * (point.x - lastPoint.x);
                float y1 = k * x1 + b;
                PointF controlPoint1 = new PointF(x1, y1);
                //第一个控制点
                mControlPointList.add(controlPoint1);
                // Both handles lie on the same line through the point, 0.4 of each neighbor gap
                // away.
                float x2 = point.x + SMOOTHNESS * (nextPoint.x - point.x);
                float y2 = k * x2 + b;
                PointF controlPoint2 = new PointF(x2, y2);
                //第二个控制点
                mControlPointList.add(controlPoint2);
            }
        }
    }


    /**
     * 计算path中各点的坐标
     */
    private void calculatorPath() {
        // Chains one cubic segment per pair of adjacent draw points and records the cumulative arc
        // length at each point, so gradient stops follow the curve. Lengths 0, 40 and 100 give
        // stops 0, 0.4 and 1.
        int pointCount = this.mDrawPointList.size();
        StringHelper.logWithValue(pointCount, "calculatorPath:", TAG);
        if (this.mDrawPointList.size() < 2) {
            return;
        }
        DrawPoint firstPoint = this.mDrawPointList.get(0);
        DrawPoint lastPoint = this.mDrawPointList.get(pointCount - 1);
        mLinePath.reset();
        int[] colors = new int[pointCount];
        float[] position = new float[pointCount];
        float[] pathPosition = new float[pointCount];
        mLinePath.moveTo(firstPoint.x, firstPoint.y);
        pathPosition[0] = 0;
        colors[0] = firstPoint.color;
        float totalLength = 0;
        // 以各个描绘点的坐标生成带有渐变色的路径
        // 根据所提供的前后两点和控制点合适生成贝塞尔曲线段
        for (int i = 0; i < pointCount - 1; i++) {
            PointF control1 = this.mControlPointList.get(2 * i);
            PointF control2 = this.mControlPointList.get(2 * i + 1);
            DrawPoint point = this.mDrawPointList.get(i + 1);
            mLinePath.cubicTo(control1.x, control1.y, control2.x, control2.y, point.x, point.y);
            // 保存到该点为止的路径长度和该点颜色
            mPathMeasure.setPath(mLinePath, false);
            totalLength = mPathMeasure.getLength();
            pathPosition[i + 1] = totalLength;
            colors[i + 1] = point.color;
        }
        // A zero total length would divide every stop by zero; null positions make LinearGradient
        // spread the colors evenly.
        if (totalLength == 0) {
            position = null;
        } else {
            for (int i = 0; i < pathPosition.length; ++i) {
                position[i] = pathPosition[i] / totalLength;
            }
        }


        // Simple mode strokes one plain color and sets no gradient or shadow.
        if (mIsSimple) {
            AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mForceColor);
        } else {
            // The gradient axis is the straight line between the first and last points, while the
            // stops come from arc-length fractions.
            Shader mLineShader = new LinearGradient(firstPoint.x, firstPoint.y, lastPoint.x, lastPoint.y,
                    colors, position, Shader.TileMode.CLAMP);
            // 生成渐变色并设置给画笔
            mLinePaint.setShader(mLineShader);
            // Translucent black shadow, blurred and offset 15px below the stroke.
            mLinePaint.setShadowLayer(25, 0, 15, 0x4d000000);
        }

    }


    /**
     * Maps each data entry to pixel coordinates and a color, after rebuilding the per-degree color
     * map for the current range.
     */
    private void calculatorPoints() {
        int valueReference = mMaxTemperature - mMinTemperature;
        float temperatureRange = valueReference * 1.0f;
        // When max equals min the range becomes 1 to avoid dividing by zero, and every point then
        // lands at mBaseHeight.
        temperatureRange = temperatureRange != 0 ? temperatureRange : 1;
        mPointGap = mLineHeight * 1.0f / temperatureRange; //每度的y轴高度
        calculatorTempColor(mMaxTemperature, mMinTemperature);
        mDrawPointList.clear();
        // Fewer than three entries leave mDrawPointList empty, so no path is built.
        if (mEvenHourDataList.size() < 3) {
            return;
        }
        for (int i = 0; i < mEvenHourDataList.size(); i++) {
            //x,y为该点坐标
            float x;
            float y;
            //有上一小时温度时，第一个点在最左侧，当前点为第二个点
            if (mIsHasLastHourTemp) {
                // With a previous-hour value, that point sits at the left edge and the live point
                // moves to nowPointMarginLeft.
                if (i == 0) {
                    x = 0;
                } else if (i == 1) {
                    x = nowPointMarginLeft;
                } else {
                    // Hour index k lands at (k+1)/(size-1) of the width right of the live point.
                    // With 26 hours, the end-hour entry (index 24) gives 25/25 and reaches
                    // viewWidth, and index 0 gives 1/25.
                    x = (mEvenHourDataList.get(i).index + 1) * 1.0f / (mHourBeans.size() - 1) * (viewWidth - nowPointMarginLeft) + nowPointMarginLeft;
                }
            } else { //无上一小时温度时，当前点为第一个点
                if (i == 0) { //第一小时数据离起始线有一段距离
                    x = nowPointMarginLeft;
                } else {
                    x = (mEvenHourDataList.get(i).index + 1) * 1.0f / (mHourBeans.size() - 1) * (viewWidth - nowPointMarginLeft) + nowPointMarginLeft;
                }
            }
            int temperature;
            try {
                temperature = Integer.parseInt(mEvenHourDataList.get(i).temp);
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("calculatorPoints exception:"), TAG);
                temperature = Integer.MAX_VALUE;
            }
            // Entries whose text does not parse get no point and drop out of the curve.
            if (temperature != Integer.MAX_VALUE) {
                // The highest temperature maps to mBaseHeight and the lowest to mBaseHeight +
                // mLineHeight. With max 30 and a gap of 10, a 25-degree point sits 50px below the
                // top offset.
                y = mBaseHeight + (mMaxTemperature - temperature) * mPointGap;  //y 曲线值
                int color = HIGHTEMP_COLORS[0];
                try {
                    // A temperature missing from the map unboxes null and throws, which leaves the
                    // first high color in place.
                    color = mTempColorMap.get(temperature);
                } catch (Exception e) {
                    LogUtils.logException("HourView", "mTempColorMap exception！", e);
                }
                DrawPoint drawPoint = new DrawPoint();
                String s = mEvenHourDataList.get(i).temp;
                drawPoint.x = x;
                drawPoint.y = y;
                drawPoint.temp = s;
                drawPoint.color = color;
                mDrawPointList.add(drawPoint);
            }
        }
    }

    /**
     * High colors start at the slot for max (40 - max) and fill the upper part of the range; low
     * colors fill the rest. allRange adds the remaining high slots (maxValue) to 40 - min + 1, and
     * each degree's distance below max is scaled onto it. Example max 30, min 20: maxIndex 10,
     * maxValue 36, minIndex 21, allRange 57; 30 gives HIGH[10], 24 gives index 34 and HIGH[44], 23
     * gives index 39 and LOW[3], 20 gives index 57 and LOW[21].
     */
    private void calculatorTempColor(int max, int min) {
        int maxIndex;
        int minIndex;
        if (max > MAX_TEMP_BY_COLOR) {
            maxIndex = 0;
        } else if (max < MIN_TEMP_BY_COLOR) {
            maxIndex = MAX_TEMP_BY_COLOR + 5;
        } else {
            maxIndex = MAX_TEMP_BY_COLOR - max;
        }

        if (min > MAX_TEMP_BY_COLOR) {
            minIndex = 0;
        } else if (min < MIN_TEMP_BY_COLOR) {
            minIndex = MAX_TEMP_BY_COLOR + 5;
        } else {
            minIndex = MAX_TEMP_BY_COLOR - min;
        }
        int maxValue = HIGHTEMP_COLORS.length - maxIndex;
        minIndex++;
        int allRange = maxValue + minIndex;
        mTempColorMap.clear();
        for (int i = min; i <= max; i++) {  //循环温度范围内，最大值到中间值范围为高温温度集合，中间值到最低值范围为低温温度集合。
            int index;
            if (max > min) {
                int range = max - min;
                int tempRange = max - i;
                // Integer division truncates, so neighboring degrees can skip slots, and min
                // itself always maps to allRange.
                index = tempRange * allRange / range;
                int valueIndex;
                if (index < maxValue) {  //高温
                    valueIndex = index + maxIndex;
                    if (valueIndex < 0) {
                        valueIndex = 0;
                    } else if (valueIndex > (HIGHTEMP_COLORS.length - 1)) {
                        valueIndex = HIGHTEMP_COLORS.length - 1;
                    }
                    mTempColorMap.put(i, HIGHTEMP_COLORS[valueIndex]);
                } else {
                    index = index - maxValue;
                    if (index < 0) {
                        valueIndex = 0;
                    } else if (index > LOWTEMP_COLORS.length - 1) {
                        valueIndex = LOWTEMP_COLORS.length - 1;
                    } else {
                        valueIndex = index;
                    }
                    mTempColorMap.put(i, LOWTEMP_COLORS[valueIndex]);
                }
            } else {
                // Reached only when max equals min, so the single degree takes the high color for
                // its slot.
                mTempColorMap.put(i, HIGHTEMP_COLORS[maxIndex]);
            }
        }
    }


    /**
     * Both text paints center their text, so each x below is the center of its string.
     */
    private void drawHighLowTempText(Canvas canvas) {
        if (mIsSimple) {
            AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mMainColor);
            AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mMainColor);
            mTempTextPaint.setColor(mMainColor);
            mHighLowTempUnitPaint.setColor(mMainColor);
        } else {
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mContext.getColor(R.color.widget22_new_city_name));
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mContext.getColor(R.color.widget22_new_city_name));
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mTempTextPaint, mContext.getColor(R.color.day_high_temp_color));
                AppUtils.getInstance(mContext).setPaintColor(mHighLowTempUnitPaint, mContext.getColor(R.color.day_high_temp_color));
            }
        }
        float unitWidth = mHighLowTempUnitPaint.measureText(mContext.getString(R.string.temperature_unit));
        float textWidth = mTempTextPaint.measureText(mDayHighAndLowTemp);
        //最底部高低温
        canvas.drawText(mContext.getString(R.string.temperature_unit), viewWidth - mEndMargin - unitWidth / 2, mLineHeight + textMarginLine + (int) getStringHeight(AppUtils.dpToPx(mContext, 10f)) / 2f + mBaseHeight - 2f, mHighLowTempUnitPaint);
        // The number's right edge ends 3px left of the unit.
        canvas.drawText(mDayHighAndLowTemp, viewWidth - mEndMargin - unitWidth - 3 - textWidth / 2, mLineHeight + textMarginLine + (int) getStringHeight(AppUtils.dpToPx(mContext, 10f)) / 2f + mBaseHeight, mTempTextPaint);
    }

    /**
     * Draws the hollow circle on the live point, a dashed line from 5px below its center down to
     * the text area, and the "now" label beneath it.
     */
    private void drawNowText(Canvas canvas) {
        if (mIsSimple) {
            AppUtils.getInstance(mContext).setPaintColor(mHollowPointPaint, mBackColor);
            AppUtils.getInstance(mContext).setPaintColor(mDashPaint, mMainColor);
            AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, mMainColor);
            // Simple mode draws the dash and label at half opacity (0x7f alpha).
            mDashPaint.setAlpha(0x7f);
            mTimeTextPaint.setAlpha(0x7f);
        } else {
            mDashPaint.setAlpha(255);
            mTimeTextPaint.setAlpha(255);
            if (mIsDay) {
                AppUtils.getInstance(mContext).setPaintColor(mHollowPointPaint, mContext.getColor(R.color.day_high_temp_color));
                AppUtils.getInstance(mContext).setPaintColor(mDashPaint, mContext.getColor(R.color.widget22_new_hour_text_day));
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, mContext.getColor(R.color.widget22_new_hour_text_day));
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mHollowPointPaint, mContext.getColor(R.color.widget22_new_round_night));
                AppUtils.getInstance(mContext).setPaintColor(mDashPaint, mContext.getColor(R.color.widget22_new_hour_text_night));
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, mContext.getColor(R.color.widget22_new_hour_text_night));
            }
        }
        // calculatorPoints keeps entries in order, so the live point follows the previous-hour
        // point when that value parsed.
        if (mIsHasLastHourTemp) {
            canvas.drawCircle(mDrawPointList.get(1).x, mDrawPointList.get(1).y, mCircleR1, mHollowPointPaint);
            canvas.drawLine(mDrawPointList.get(1).x, mDrawPointList.get(1).y + 5f, mDrawPointList.get(1).x, mLineHeight + textMarginLine, mDashPaint);
            canvas.drawText(mContext.getString(R.string.now), mDrawPointList.get(1).x, mLineHeight + textMarginLine + (int) getStringHeight(AppUtils.dpToPx(mContext, 10f)) / 2f + mBaseHeight, mTimeTextPaint);
        } else {
            canvas.drawCircle(mDrawPointList.get(0).x, mDrawPointList.get(0).y, mCircleR1, mHollowPointPaint);
            canvas.drawLine(mDrawPointList.get(0).x, mDrawPointList.get(0).y + 5f, mDrawPointList.get(0).x, mLineHeight + textMarginLine, mDashPaint);
            canvas.drawText(mContext.getString(R.string.now), mDrawPointList.get(0).x, mLineHeight + textMarginLine + (int) getStringHeight(AppUtils.dpToPx(mContext, 10f)) / 2f + mBaseHeight, mTimeTextPaint);
        }

    }

    /**
     * Height of one line of bold text at the given pixel size, from the font's top to bottom
     * metrics; a fresh Paint is built on each call.
     */
    private float getStringHeight(int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        return paint.getFontMetrics().bottom - paint.getFontMetrics().top;
    }

    /**
     * Sizes come first because initPaint reads the text sizes set in initSize.
     */
    private void init() {
        initSize();
        initPaint();
    }

    /**
     * Creates every paint anew, so any shader, shadow or alpha set earlier is dropped each time
     * init runs.
     */
    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(AppUtils.dpToPx(mContext, 3f));
        mLinePaint.setStyle(Paint.Style.STROKE);  //描边
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setStrokeWidth(AppUtils.dpToPx(mContext, 1.2f));
        // Dash pattern of 3dp drawn, 2dp gap.
        float[] effects = new float[]{AppUtils.dpToPx(mContext, 3f), AppUtils.dpToPx(mContext, 2f)};
        PathEffect mPathEffect = new DashPathEffect(effects, 0);
        mDashPaint.setPathEffect(mPathEffect);
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mControlPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppUtils.getInstance(mContext).setPaintColor(mControlPointPaint, 0xFF0000FF);
        mHollowPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHollowPointPaint.setStrokeWidth(AppUtils.dpToPx(mContext, 1f));
        mHollowPointPaint.setStyle(Paint.Style.STROKE);
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextSize(mTimeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempTextPaint.setTextSize(mTempTextSize);
        mTempTextPaint.setTextAlign(Paint.Align.CENTER);
        mTempTextPaint.setTypeface(FontCache.getBebasTypeface(mContext));
        mHighLowTempUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighLowTempUnitPaint.setTextSize(mTempUnitSize);
        mHighLowTempUnitPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initSize() {
        mTimeTextSize = AppUtils.dpToPx(mContext, 10f);
        mTempTextSize = AppUtils.dpToPx(mContext, 12f);
        mTempUnitSize = AppUtils.dpToPx(mContext, 10f);
        nowPointMarginLeft = AppUtils.dpToPx(mContext, 22.5f);
        textMarginLine = AppUtils.dpToPx(mContext, 15f);
        mCircleR1 = AppUtils.dpToPx(mContext, 2.5f);
        // The curve's vertical span is the view height minus the top offset, the text margin and
        // one line of 10dp bold text; viewHeight is 0 until the first measure, and onMeasure
        // reruns this method.
        mLineHeight = viewHeight - mBaseHeight - textMarginLine - (int) getStringHeight(AppUtils.dpToPx(mContext, 10f));
        mBaseHeight = AppUtils.dpToPx(mContext, 6f);
        mEndMargin = AppUtils.dpToPx(mContext, 10f);
    }

    /**
     * Needs at least 3 hours, otherwise the previous list and extremes stay. Hours 0 to size-3 are
     * scanned for the first max and min, the second-to-last hour becomes the end point, and the
     * last hour is not read here.
     */
    private void setDataList() {
        LogUtils.logInfo(TAG, "setDataList!");
        int dataSize = mHourBeans.size();
        if (dataSize < 3) {
            return;
        }
        mEvenHourDataList.clear();

        // Reset before parsing, so a failed parse leaves the sentinel and the flag false.
        mLastHourTemp = Integer.MAX_VALUE;
        mIsHasLastHourTemp = false;
        try {
            mLastHourTemp = Integer.parseInt(mLastHourTempString);
        } catch (Exception e) {
            StringHelper.logException(e, new StringBuilder("mLastHourTemp parseInt exception:"), TAG);
        }
        if (mLastHourTemp != Integer.MAX_VALUE) {
            mIsHasLastHourTemp = true;
            mEvenHourDataList.add(new HourTempData(mLastHourTempString, -2));
        }
        mEvenHourDataList.add(new HourTempData(mLiveTemp, -1));

        // Starts at Integer.MIN_VALUE + 1, so any parsed temperature replaces it.
        int maxTemp = -1 * Integer.MAX_VALUE; //基准最小值
        int minTemp = Integer.MAX_VALUE;
        for (int i = 0; i < dataSize - 2; i++) {
            int temp;
            try {
                temp = Integer.parseInt(mHourBeans.get(i).getTemp());
            } catch (Exception e) {
                LogUtils.logException("HourView", "temp exception!", e);
                temp = Integer.MAX_VALUE;
            }
            if (temp != Integer.MAX_VALUE) {
                // Strict comparisons keep the first hour at which each extreme occurs.
                if (temp > maxTemp) {
                    mMaxTempNotReal = temp;
                    mMaxTempFirstIndex = i;
                    maxTemp = temp;
                }
                if (temp < minTemp) {
                    mMinTempNotReal = temp;
                    mMinTempFirstIndex = i;
                    minTemp = temp;
                }
            }
        }
        // Adds the two extremes in time order; equal indexes, as when all hours share one
        // temperature, add both entries at that hour.
        if (mMaxTempFirstIndex >= mMinTempFirstIndex) {
            mEvenHourDataList.add(new HourTempData(mMinTempNotReal + "", mMinTempFirstIndex));
            mEvenHourDataList.add(new HourTempData(mMaxTempNotReal + "", mMaxTempFirstIndex));
        } else {
            mEvenHourDataList.add(new HourTempData(mMaxTempNotReal + "", mMaxTempFirstIndex));
            mEvenHourDataList.add(new HourTempData(mMinTempNotReal + "", mMinTempFirstIndex));
        }
        // The second-to-last hour closes the curve at the right edge.
        mEndHourTempString = mHourBeans.get(dataSize - 2).getTemp();
        mEndHourTemp = Integer.MAX_VALUE;
        mIsHasEndHourTemp = false;
        try {
            mEndHourTemp = Integer.parseInt(mEndHourTempString);
        } catch (Exception e) {
            LogUtils.logException("HourView", "mEndHourTemp parseInt exception!", e);
        }
        if (mEndHourTemp != Integer.MAX_VALUE) {
            mIsHasEndHourTemp = true;
            mEvenHourDataList.add(new HourTempData(mEndHourTempString, dataSize - 2));
        }
        LogUtils.logInfo(TAG, "setData mEvenHourDataList:" + mEvenHourDataList.toString());

        mMaxTemperature = mMaxTempNotReal; //24小时内最高温
        mMinTemperature = mMinTempNotReal; //24小时内最低温
        if (mIsHasLastHourTemp) {
            // else-if is enough because a value above the max cannot also be below the min.
            if (mLastHourTemp > mMaxTempNotReal) {
                mMaxTemperature = mLastHourTemp;
            } else if (mLastHourTemp < mMinTempNotReal) {
                mMinTemperature = mLastHourTemp;
            }
        }
        if (mIsHasEndHourTemp) {
            if (mEndHourTemp > mMaxTempNotReal) {
                mMaxTemperature = mEndHourTemp;
            } else if (mEndHourTemp < mMinTempNotReal) {
                mMinTemperature = mEndHourTemp;
            }
        }
        // A live temperature that fails to parse leaves the range unchanged.
        try {
            int liveTemp = Integer.parseInt(mLiveTemp);
            if (liveTemp > mMaxTemperature) {
                mMaxTemperature = liveTemp;
            } else if (liveTemp < mMinTemperature) {
                mMinTemperature = liveTemp;
            }
        } catch (Exception e) {
            LogUtils.logException("HourView", "mLiveTemp parseInt exception!", e);
        }
    }

    /**
     * Skips drawing until setDataList has produced at least two entries; the path is drawn first
     * so the marker and text sit on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEvenHourDataList == null || mEvenHourDataList.size() < 2) {
            LogUtils.logInfo(TAG, "onDraw,null,return.");
            return;
        }
        canvas.drawPath(mLinePath, mLinePaint);
        drawNowText(canvas);
        drawHighLowTempText(canvas);
    }

    /**
     * Takes the spec sizes as the view size in every measure mode and rebuilds the geometry only
     * when they change.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean isSizeChange = false;
        if (viewWidth != width || viewHeight != height) {
            viewHeight = height;
            viewWidth = width;
            isSizeChange = true;
        }
        setMeasuredDimension(viewWidth, viewHeight);
        if (isSizeChange) {
            // initSize runs first because mLineHeight depends on the new height.
            initSize();
            calculatorPoints();
            calculatorControlPoints();
            calculatorPath();
            invalidate();
        }
    }


    /**
     * Copies the list, rebuilds sizes and paints, computes the points, handles and path, then
     * requests layout so that a new size reaches onMeasure.
     */
    public void setData(List<HourBean> hourData, String lastHourString, String liveTemp,
                        boolean isDay, String highTemp, String lowTemp, boolean isSimple, int mainColor, int forceColor, int backColor) {
        LogUtils.logInfo(TAG, "setData!");
        mHourBeans.clear();
        mHourBeans = new ArrayList<>(hourData);
        mLastHourTempString = lastHourString;
        mLiveTemp = liveTemp;
        mIsDay = isDay;
        mDayHighTemp = highTemp;
        mDayLowTemp = lowTemp;
        mIsSimple = isSimple;
        mMainColor = mainColor;
        mForceColor = forceColor;
        mBackColor = backColor;
        // The text reads "low ~ high", with each value passed through AppUtils.formatTemperature.
        mDayHighAndLowTemp = AppUtils.formatTemperature(0, mDayLowTemp) + " ~ " + AppUtils.formatTemperature(0, mDayHighTemp);
        // init runs before the calculations because calculatorPath sets the shader and shadow on
        // mLinePaint, which a later init would replace.
        init();
        setDataList();  //计算出24小时内的点集合，实况数据，和高低温点
        calculatorPoints(); //计算曲线各点
        calculatorControlPoints();  //计算控制点
        calculatorPath();  //计算路径和画笔
        requestLayout();
    }
}
