/*
 * Draws a horizontally scrollable hourly weather strip for a RemoteViews widget. The strip has a
 * smoothed temperature curve, a caliper marker with dashed guides that shows the temperature under
 * the current scroll offset, a row of weather icons with a smaller in-between icon row, and hour
 * labels. setData reads a Bundle and builds hour entries through WeatherUtils. It then derives the
 * temperature range, point positions, the drawn subset of points, Bezier control points and the
 * gradient path, in that order. When the new curve has the same point count as the last one but
 * different values, it starts a curve animator and blur/alpha cross-fades between the old and new
 * icon sets; otherwise it redraws at once. onOverScrolled and getScollNextX feed scroll offsets,
 * and onDraw turns mScollX into the caliper position before drawing the line, caliper, icons and
 * labels.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.DescriptionCreator;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourEntry;
import com.vivo.widgetweather.utils.WeatherUtils;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetAdapter;
import com.vivo.widgetweather.utils.WidgetTheme;
import util.BezierPathFactory;
import app.text.StringHelper;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A custom View that can be inflated inside RemoteViews. Sizes come from initSize, which needs
 * mScreenWidth from onMeasure. Curve data comes from setData or updateHourView, and drawing reads
 * the three HourCurveData fields declared at the end of the class.
 */
@RemoteViews.RemoteView
public class HourView extends View implements IVivoWidgetBase {
    private static final String TAG = "HourView";
    /**
     * Fraction of the horizontal distance to a neighbour at which each Bezier control point sits.
     * Example: a point at x=100 with its previous drawn point at x=60 gets its incoming control
     * point at 100 - 40 * 0.45 = 82.
     */
    private static final float SMOOTHNESS = 0.45f;
    Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    public ContextHandler mHandler;
    private HandlerThread mThread;
    /**
     * Latest horizontal scroll offset passed to onOverScrolled. onDraw clips to [mScollX, mScollX
     * + mScreenWidth] and maps this value to the caliper x.
     */
    public int mScollX;
    private float mTextSize;
    private float mTimeTextMaxSize;
    private float mTimeTextMinSize;
    private float mCalipersTextSize;

    private float mDefaultPaddingX;
    /**
     * Pixels per degree on the vertical axis, set by calculatePointGap as mLineHeight divided by
     * the temperature span.
     */
    private float mPointGap;
    private int mLinePaddingY;
    private int mCalipersTempPaddingY;
    private int mCalipersCircleR1;
    private int mCalipersCircleR2;
    private int mCalipersCircleR3;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Horizontal pixel distance between consecutive hour entries. It is computed from half the
     * screen width and doubled when timeInterval is 1.
     */
    int mLineInterval;
    private int mIconLength;
    private Paint mPointPaint;
    private Paint mTempPointPaint;
    private Paint mLinePaint;
    private Paint mTempTextPaint;
    private Paint mCalipersTempTextPaint;
    private Paint mHollowPointPaint;

    Paint mTimeTextPaint;
    Paint mIconPaint;
    Paint mOldIconPaint;
    Paint mOldTimeTextPaint;

    /**
     * Points the curve actually passes through: an optional previous-hour point at x=0, a subset
     * of mPointList chosen by calculatorDrawPoints, and an optional end-hour point past the last
     * column.
     */
    private ArrayList<NamedValue> mDrawPointList = new ArrayList<>();

    private Paint mControlPointPaint;
    /**
     * Holds 2 * n + 2 control points for n drawn points: one leading point, an incoming/outgoing
     * pair per drawn point, and one trailing point. calculatorPath reads them as pairs (2i, 2i+1)
     * for i = 0..n.
     */
    private List<PointF> mControlPointList = new ArrayList<>();

    /**
     * Maps each index of the full point list to the index in mDrawPointList of the drawn point at
     * or before it. calculatorPointXY uses it to find which curve segment lies under the caliper.
     */
    private HashMap<Integer, Integer> mDrawPointMap = new HashMap<>(24);
    private Paint mDashPaint;

    /**
     * Number of visible columns: 7 when the measured width is at least 390dp, otherwise 5.
     * setPhoneConfig splits half the screen width into num - 1 intervals.
     */
    private int num = 5;
    /**
     * Multiplier that, together with mLineInterval and timeInterval, fixes the halfWidth scroll
     * threshold. Up to that threshold the caliper follows the scroll one to one.
     * calculateScrollSpeed sets it to 2 for 7 columns and 6 otherwise.
     */
    private int baseNum = 6;
    /**
     * Step between labelled hours, read from KEY_IS_HOUR_INTERVAL with a default of 2. Only
     * entries whose index is a multiple of it get a large icon, a label and a guaranteed drawn
     * curve point.
     */
    int timeInterval = 2;
    /**
     * Rate applied through StringHelper.lerp once the scroll offset passes halfWidth.
     * getScollNextX divides by it to turn a caliper x back into a scroll offset.
     */
    private float scrollSpeed = 2.0f;

    private int widgetStyle = 0;

    private int oldWidgetStyle = 0;

    private AnimatorSet mAnimatorSet;
    private ValueAnimator mCurveAnimator;

    /**
     * Picks baseNum and scrollSpeed from the column count, timeInterval and maxTempIndex. Each
     * later assignment overrides the earlier ones. Example with num=5, timeInterval=1 and
     * maxTempIndex=2: 2.0, then 1.26, then 1.6666666, and finally 1.2352941.
     */
    private void calculateScrollSpeed(int maxTempIndex) {
        if (num == 7) {
            baseNum = 2;
            scrollSpeed = 2.5f;
            if (timeInterval == 1) {
                scrollSpeed = 1.4f;
            }
            // maxTempIndex comes from WeatherUtils.insertSunriseSunset. Only the values 1 and 2 change the
            // speed, and any other value keeps the base speed set above.
            if (maxTempIndex == 1) {
                scrollSpeed = 2.2f;
            } else if (maxTempIndex == 2) {
                scrollSpeed = 2.0f;
            }
            if (timeInterval == 1) {
                if (maxTempIndex == 1) {
                    scrollSpeed = 1.375f;
                } else if (maxTempIndex == 2) {
                    scrollSpeed = 1.3529412f;
                }
            }
        } else {
            baseNum = 6;
            scrollSpeed = 2.0f;
            if (timeInterval == 1) {
                scrollSpeed = 1.26f;
            }
            if (maxTempIndex == 1) {
                scrollSpeed = 1.8f;
            } else if (maxTempIndex == 2) {
                scrollSpeed = 1.6666666f;
            }
            if (timeInterval == 1) {
                if (maxTempIndex == 1) {
                    scrollSpeed = 1.25f;
                } else if (maxTempIndex == 2) {
                    scrollSpeed = 1.2352941f;
                }
            }
        }
    }

    /**
     * Scans mHourDataList for the highest and lowest parseable temperatures and records the first
     * index of each. It then widens the range with the previous-hour and end-hour temperatures and
     * derives the pixels per degree. Example: a span of 20..26 with mLineHeight 120 gives
     * mPointGap = 120 / 6 = 20.
     */
    private void calculatePointGap() {
        // These are only local running extremes. mMaxTemperature and mMinTemperature change only
        // when an entry parses, so if no entry parses they keep their values from the previous
        // call.
        int maxTemp = Integer.MIN_VALUE + 1;
        int minTemp = Integer.MAX_VALUE;
        for (int i = 0; i < mHourDataList.size(); i++) {
            HourEntry entry = mHourDataList.get(i);
            String temp = entry.mHourTemp;
            int tempDigit = Integer.MAX_VALUE;
            try {
                tempDigit = Integer.parseInt(temp);
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("calculatePointGap exception:"), TAG);
            }
            // MAX_VALUE marks a failed parse, and such entries are left out of the range.
            if (tempDigit == Integer.MAX_VALUE)
                continue;
            if (tempDigit > maxTemp) {
                maxTemp = tempDigit;
                mMaxTemperature = maxTemp;
                mMaxTempFirstIndex = i;
            }
            if (tempDigit < minTemp) {
                minTemp = tempDigit;
                mMinTemperature = minTemp;
                mMinTempFirstIndex = i;
            }
        }

        // The else-if lets the previous-hour value move only one bound, which is enough because a
        // single value cannot lie both above the maximum and below the minimum.
        if (mIsHasLastHourTemp) {
            if (mLastHourTemp > mMaxTemperature) {
                mMaxTemperature = mLastHourTemp;
            } else if (mLastHourTemp < mMinTemperature) {
                mMinTemperature = mLastHourTemp;
            }
        }

        if (mIsHasEndHourTemp) {
            if (mEndHourTemp > mMaxTemperature) {
                mMaxTemperature = mEndHourTemp;
            } else if (mEndHourTemp < mMinTemperature) {
                mMinTemperature = mEndHourTemp;
            }
        }
        float distance = mMaxTemperature - mMinTemperature;
        // An all-equal series would give a zero span. Using 1 keeps the division finite and puts
        // every point at the same height.
        if (distance == 0) {
            distance = 1;
        }
        mPointGap = mLineHeight / (distance * 1.0f);
        LogUtils.logInfo(TAG, "calculatePointGap , mLastHourTemp:" + mLastHourTemp +
                "mMinTemperature:" + mMinTemperature + ", mMaxTemperature:" + mMaxTemperature + ",mPointGap:" + mPointGap);
    }

    /**
     * Builds one NamedValue per parseable hour. x comes from the hour index, so a skipped entry
     * leaves a horizontal gap without leaving a hole in the list. y = (max - t) * mPointGap +
     * mLinePaddingY, so the warmest hour sits at the top padding. Example: max 26, t 23, gap 20,
     * padding 30 gives y = 90.
     */
    private void calculatorPoints() {
        mPointList.clear();
        int padding = mLinePaddingY;
        for (int i = 0; i < mHourDataList.size(); i++) {
            // Column centre: the left padding plus half an icon, plus one mLineInterval per hour.
            float nodeX = mDefaultPaddingX + mIconLength / 2f + i * mLineInterval;
            String temp = mHourDataList.get(i).mHourTemp;
            int tempDigit = Integer.MAX_VALUE;
            try {
                tempDigit = Integer.parseInt(temp);
            } catch (Exception e) {
                StringHelper.logException(e, new StringBuilder("calculatorPoints exception:"), TAG);
            }
            if (tempDigit == Integer.MAX_VALUE)
                continue;
            String strTemp = AppUtils.formatTemperature(mTempUnit, temp);
            float nodeY = (mMaxTemperature - tempDigit) * mPointGap + padding;
            mPointList.add(new NamedValue(nodeX, nodeY, strTemp, tempDigit));
        }
        LogUtils.logInfo(TAG, "calculatorPoints,mPointList:" + mPointList.size());
    }

    /**
     * Rebuilds mLinePath as a chain of cubic segments through mDrawPointList, starting
     * defaultDpiLimit left of x=0 and ending defaultDpiLimit past the last point. It then installs
     * a gradient so the extended ends fade out. calculatorControlPoints must run first, because
     * this method reads 2 * size + 2 control points.
     */
    final void calculatorPath() {
        int size = mDrawPointList.size();
        StringHelper.logWithValue(size, "calculatorPath:", TAG);
        mLinePath.reset();
        // With fewer than two drawn points the path stays empty and the shader is left unchanged.
        // onDraw then shows the placeholder instead.
        if (mDrawPointList.size() < 2) {
            return;
        }
        NamedValue start = mDrawPointList.get(0);
        NamedValue end = mDrawPointList.get(size - 1);
        // Starts off the left edge at the first point's height, so the first segment enters the
        // view horizontally.
        mLinePath.moveTo(-AppUtils.defaultDpiLimit, start.y);
        for (int i = 0; i < size + 1; i++) {
            PointF cpPoint1 = mControlPointList.get(i * 2);
            PointF cpPoint2 = mControlPointList.get(i * 2 + 1);
            // The extra pass i == size closes the chain with the last point's outgoing control
            // point and the trailing control point.
            if (i == size) {
                mLinePath.cubicTo(cpPoint1.x, cpPoint1.y, cpPoint2.x, cpPoint2.y, end.x + AppUtils.defaultDpiLimit, end.y);
            } else {
                NamedValue point = mDrawPointList.get(i);
                mLinePath.cubicTo(cpPoint1.x, cpPoint1.y, cpPoint2.x, cpPoint2.y, point.x, point.y);
            }
        }
        mPathMeasure.setPath(mLinePath, false);
        float totalLen = mPathMeasure.getLength();
        // Gradient stops as fractions of the measured path length. Example: length 1000 and a
        // limit of 50 give stops 0, 0.05, 0.95 and 1. A zero length passes null, and
        // LinearGradient then spaces the four colours evenly.
        float[] positions = totalLen == 0 ? null : new float[]{
                0f,
                AppUtils.defaultDpiLimit / totalLen,
                1 - (AppUtils.defaultDpiLimit / totalLen),
                1f,
        };
        int[] colors;

        // Colour precedence: simple mode uses simpleMainColor, otherwise the hour_line resource.
        // Overseas builds then override this with colorP70 when mIsOpenMY is set, or with opaque
        // white otherwise.
        if (isSimpleMode) {
            colors = new int[]{
                    0x00FFFFFF,
                    simpleMainColor,
                    simpleMainColor,
                    0x00FFFFFF,
            };
        } else {
            colors = new int[]{
                    0x00FFFFFF,
                    mContext.getColor(R.color.hour_line),
                    mContext.getColor(R.color.hour_line),
                    0x00FFFFFF,
            };
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                colors = new int[]{
                        0x00FFFFFF,
                        colorP70,
                        colorP70,
                        0x00FFFFFF,
                };
            } else {
                colors = new int[]{
                        0x00FFFFFF,
                        0xFFFFFFFF,
                        0xFFFFFFFF,
                        0x00FFFFFF,
                };
            }
        }

        // The gradient runs along the same extended span as the path, from the off-screen start to
        // the off-screen end.
        Shader posShader = new LinearGradient(-AppUtils.defaultDpiLimit, start.y,
                end.x + AppUtils.defaultDpiLimit, end.y,
                colors, positions, Shader.TileMode.CLAMP);
        mLinePaint.setShader(posShader);
    }


    /**
     * For each drawn point, places two control points on a straight line through that point, so
     * joined segments share a tangent and the curve stays smooth. The first point takes its slope
     * from the next point, with the run measured from a virtual start at -defaultDpiLimit. The
     * last point uses a virtual end at x + defaultDpiLimit. Interior points use the slope between
     * their two neighbours.
     */
    final void calculatorControlPoints() {
        mControlPointList.clear();
        int size = mDrawPointList.size();
        if (mDrawPointList.size() < 2) {
            return;
        }
        // leading control point, left of the first point
        NamedValue startPoint = mDrawPointList.get(0);
        // Example: with the first point at x=0 and limit L, the leading control x is 0.45L - L =
        // -0.55L, at the first point's height.
        PointF leadingPoint = new PointF((startPoint.x + AppUtils.defaultDpiLimit) * SMOOTHNESS
                - AppUtils.defaultDpiLimit, startPoint.y);
        mControlPointList.add(leadingPoint);
        for (int i = 0; i < size; i++) {
            NamedValue point = mDrawPointList.get(i);
            if (i == 0) {
                NamedValue aPoint = mDrawPointList.get(i + 1);
                float k1 = aPoint.y - point.y;
                float k2 = aPoint.x - (-AppUtils.defaultDpiLimit);
                float k = k1 / k2;
                float b = point.y - k * point.x;
                //first
                float firstX = point.x - (point.x - (-AppUtils.defaultDpiLimit)) * SMOOTHNESS;
                PointF firstPoint1 = new PointF(firstX, k * firstX + b);
                mControlPointList.add(firstPoint1);

                //last
                float lastX = StringHelper.lerp(aPoint.x, point.x, SMOOTHNESS, point.x);
                PointF lastPoint2 = new PointF(lastX, k * lastX + b);
                mControlPointList.add(lastPoint2);
            } else if (i == size - 1) {
                NamedValue lPoint = mDrawPointList.get(i - 1);
                float kl1 = point.y - lPoint.y;
                float kl2 = point.x + AppUtils.defaultDpiLimit - lPoint.x;
                float kl = kl1 / kl2;
                float bl = point.y - kl * point.x;
                //first
                float firstXl = point.x - (point.x - lPoint.x) * SMOOTHNESS;
                PointF firstPointl = new PointF(firstXl, kl * firstXl + bl);
                mControlPointList.add(firstPointl);

                //last
                float lastXl = (point.x + AppUtils.defaultDpiLimit - point.x) * SMOOTHNESS + point.x;
                PointF lastPointl = new PointF(lastXl, kl * lastXl + bl);
                mControlPointList.add(lastPointl);
            } else {
                // Interior example: last (60,100), point (100,80), next (140,40) give k = -60 / 80
                // = -0.75 and b = 155. The incoming control x is 100 - 40 * 0.45 = 82, with y =
                // -0.75 * 82 + 155 = 93.5.
                NamedValue last = mDrawPointList.get(i - 1);
                NamedValue next = mDrawPointList.get(i + 1);
                float k1 = next.y - last.y;
                float k2 = next.x - last.x;
                float k = k1 / k2;
                float b = point.y - k * point.x;
                //first
                float firstX = point.x - (point.x - last.x) * SMOOTHNESS;
                PointF firstPoint = new PointF(firstX, k * firstX + b);
                mControlPointList.add(firstPoint);

                //last
                float lastX = StringHelper.lerp(next.x, point.x, SMOOTHNESS, point.x);
                PointF lastPoint = new PointF(lastX, k * lastX + b);
                mControlPointList.add(lastPoint);
            }
        }
        // trailing control point, right of the last point
        NamedValue endPoint = mDrawPointList.get(size - 1);
        // Mirrors the leading point. The trailing control x is endPoint.x + 0.55 *
        // defaultDpiLimit, at the last point's height.
        PointF trailingPoint = new PointF(AppUtils.defaultDpiLimit + endPoint.x
                - AppUtils.defaultDpiLimit * SMOOTHNESS, endPoint.y);
        mControlPointList.add(trailingPoint);
    }

    /**
     * Marks each drawn point with a red 3dp dot and each control point with a blue 2dp dot, which
     * shows how the curve was built.
     */
    private void drawPoint(Canvas canvas) {
        for (NamedValue pointf : mDrawPointList) {
            canvas.drawCircle(pointf.x, pointf.y, AppUtils.dpToPx(mContext, 3), mTempPointPaint);
        }

        for (PointF pointf : mControlPointList) {
            canvas.drawCircle(pointf.x, pointf.y, AppUtils.dpToPx(mContext, 2), mControlPointPaint);
        }
    }

    /**
     * Evaluates the x of a cubic Bezier in Bernstein form and truncates it to int. Example: at
     * t=0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
     */
    private int bezier3X(NamedValue p1, PointF p2, PointF p3, NamedValue p4, double t) {
        double x = p1.x * Math.pow((1 - t), 3) +
                p2.x * 3 * t * Math.pow((1 - t), 2) +
                p3.x * 3 * Math.pow(t, 2) * (1 - t) +
                p4.x * Math.pow(t, 3);
        return (int) x;
    }

    /**
     * Same Bernstein evaluation for y. The int result puts the caliper's y on whole pixels.
     */
    private int bezier3Y(NamedValue p1, PointF p2, PointF p3, NamedValue p4, double t) {
        double y = p1.y * Math.pow((1 - t), 3) + p2.y * 3 * t * Math.pow((1 - t), 2) +
                p3.y * 3 * Math.pow(t, 2) * (1 - t) + p4.y * Math.pow(t, 3);
        return (int) y;
    }

    // Searches the curve parameter t whose x lands on the target x given as a fraction of the segment
    private double t2rt(NamedValue p1, PointF p2, PointF p3, NamedValue p4, double xTarPersent) {
        // Starts at t=1 with difX=1, so the first step halves t to 0.5. An x to the right of the
        // target halves t again, and an x to the left multiplies it by 1.5. The loop stops only
        // when the truncated x equals the truncated target.
        double t = 1.0f;
        // Example: p1.x=100, p4.x=180 and a fraction of 0.25 give a target of 120.
        int xTar = (int) (p1.x + (p4.x - p1.x) * xTarPersent);
        double difX = 1.0f;
        while (difX != 0) {
            if (difX > 0) {
                t = t - t / 2;
            } else {
                t = t + t / 2;
            }
            difX = bezier3X(p1, p2, p3, p4, t) - xTar;
        }
        return t;
    }

    /**
     * Builds the 500ms curve animator, which runs from 0 to 1 through a PathInterpolator shaped by
     * control points (0.3, 0.997) and (0.32, 1). The listener objects receive this view. setData
     * starts mAnimatorSet only in its change branch.
     */
    private void initAnimParams() {
        mAnimatorSet = new AnimatorSet();
        mCurveAnimator = ValueAnimator.ofFloat(0f, 1f);
        PointF cp1 = new PointF(0.3f, 0.997f);
        PointF cp2 = new PointF(0.32f, 1f);
        Path path = BezierPathFactory.buildBezierPath(cp1, cp2);
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        mCurveAnimator.setInterpolator(pathInterpolator);
        mCurveAnimator.setDuration(500);
        mCurveAnimator.addListener(new HourCurveAnimatorListener(this));
        mCurveAnimator.addUpdateListener(new HourCurveUpdateListener(this));
        mAnimatorSet.play(mCurveAnimator);
    }

    private AnimatorSet mNewAppearSet;

    private AnimatorSet mOldDisappearSet;

    /**
     * Alpha multiplier for the previous icons and labels. It is 1 when a cross-fade starts and 0
     * when no old content should show.
     */
    float mOldAlphaAnim = 0.0f;

    /**
     * Starts the cross-fade from old to new content. The old set plays a blur animator and an
     * alpha animator together, each 600ms with a spring interpolator, and starts at once. The new
     * set does the same after a 100ms delay. mIsAnimating is set first, and setData returns early
     * while it is true.
     */
    private void initAndStartBlurAnim() {

        if (mIsAnimating) {
            return;
        }

        LogUtils.logInfo(TAG, "initAndStartBlurAnim");

        mIsAnimating = true;
        mOldAlphaAnim = 1.0f;
        mAlphaAnim = 0.0f;

        // Each one-element filter array is shared by the update listener and the end listener of
        // the same animator.
        BlurMaskFilter[] blurMaskFilter = new BlurMaskFilter[1];
        blurMaskFilter[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        mOldDisappearSet = new AnimatorSet();
        ValueAnimator oldAlphaAnim = ValueAnimator.ofFloat(0f, 1f);
        oldAlphaAnim.setDuration(600);
        // Add spring effect
        SpringInterpolator2 springInterpolator = new SpringInterpolator2(0f, 1.0f, 0.25f, 0.0f, 1);
        springInterpolator.setMinimumVisibleChange(1e-6f);
        springInterpolator.setStartVelocity(0);
        oldAlphaAnim.setInterpolator(springInterpolator);
        oldAlphaAnim.addUpdateListener(new HourViewDisappearBlurUpdateListener(this, blurMaskFilter));
        oldAlphaAnim.addListener(new HourViewDisappearBlurEndListener(this, blurMaskFilter));

        ValueAnimator oldAlphaAnim2 = ValueAnimator.ofFloat(0f, 1f);
        oldAlphaAnim2.setDuration(600);
        BlurMaskFilter[] blurMaskFilter2 = new BlurMaskFilter[1];
        // Add spring effect
        SpringInterpolator2 springInterpolatorOld = new SpringInterpolator2(0f, 1.0f, 0.5f, 0.0f, 1);
        springInterpolatorOld.setMinimumVisibleChange(1e-6f);
        springInterpolatorOld.setStartVelocity(0);
        oldAlphaAnim2.setInterpolator(springInterpolatorOld);
        oldAlphaAnim2.addUpdateListener(new HourViewOldAlphaUpdateListener(this));
        oldAlphaAnim2.addListener(new HourViewOldAlphaEndListener(this));
        mOldDisappearSet.play(oldAlphaAnim).with(oldAlphaAnim2);

        mOldDisappearSet.start();

        blurMaskFilter2[0] = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        mNewAppearSet = new AnimatorSet();
        ValueAnimator newAlphaAnim = ValueAnimator.ofFloat(0f, 1f);
        newAlphaAnim.setDuration(600);
        // Add spring effect
        SpringInterpolator2 springInterpolator2 = new SpringInterpolator2(0f, 1.0f, 0.5f, 0.0f, 1);
        springInterpolator2.setMinimumVisibleChange(1e-6f);
        springInterpolator2.setStartVelocity(0);
        newAlphaAnim.setInterpolator(springInterpolator2);
        newAlphaAnim.addUpdateListener(new NewBlurUpdateListener(this, blurMaskFilter2));
        newAlphaAnim.addListener(new NewBlurEndListener(this, blurMaskFilter2));

        ValueAnimator newAlphaAnim2 = ValueAnimator.ofFloat(0f, 1f);
        newAlphaAnim2.setDuration(600);
        // Add spring effect
        SpringInterpolator2 springInterpolator4 = new SpringInterpolator2(0f, 1.0f, 0.25f, 0.0f, 1);
        springInterpolator4.setMinimumVisibleChange(1e-6f);
        springInterpolator4.setStartVelocity(0);
        newAlphaAnim2.setInterpolator(springInterpolator4);
        newAlphaAnim2.addUpdateListener(new NewAlphaUpdateListener(this));
        newAlphaAnim2.addListener(new HourAlphaAnimListener(this));
        mNewAppearSet.play(newAlphaAnim).with(newAlphaAnim2);
        // The delay lets the old content begin fading before the new content starts to appear.
        mNewAppearSet.setStartDelay(100);
        mNewAppearSet.start();

    }

    /**
     * Alpha multiplier for the current icons and labels. It defaults to 1, so draws outside an
     * animation are fully opaque.
     */
    float mAlphaAnim = 1.0f;

    /**
     * Bitmap copies of the previous labelled icons and in-between icons. They are drawn under the
     * new ones with mOldIconPaint during a cross-fade.
     */
    private List<IconHolder> mOldEvenIcons = new ArrayList<>();
    private List<Pair<Integer, Bitmap>> mOldOddRainIcons = new ArrayList<>();

    /**
     * Order matters here. initSize fixes the dimensions that initPaint reads, and the animators
     * and accessibility helper come last. Every constructor calls this, and setData calls it again
     * after reading colours from the bundle, so each call replaces the paints, mAnimatorSet and
     * mAccessHelper.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void init() {
        initSize();
        initPaint();
        initAnimParams();

        // The helper gets this view twice, as the host and as the interface implementation.
        // dispatchHoverEvent routes hover events through it.
        mAccessHelper = new HourAccessHelper(this, this);
        ViewCompat.setAccessibilityDelegate(this, mAccessHelper);
    }

    /**
     * Creates every paint from the current sizes and colour fields. Most colours follow the same
     * precedence: simple-mode colour or resource colour first, then an overseas override that uses
     * colorP40 or colorP70 when mIsOpenMY is set.
     */
    private void initPaint() {

        mTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempTextPaint.setTextSize(mTextSize);
        mTempTextPaint.setTextAlign(Paint.Align.CENTER);

        mCalipersTempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalipersTempTextPaint.setTextSize(mCalipersTextSize);
        mCalipersTempTextPaint.setTextAlign(Paint.Align.CENTER);
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mCalipersTempTextPaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mCalipersTempTextPaint,
                    mContext.getColor(R.color.hour_temp_text));
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                AppUtils.getInstance(mContext).setPaintColor(mCalipersTempTextPaint, colorP40);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mCalipersTempTextPaint,
                        mContext.getColor(R.color.hour_temp_text));
            }
        }

        // mTempPointPaint and mControlPointPaint are the red and blue markers used by drawPoint.
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppUtils.getInstance(mContext).setPaintColor(mTempPointPaint, Color.RED);
        mControlPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppUtils.getInstance(mContext).setPaintColor(mControlPointPaint, Color.BLUE);
        // The stroked ring drawn as the outermost caliper circle, 0.5dp wide.
        mHollowPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHollowPointPaint.setStrokeWidth(AppUtils.dpToPx(mContext, 0.5F));
        mHollowPointPaint.setStyle(Paint.Style.STROKE);
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mHollowPointPaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mHollowPointPaint,
                    mContext.getColor(R.color.hour_point));
        }


        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(AppUtils.dpToPx(mContext, 1.5f));
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mLinePaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mLinePaint, mContext.getColor(R.color.hour_line));
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                AppUtils.getInstance(mContext).setPaintColor(mLinePaint, colorP70);
            } else {
                mLinePaint.setColor(mContext.getColor(R.color.hour_line));
            }
        }

        mLinePaint.setStyle(Paint.Style.STROKE);

        // Dash pattern of 3dp drawn and 2dp gap, used for both caliper guide lines.
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setStrokeWidth(AppUtils.dpToPx(mContext, 1f));
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mDashPaint, simpleForceColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mDashPaint,
                    mContext.getColor(R.color.hour_line_dash));
        }

        float baseReal = AppUtils.dpToPx(mContext, 3f);
        float baseEmpty = AppUtils.dpToPx(mContext, 2f);
        float[] periods = new float[]{baseReal, baseEmpty};

        DashPathEffect dashEffect = new DashPathEffect(periods, 0);

        mDashPaint.setPathEffect(dashEffect);

        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextSize(mTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);

        mOldTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOldTimeTextPaint.setTextSize(mTextSize);
        mOldTimeTextPaint.setTextAlign(Paint.Align.CENTER);

        // Newer OS versions and overseas builds use the system font at weight 500. Others use the
        // asset typeface loaded in initSize.
        if (AppUtils.isOsVersionAtLeast14() || AppUtils.isOverseas) {
            AppUtils.setSystemFontPaint(mTimeTextPaint, 500, AppUtils.pxToDp(mContext, mTextSize), false);
            AppUtils.setSystemFontPaint(mOldTimeTextPaint, 500, AppUtils.pxToDp(mContext, mTextSize), false);
        } else {
            mTimeTextPaint.setTypeface(mTimeTextType);
            mOldTimeTextPaint.setTypeface(mTimeTextType);
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, colorP40);
                AppUtils.getInstance(mContext).setPaintColor(mOldTimeTextPaint, colorP40);
            } else if (isSimpleMode) {
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, simpleMainColor);
                AppUtils.getInstance(mContext).setPaintColor(mOldTimeTextPaint, simpleMainColor);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint,
                        mContext.getColor(R.color.hour_time_text));
                AppUtils.getInstance(mContext).setPaintColor(mOldTimeTextPaint,
                        mContext.getColor(R.color.hour_time_text));
            }
        } else {
            if (isSimpleMode) {
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint, simpleMainColor);
                AppUtils.getInstance(mContext).setPaintColor(mOldTimeTextPaint, simpleMainColor);
            } else {
                AppUtils.getInstance(mContext).setPaintColor(mTimeTextPaint,
                        mContext.getColor(R.color.hour_time_text));
                AppUtils.getInstance(mContext).setPaintColor(mOldTimeTextPaint,
                        mContext.getColor(R.color.hour_time_text));
            }
        }

        // The icon paints carry no colour. Only their alpha is set each frame, in drawOddIcon.
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconPaint.setTextAlign(Paint.Align.CENTER);

        mOldIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOldIconPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returns ascent + descent of a temporary paint at the given size. Because ascent is negative,
     * the result is usually negative. Example: ascent -10 and descent 3 give -7, and the
     * mLineHeight formulas add this value.
     */
    private float getStringHeight(float sp, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sp);
        paint.setTextAlign(Paint.Align.CENTER);
        if (AppUtils.isOsVersionAtLeast14()) {
            AppUtils.setSystemFontPaint(mTimeTextPaint, 500, AppUtils.pxToDp(mContext, sp)
                            , false);
            AppUtils.setSystemFontPaint(mOldTimeTextPaint, 500, AppUtils.pxToDp(mContext, sp)
                    , false);
        } else {
            paint.setTypeface(typeface);
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.ascent + fontMetrics.descent + 0;
        return fontHeight;
    }

    /**
     * Vertical pixels between the coldest and warmest curve positions. It is derived by
     * subtracting fixed rows from mViewHeight.
     */
    private int mLineHeight;
    /**
     * Height reserved below the curve: top padding, odd-icon gap and row, its padding, and the
     * labelled-icon row.
     */
    private int iconFixHeight;
    private int mIconHeight;
    private NamedValue mLastHourTempPoint;
    private NamedValue mEndHourTempPoint;

    int mMinViewHeight;

    /**
     * Converts a pixel distance into a count of units, each a fifth of the layout width chosen
     * from desktop type, layout and icon size, rounding up. Example: width 500 gives a unit of
     * 100, and a value of 250 gives ceil(2.5) = 3. It returns 0 when no branch sets a unit.
     */
    public int getCurrentScrollNum(int value) {
        int ret = 0;
        int unit = 0;
        if (WidgetTheme.getInstance(mContext).currentDesktopType == 0) {
            if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 1) {
                unit = getResources().getDimensionPixelSize(R.dimen.baselayout_a_46_width) / 5;
            } else if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 3) {
                unit = getResources().getDimensionPixelSize(R.dimen.baselayout_a_57_width) / 5;
            } else if (AppUtils.isOverseas) {
                unit = getResources().getDimensionPixelSize(R.dimen.baselayout_oversea_a_width) / 5;
            }
        } else if (WidgetTheme.getInstance(mContext).currentDesktopType == 1) {
            if (WidgetTheme.getInstance(mContext).deformIconsSize == 0) {
                unit = getResources().getDimensionPixelSize(R.dimen.baselayout_b_small_width) / 5;
            } else {
                unit = getResources().getDimensionPixelSize(R.dimen.baselayout_b_width) / 5;
            }
        }
        if (unit > 0) {
            ret = (int) Math.ceil(value * 1.0 / unit);
        }

        return ret;
    }


    /**
     * The accessibility helper sees hover events first, so touch exploration can reach per-hour
     * items. Otherwise the default dispatch runs.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return mAccessHelper.dispatchHoverEvent(event)
                || super.dispatchHoverEvent(event);
    }

    /**
     * Recomputes every dimension from the current mScreenWidth and widgetStyle. When called from a
     * constructor, mScreenWidth is still 0, so num is 5 until onMeasure calls this again with a
     * real width.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void initSize() {

        // Loads the typeface from an asset font file on every call.
        mTimeTextType = Typeface.createFromAsset(mContext.getAssets(), "fonts/HYQiHei-65.ttf");

        mPointOddPaddingY = AppUtils.dpToPx(mContext, 3f);
        WidgetTheme.getInstance(mContext);
        if (AppUtils.dpToPx(mContext, 390f) <= mScreenWidth) {
            num = 7;
        } else {
            num = 5;
        }

        setPhoneConfig();
    }

    /**
     * Sets sizes for a compact or a normal layout. In both layouts the line interval divides half
     * the screen width into four steps.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void setPadConfig() {
        if (AppUtils.getInstance(mContext).compactLayout) {
            mTextSize = AppUtils.dpToPx(mContext, 11f);
            mTimeTextMaxSize = AppUtils.dpToPx(mContext, 13f);
            mTimeTextMinSize = AppUtils.dpToPx(mContext, 12f);
            mCalipersTextSize = AppUtils.dpToPx(mContext, 9f);
            mDefaultPaddingX = AppUtils.dpToPx(mContext, 17);
            mLinePaddingY = AppUtils.dpToPx(mContext, 15f);
            mCalipersTempPaddingY = AppUtils.dpToPx(mContext, 10f);
            mCalipersCircleR1 = AppUtils.dpToPx(mContext, 4f);
            mCalipersCircleR2 = AppUtils.dpToPx(mContext, 3f);
            mCalipersCircleR3 = AppUtils.dpToPx(mContext, 6f);
            mIconLength = (int) AppUtils.dpToPx(mContext, 20f);
            mLargeIconLength = (int) AppUtils.dpToPx(mContext, 26f);
            mIconPaddingY = AppUtils.dpToPx(mContext, 5f);
            mOddIconLength = (int) AppUtils.dpToPx(mContext, 14f);
            mIconHeight = mIconLength + mIconPaddingY;

            mMinViewHeight = AppUtils.dpToPx(mContext,
                    getResources().getInteger(R.integer.hourview_min_height_pad_horizontal));
            mOddPaddingY = AppUtils.dpToPx(mContext, -7f);
            iconFixHeight = mLinePaddingY + mPointOddPaddingY + mOddIconLength + mOddPaddingY + mIconHeight;

            // Example: view height 400, fixed height 150, string height -20 and time padding 6
            // give a line height of 224.
            mLineHeight = (int) (mViewHeight - iconFixHeight + getStringHeight(mTextSize, mTimeTextType) - mTimePaddingY);
        } else {
            mTextSize = AppUtils.dpToPx(mContext, 12f);
            mTimeTextMaxSize = AppUtils.dpToPx(mContext, 14f);
            mTimeTextMinSize = AppUtils.dpToPx(mContext, 13f);
            mCalipersTextSize = AppUtils.dpToPx(mContext, 11f);
            mDefaultPaddingX = AppUtils.dpToPx(mContext, getResources().getFloat(R.integer.hourview_defalut_padding_x_pad));
            mLinePaddingY = AppUtils.dpToPx(mContext, 20f);
            mCalipersTempPaddingY = AppUtils.dpToPx(mContext, 13f);
            mCalipersCircleR1 = AppUtils.dpToPx(mContext, 5f);
            mCalipersCircleR2 = AppUtils.dpToPx(mContext, 4f);
            mCalipersCircleR3 = AppUtils.dpToPx(mContext, 7f);
            mIconLength = (int) AppUtils.dpToPx(mContext, 22f);
            mLargeIconLength = (int) AppUtils.dpToPx(mContext, 28f);
            mIconPaddingY = AppUtils.dpToPx(mContext, 14f);
            mOddIconLength = (int) AppUtils.dpToPx(mContext, 16f);
            mIconHeight = mIconLength + mIconPaddingY;

            mMinViewHeight = AppUtils.dpToPx(mContext,
                    getResources().getInteger(R.integer.hourview_min_height_pad_horizontal));
            mOddPaddingY = AppUtils.dpToPx(mContext, 1f);

            iconFixHeight = mLinePaddingY + mPointOddPaddingY + mOddIconLength + mOddPaddingY + mIconHeight;

            mLineHeight = (int) (mViewHeight - iconFixHeight + getStringHeight(mTextSize, mTimeTextType) - mTimePaddingY);
        }

        // Example: width 1080, padding 40 and icon 60 give (540 - 40 - 30) / 4 = 117 with integer
        // division, or 234 when timeInterval is 1.
        mLineInterval = (int) (mScreenWidth / 2 - mDefaultPaddingX - mIconLength / 2) / 4;
        if (timeInterval == 1) {
            mLineInterval = mLineInterval * 2;
        }
    }

    private int mIconPaddingY;
    private int mTimePaddingY;

    /**
     * Only runs its body when the ROM version is at least 13 or the build is overseas. Otherwise
     * every size keeps its previous value. Style 2 uses larger sizes, style 1 uses its own set,
     * and any other style uses the default set. The default set uses the font utility's
     * limitSpToPx on domestic builds.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void setPhoneConfig() {
        if (FtBuild.getRomVersion() >= 13.0f || AppUtils.isOverseas) {
            if (widgetStyle != 1 && widgetStyle != 2) {
                if (!AppUtils.isOverseas) {
                    mTextSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 10.0f);
                    mTimeTextMaxSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 12.0f);
                    mTimeTextMinSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 10.0f);
                    mCalipersTextSize = VivoBlurFontUtils.limitSpToPx(mContext, 5, 9.0f);
                } else {
                    mTextSize = AppUtils.dpToPx(mContext, 10f);
                    mTimeTextMaxSize = AppUtils.dpToPx(mContext, 12f);
                    mTimeTextMinSize = AppUtils.dpToPx(mContext, 10f);
                    mCalipersTextSize = AppUtils.dpToPx(mContext, 9f);
                }
                mTimePaddingY = AppUtils.dpToPx(mContext, 2f);
                mDefaultPaddingX = AppUtils.dpToPx(mContext, 11F);
                mLinePaddingY = AppUtils.dpToPx(mContext, getResources().getInteger(R.integer.hourview_line_padding_y_b));
                mCalipersTempPaddingY = AppUtils.dpToPx(mContext, 12F);
                mCalipersCircleR1 = AppUtils.dpToPx(mContext, 3.5f);
                mCalipersCircleR2 = AppUtils.dpToPx(mContext, 2.5f);
                mCalipersCircleR3 = AppUtils.dpToPx(mContext, 5.5f);
                mIconLength = (int) AppUtils.dpToPx(mContext, 18F);
                mLargeIconLength = (int) AppUtils.dpToPx(mContext, 24f);
                mIconPaddingY = AppUtils.dpToPx(mContext, 8f);
                mOddIconLength = (int) AppUtils.dpToPx(mContext, 12f);

            } else if (widgetStyle == 2) {
                mTimePaddingY = AppUtils.dpToPx(mContext, 2f);
                mTextSize = AppUtils.dpToPx(mContext, 13f);
                mTimeTextMaxSize = AppUtils.dpToPx(mContext, 15F);
                mTimeTextMinSize = AppUtils.dpToPx(mContext, 13F);
                mCalipersTextSize = AppUtils.dpToPx(mContext, 13f);
                mDefaultPaddingX = AppUtils.dpToPx(mContext, 17F);
                mLinePaddingY = AppUtils.dpToPx(mContext, 36f);
                mCalipersTempPaddingY = AppUtils.dpToPx(mContext, 16f);
                mCalipersCircleR1 = AppUtils.dpToPx(mContext, 4.5f);
                mCalipersCircleR2 = AppUtils.dpToPx(mContext, 3.5f);
                mCalipersCircleR3 = AppUtils.dpToPx(mContext, 6.5f);
                mIconLength = (int) AppUtils.dpToPx(mContext, 23F);
                mLargeIconLength = (int) AppUtils.dpToPx(mContext, 31f);
                mIconPaddingY = AppUtils.dpToPx(mContext, 8f);
                mOddIconLength = (int) AppUtils.dpToPx(mContext, 16f);
            } else {

                mTimePaddingY = AppUtils.dpToPx(mContext, 2f);
                mTextSize = AppUtils.dpToPx(mContext, 10f);
                mTimeTextMaxSize = AppUtils.dpToPx(mContext, 12F);
                mTimeTextMinSize = AppUtils.dpToPx(mContext, 10F);
                mCalipersTextSize = AppUtils.dpToPx(mContext, 9f);
                mDefaultPaddingX = AppUtils.dpToPx(mContext, 11F);
                mLinePaddingY = AppUtils.dpToPx(mContext, 33f);
                mCalipersTempPaddingY = AppUtils.dpToPx(mContext, 12f);
                mCalipersCircleR1 = AppUtils.dpToPx(mContext, 3.5f);
                mCalipersCircleR2 = AppUtils.dpToPx(mContext, 2.5f);
                mCalipersCircleR3 = AppUtils.dpToPx(mContext, 5.5f);
                mIconLength = (int) AppUtils.dpToPx(mContext, 18F);
                mLargeIconLength = (int) AppUtils.dpToPx(mContext, 24f);
                mIconPaddingY = AppUtils.dpToPx(mContext, 8f);
                mOddIconLength = (int) AppUtils.dpToPx(mContext, 12f);

            }
            // Example: width 1080, num 7, padding 33 and icon 54 give (540 - 33 - 27) / 6 = 80
            // pixels per hour.
            mLineInterval = (int) (mScreenWidth / 2 - mDefaultPaddingX - mIconLength / 2) / (num - 1);
            if (timeInterval == 1) {
                mLineInterval = mLineInterval * 2;
            }
            mIconHeight = mIconLength + mIconPaddingY;

            mMinViewHeight = AppUtils.dpToPx(mContext,
                    getResources().getInteger(R.integer.hourview_min_height_b));

            // A negative padding pulls the labelled-icon row up, overlapping the space left for
            // the odd icons.
            mOddPaddingY = AppUtils.dpToPx(mContext, -4f);

            iconFixHeight = mLinePaddingY + mPointOddPaddingY + mOddIconLength + mOddPaddingY + mIconHeight;
            // Uses mViewHeight, so before the first onMeasure it is based on a height of 0.
            mLineHeight = (int) (mViewHeight - iconFixHeight + getStringHeight(mTextSize, mTimeTextType) - mTimePaddingY);
        }
    }

    /**
     * Gap between the bottom of the curve area and the in-between icon row.
     */
    private int mPointOddPaddingY;

    /**
     * One holder per labelled entry. Item i is drawn at column i * timeInterval.
     */
    private List<IconHolder> mEvenIcons = new ArrayList<>();
    /**
     * Pairs of an hour index and its bitmap for the smaller in-between icons. The index is a raw
     * hour position, so it is multiplied by mLineInterval only.
     */
    private List<Pair<Integer, Bitmap>> mOddRainIcons = new ArrayList<>();

    /**
     * Labels shown before the last initWeatherIcons call, drawn with mOldTimeTextPaint while they
     * fade.
     */
    private List<HourEntry> mOldEvenHourDataList = new ArrayList<>();

    private List<HourEntry> mEvenHourDataList = new ArrayList<>();

    /**
     * Deep-copies each current bitmap, so the old frame can still be drawn after the lists are
     * rebuilt. A null or recycled source gives a holder whose bitmap stays null.
     */
    private void copyEvenIconsToOldList() {
        mOldEvenIcons.clear();
        for (IconHolder holder : mEvenIcons) {
            IconHolder holderNew = new IconHolder();
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holderNew.bitmap = holder.bitmap.copy(holder.bitmap.getConfig(), true);
            }

            mOldEvenIcons.add(holderNew);
        }
    }

    /**
     * Same snapshot for the in-between icons. Each copy keeps its hour index, so it lands in the
     * same column.
     */
    private void copyOddIconsToOldList() {
        mOldOddRainIcons.clear();
        for (Pair<Integer, Bitmap> holder : mOddRainIcons) {
            Bitmap bitmap = null;
            if (holder.second != null && !holder.second.isRecycled()) {
                bitmap = holder.second.copy(holder.second.getConfig(), true);
            }
            mOldOddRainIcons.add(new Pair<>(holder.first, bitmap));
        }
    }

    /**
     * Draws old and then new labelled icons in one row centred below the odd-icon row. It also
     * records the bottom of that row in mFixedHeight and mAllIconsHeight, which drawTimeText
     * reads, so it must run before drawTimeText. The icon alpha comes from drawOddIcon, which runs
     * first.
     */
    private void drawEvenIcon(Canvas canvas) {
        float drawY = mLinePaddingY + mLineHeight + mPointOddPaddingY + mOddIconLength + mOddPaddingY
                + mIconLength / 2f;

        mFixedHeight = mLinePaddingY + mLineHeight + mPointOddPaddingY + mOddIconLength + mOddPaddingY + mIconHeight;
        mAllIconsHeight = mFixedHeight;
        for (int i = 0; i < mOldEvenIcons.size(); i++) {
            IconHolder iconHolder = mOldEvenIcons.get(i);
            if (iconHolder == null) {
                continue;
            }

            // draw old bitmap
            float drawX = mDefaultPaddingX + mIconLength / 2f + i * mLineInterval * timeInterval;

            int finalIconLength = mIconLength;
            // Only icons within one labelled step of the caliper grow. Example: with timeInterval
            // 2 and i = 3, caliper indices 4..7 qualify.
            if (mCalipersIndex >= i * timeInterval - timeInterval
                    && mCalipersIndex < i * timeInterval + timeInterval) {
                // ab is the caliper's distance as a fraction of one labelled step. Example: large
                // 72, normal 54 and ab = 1/3 give 72 + (1/3)(-18) = 66.
                float ab = Math.abs((mCalipersTempPoint.x - drawX) / (mLineInterval * timeInterval));
                finalIconLength = (int) (mLargeIconLength + ab * (mIconLength - mLargeIconLength));
            }


            WidgetTheme.getInstance(mContext);
            RectF dstRect = new RectF(drawX - finalIconLength / 2f, drawY - finalIconLength / 2f,
                    drawX + finalIconLength / 2f, drawY + finalIconLength / 2f);

            canvas.drawBitmap(mOldEvenIcons.get(i).bitmap, null, dstRect, mOldIconPaint);
        }

        for (int i = 0; i < mEvenIcons.size(); i++) {
            IconHolder iconHolder = mEvenIcons.get(i);
            if (iconHolder == null) {
                continue;
            }

            // draw new bitmap
            float drawX = mDefaultPaddingX + mIconLength / 2f + i * mLineInterval * timeInterval;


            int finalIconLength = mIconLength;
            if (mCalipersIndex >= i * timeInterval - timeInterval
                    && mCalipersIndex < i * timeInterval + timeInterval) {
                float ab = Math.abs((mCalipersTempPoint.x - drawX) / (mLineInterval * timeInterval));
                finalIconLength = (int) (mLargeIconLength + ab * (mIconLength - mLargeIconLength));
            }


            WidgetTheme.getInstance(mContext);
            RectF dstRect = new RectF(drawX - finalIconLength / 2f, drawY - finalIconLength / 2f,
                    drawX + finalIconLength / 2f, drawY + finalIconLength / 2f);

            canvas.drawBitmap(mEvenIcons.get(i).bitmap, null, dstRect, mIconPaint);

        }
    }

    /**
     * Sets the new and old icon paints' alpha from mAlphaAnim and mOldAlphaAnim. drawEvenIcon then
     * reuses these alphas. The in-between icons are drawn at a fixed size in the row just under
     * the curve area.
     */
    private void drawOddIcon(Canvas canvas) {
        mIconPaint.setAlpha((int) (mAlphaAnim * 255));
        mOldIconPaint.setAlpha((int) (mOldAlphaAnim * 255));
        float drawY = mLinePaddingY + mLineHeight + mPointOddPaddingY + mOddIconLength / 2f;

        for (int i = 0; i < mOldOddRainIcons.size(); i++) {
            Pair<Integer, Bitmap> iconHolder = mOldOddRainIcons.get(i);
            if (iconHolder == null) {
                continue;
            }
            int iconIndex = mOldOddRainIcons.get(i).first;
            float drawX = mDefaultPaddingX + mIconLength / 2f + iconIndex * mLineInterval;

            RectF dstRect = new RectF(drawX - mOddIconLength / 2f, drawY - mOddIconLength / 2f,
                    drawX + mOddIconLength / 2f, drawY + mOddIconLength / 2f);

            canvas.drawBitmap(mOldOddRainIcons.get(i).second, null, dstRect, mOldIconPaint);
        }

        for (int i = 0; i < mOddRainIcons.size(); i++) {
            Pair<Integer, Bitmap> iconHolder = mOddRainIcons.get(i);
            if (iconHolder == null) {
                continue;
            }
            int iconIndex = mOddRainIcons.get(i).first;
            float drawX = mDefaultPaddingX + mIconLength / 2f + iconIndex * mLineInterval;

            RectF dstRect = new RectF(drawX - mOddIconLength / 2f, drawY - mOddIconLength / 2f,
                    drawX + mOddIconLength / 2f, drawY + mOddIconLength / 2f);

            canvas.drawBitmap(mOddRainIcons.get(i).second, null, dstRect, mIconPaint);
        }
    }

    private void drawLines(Canvas canvas) {
        canvas.drawPath(mLinePath, mLinePaint);
    }

    private PathMeasure mPathMeasure = new PathMeasure();

    /**
     * Refreshes the caliper position, then draws the temperature text, a horizontal dashed line at
     * the caliper height, a vertical dashed line down to the odd-icon row, and three circles. The
     * circles are a filled outer circle, a filled inner circle and a stroked ring.
     */
    private void drawCalipersTempAndPointAndDash(Canvas canvas) {
        calculatorPointXY();

        // The temperature text is skipped while the caliper sits on index 0.
        if (mCalipersIndex > 0) {
            int earl = 0;
            if (AppUtils.isMyanmarLocale(false)) {
                earl = -AppUtils.dpToPx(mContext, 1);
            } else {
                earl = 0;
            }
            // Subtracting half of ascent + descent centres the text vertically on the point
            // mCalipersTempPaddingY above the caliper.
            canvas.drawText(mCalipersTempPoint.text, mCalipersTempPoint.x,
                    mCalipersTempPoint.y - mCalipersTempPaddingY - (mCalipersTempTextPaint.getFontMetrics().ascent
                            + mCalipersTempTextPaint.getFontMetrics().descent) / 2f + earl,
                    mCalipersTempTextPaint);
        }

        // Extends twice max_scroll_distant past both ends, so the guide spans the clipped window
        // at any scroll offset.
        canvas.drawLine(
                -mContext.getResources().getDimensionPixelSize(R.dimen.max_scroll_distant) * 2,
                mCalipersTempPoint.y,
                mViewWidth + mContext.getResources().getDimensionPixelSize(R.dimen.max_scroll_distant) * 2,
                mCalipersTempPoint.y,
                mDashPaint);

        canvas.drawLine(mCalipersTempPoint.x, mCalipersTempPoint.y, mCalipersTempPoint.x, mLinePaddingY + mLineHeight + mPointOddPaddingY + mOddIconLength,
                mDashPaint);

        // The point paint is recoloured on every draw, because one paint serves both filled
        // circles.
        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mPointPaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mPointPaint,
                    mContext.getColor(R.color.hour_temp_text));
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                mPointPaint.setColor(colorP70);
            }
        }
        canvas.drawCircle(mCalipersTempPoint.x, mCalipersTempPoint.y, mCalipersCircleR1, mPointPaint);

        if (isSimpleMode) {
            AppUtils.getInstance(mContext).setPaintColor(mPointPaint, simpleMainColor);
        } else {
            AppUtils.getInstance(mContext).setPaintColor(mPointPaint,
                    mContext.getColor(R.color.hour_point_inner));
        }

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                mPointPaint.setColor(colorP70);
            }
        }

        canvas.drawCircle(mCalipersTempPoint.x, mCalipersTempPoint.y, mCalipersCircleR2, mPointPaint);

        if (AppUtils.isOverseas) {
            if (mIsOpenMY) {
                mHollowPointPaint.setColor(colorP70);
            }
        }

        canvas.drawCircle(mCalipersTempPoint.x, mCalipersTempPoint.y, mCalipersCircleR3, mHollowPointPaint);
    }

    private ValueAnimator mAppearAnimator;

    private ValueAnimator mDisAppearAnimator;

    /**
     * Exposed to RemoteViews callers, and returns the measured content width.
     */
    @RemotableViewMethod
    public int getMaxX() {
        return mViewWidth;
    }

    // Maps a scroll offset to the caliper x, clamped to the first and last curve points
    private float calCaliperXByScollX(float scrollX) {
        ArrayList<NamedValue> pointList = (ArrayList<NamedValue>) mCurHourCurveData.points.clone();
        // Up to halfWidth the caliper follows the scroll offset one to one, shifted by the padding
        // and half an icon. Example: mLineInterval 80, baseNum 6 and timeInterval 2 give halfWidth
        // 480. The result is then clamped to the first and last point x.
        float caliperX = mIconLength / 2f + (scrollX + mDefaultPaddingX);
        float halfWidth = mLineInterval * baseNum * timeInterval / 2f;
        if (!(scrollX <= halfWidth)) {
            caliperX = StringHelper.lerp(scrollX, halfWidth, scrollSpeed, mIconLength / 2f + (mDefaultPaddingX + halfWidth));
        }
        if (pointList.size() > 0) {
            if (caliperX <= pointList.get(0).x) {
                caliperX = pointList.get(0).x;
            } else if (caliperX >= pointList.get(pointList.size() - 1).x) {
                caliperX = pointList.get(pointList.size() - 1).x;
            }
        }
        return caliperX;
    }

    /**
     * Returns a scroll offset that snaps the caliper to a labelled point. It returns 0 when there
     * is no curve data. If the caliper lies strictly between two labelled points, it moves to the
     * next one when the last scroll went toward the end, or to the previous one otherwise. The
     * method then inverts the scroll-to-caliper mapping and rounds half up.
     */
    @RemotableViewMethod
    public int getScollNextX(int scrollX) {
        if (mCurHourCurveData == null || mCurHourCurveData.points.isEmpty() || mCurHourCurveData.points.size() == 0) {
            LogUtils.logInfo(TAG, "getScollNextX,null,return 0.");
            return 0;
        }
        ArrayList<NamedValue> pointList = (ArrayList<NamedValue>) mCurHourCurveData.points.clone();
        // With timeInterval 2 the pairs (2i, 2i+2) for i below size / 2 cover the whole list.
        // nextIndex is clamped to the last point.
        int half = pointList.size() / 2;
        float caliperX = calCaliperXByScollX(scrollX);
        // snap the caliper to the neighbouring labelled point in the scroll direction
        for (int i = 0; i < half; i++) {
            int nextIndex = timeInterval * (i + 1);
            if (nextIndex >= pointList.size()) {
                nextIndex = pointList.size() - 1;
            }
            if (caliperX > pointList.get(timeInterval * i).x && caliperX < pointList.get(nextIndex).x) {
                if (mIsScollToEnd) {
                    caliperX = pointList.get(nextIndex).x;
                } else {
                    caliperX = pointList.get(i * timeInterval).x;
                }
                break;
            }
        }
        float halfWidth = mLineInterval * baseNum * timeInterval / 2f;
        // Example: icon 54, padding 33 and halfWidth 480 put the threshold at 540. A caliper at
        // 600 then maps back to (600 - 540) / 2.0 + 480 = 510.
        float nextScrollX = caliperX <= mIconLength / 2f + (halfWidth + mDefaultPaddingX)
                ? caliperX - mDefaultPaddingX - mIconLength / 2f
                : (caliperX - (mIconLength / 2f + (mDefaultPaddingX + halfWidth))) / scrollSpeed + halfWidth;
        return (int) new BigDecimal(nextScrollX).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private int mOldScollX;

    /**
     * Records the new offset and the scroll direction for getScollNextX, treating an unchanged
     * offset as moving toward the end. It posts a DelayedActionRunnable on the background handler
     * only while the view is attached, then redraws.
     */
    @RemotableViewMethod
    public void onOverScrolled(int scrollX) {
        mOldScollX = mScollX;
        mScollX = scrollX;
        if (mScollX >= mOldScollX) {
            mIsScollToEnd = true;
        } else {
            mIsScollToEnd = false;
        }
        if (mHandler != null && isAttachedToWindow()) {
            mHandler.post(new DelayedActionRunnable(this, 10));
        }
        invalidate();

    }

    private boolean mIsScollToEnd = true;

    /**
     * Maps mScollX to the caliper x in the same way as calCaliperXByScollX. It then clamps the x
     * and finds the index i with point i <= x < point i+1. Finally it takes y from the Bezier
     * segment of the drawn point at or before that index. It needs at least one point, and onDraw
     * calls it only when there are at least two.
     */
    private void calculatorPointXY() {

        ArrayList<NamedValue> PointList = (ArrayList<NamedValue>) mCurHourCurveData.points.clone();
        float aa = mLineInterval * baseNum * timeInterval / 2f;
        if (mScollX <= aa) {
            mCalipersTempPoint.x = mIconLength / 2f + (mScollX + mDefaultPaddingX);
        } else {
            float x = mScollX;
            float y = aa;
            float k = scrollSpeed;
            mCalipersTempPoint.x = StringHelper.lerp(x, y, k, mIconLength / 2f + (mDefaultPaddingX + y));
        }

        if (mCalipersTempPoint.x <= PointList.get(0).x) {
            mCalipersIndex = 0;
            mCalipersTempPoint.x = PointList.get(0).x;
        } else if (mCalipersTempPoint.x >= PointList.get(PointList.size() - 1).x) {
            mCalipersIndex = PointList.size() - 1;
            mCalipersTempPoint.x = PointList.get(PointList.size() - 1).x;
        } else {
            for (int i = 0; i < PointList.size(); i++) {
                if (i == PointList.size() - 1) {
                    continue;
                }
                if (mCalipersTempPoint.x >= PointList.get(i).x &&
                        mCalipersTempPoint.x < PointList.get(i + 1).x) {
                    mCalipersIndex = i;
                    break;
                }
            }
        }


        NamedValue rp = PointList.get(mCalipersIndex);

        // The text and temperature come from the drawn point at or before the caliper. Example:
        // with timeInterval 2, an index of 3 that is not drawn shows point 2's value.
        if (mDrawPointMap != null && mDrawPointMap.containsKey(mCalipersIndex)) {
            int drawIndex = mDrawPointMap.get(mCalipersIndex);
            NamedValue pp = mDrawPointList.get(drawIndex);
            if (mDrawPointList.size() < 2 || drawIndex == mDrawPointList.size() - 1) {
                mCalipersTempPoint.y = pp.y;
            } else {
                NamedValue pp2 = mDrawPointList.get(drawIndex + 1);
                if (pp2.x > pp.x) {
                    // The segment from drawn point d to d+1 uses control points 2(d+1) and
                    // 2(d+1)+1, matching the layout in calculatorControlPoints.
                    PointF cpp1 = mControlPointList.get(2 * (drawIndex + 1));
                    PointF cpp2 = mControlPointList.get(2 * (drawIndex + 1) + 1);
                    // px is the caliper's fraction of the segment width. t2rt turns it into a
                    // curve parameter, and bezier3Y evaluates y at that parameter.
                    double px = (mCalipersTempPoint.x - pp.x) / (pp2.x - pp.x);
                    double tVal = t2rt(pp, cpp1, cpp2, pp2, px);
                    mCalipersTempPoint.y = bezier3Y(pp, cpp1, cpp2, pp2, tVal);
                } else {
                    mCalipersTempPoint.y = pp.y;
                }
            }

            mCalipersTempPoint.temperature = pp.temperature;
            mCalipersTempPoint.text = pp.text;

        } else {
            // Without a mapping entry the caliper falls back to the raw point's height, text and
            // temperature.
            LogUtils.logInfo(TAG, "calculatorPointXY,mDrawPointMap exception:" + mDrawPointMap);
            mCalipersTempPoint.y = rp.y;
            mCalipersTempPoint.temperature = rp.temperature;
            mCalipersTempPoint.text = rp.text;
        }

    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    @Override
    public void onWidgetColorChange(String layoutType, Bundle data) {

    }

    /**
     * State 40 sets isLauncherAnimating and drops any deferred bundle. State 41 clears the flag
     * and replays the bundle that setData stored while the flag was set. Every state is also
     * forwarded to DetectManager.
     */
    @Override
    public void onWidgetStateChange(int state, Bundle data) {
        StringHelper.logWithValue(state, "onWidgetStateChange status = ", TAG);
        if (state == 40) {
            isLauncherAnimating = true;
            mLastDataBundle = null;
        } else if (state == 41) {
            isLauncherAnimating = false;
            if (mLastDataBundle != null) {
                setData(mLastDataBundle);
            }
        }

        DetectManager.getInstance().notifyWidgetStateChange(state, data);
    }

    /**
     * Static, so every HourView instance shares it and the most recent setData call sets it for
     * all of them.
     */
    static int mTempUnit;

    /**
     * Calls Paint's hidden updatePaint method through reflection on the three text paints. Any
     * failure is only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.logInfo(TAG, "onConfigurationChanged:" + newConfig);
        super.onConfigurationChanged(newConfig);
        try {
            Method method = Paint.class.getDeclaredMethod("updatePaint");
            method.setAccessible(true);
            method.invoke(mCalipersTempTextPaint);
            method.invoke(mTimeTextPaint);
            method.invoke(mOldTimeTextPaint);
        } catch (Exception e) {
            StringHelper.logException(e, new StringBuilder("updatePaint exception:"), TAG);
        }
    }

    /**
     * Draws the placeholder and sends the first-load broadcast when there is no data or fewer than
     * two points. Otherwise it clips to the visible window and draws in a fixed order. The caliper
     * step updates mCalipersIndex, which the icons and labels read. drawOddIcon sets the icon
     * alpha for drawEvenIcon, and drawEvenIcon sets mAllIconsHeight for drawTimeText.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurHourCurveData == null || mCurHourCurveData.hourEntries.isEmpty() || mCurHourCurveData.hourEntries.size() == 0) {
            drawEmptyText(canvas);
            updateFirstLoad();
            LogUtils.logInfo(TAG, "onDraw,null,return.");
            return;
        }
        canvas.clipRect(mScollX, 0, mScollX + mScreenWidth, mViewHeight);
        if (mCurHourCurveData.points.size() < 2 ||
                mDrawPointList.size() < 2) {
            LogUtils.logInfo(TAG, "onDraw,null,return2222.");
            drawEmptyText(canvas);
            updateFirstLoad();
            return;
        } else {

            drawLines(canvas);

            drawCalipersTempAndPointAndDash(canvas);

            drawOddIcon(canvas);

            drawEvenIcon(canvas);

            drawTimeText(canvas);
        }
    }

    /**
     * Draws "--" at the first five labelled columns, below all icon rows. Each label is drawn
     * twice, once with the new text paint and once with the old one.
     */
    private void drawEmptyText(Canvas canvas) {
        float drawYOld = mLinePaddingY + mLineHeight + mPointOddPaddingY + mOddIconLength + mOddPaddingY + mIconHeight + mTimePaddingY;
        for (int i = 0; i < 5; i++) {

            float drawXTime = (mDefaultPaddingX + mIconLength / 2f + i * mLineInterval * timeInterval);
            mTimeTextPaint.setTextSize(mTimeTextMinSize);
            mTimeTextPaint.setFakeBoldText(false);

            String timeStr = "--";
            canvas.drawText(timeStr, drawXTime, drawYOld - (mTimeTextPaint.getFontMetrics().ascent
                    + mTimeTextPaint.getFontMetrics().descent) / 2f, mTimeTextPaint);

            mOldTimeTextPaint.setTextSize(mTimeTextMinSize);
            mOldTimeTextPaint.setFakeBoldText(false);

            canvas.drawText(timeStr, drawXTime, drawYOld - (mOldTimeTextPaint.getFontMetrics().ascent + mOldTimeTextPaint.getFontMetrics().descent) / 2f, mOldTimeTextPaint);
        }

    }

    /**
     * Draws old labels and then new labels at the height recorded by drawEvenIcon. Labels within
     * one labelled step of the caliper fade from 255 alpha down to 102 with distance, and the rest
     * stay at 102. All of these are scaled by the animation alpha. The first label is bold, and it
     * is shortened when it has more than six characters.
     */
    private void drawTimeText(Canvas canvas) {
        int drawYOld = mAllIconsHeight + mTimePaddingY;
        Locale locale = Locale.getDefault();

        for (int i = 0; i < mOldEvenHourDataList.size(); i++) {
            if (mOldEvenHourDataList.get(i) == null) {
                continue;
            }
            String timeStr = mOldEvenHourDataList.get(i).mHourTime;

            float drawXoldTime = (mDefaultPaddingX + mIconLength / 2f + i * mLineInterval * timeInterval);
            if (mCalipersIndex >= i * timeInterval - timeInterval
                    && mCalipersIndex < i * timeInterval + timeInterval) {
                float ab = Math.abs((mCalipersTempPoint.x - drawXoldTime) / (mLineInterval * timeInterval));
                // Example: ab = 0.5 gives 255 - 76 = 179 before the animation alpha scales it, and
                // ab = 1 gives the floor of 102.
                int value = (int) (255 - 153 * ab);
                mOldTimeTextPaint.setAlpha((int) (mOldAlphaAnim * value));
            } else {
                mOldTimeTextPaint.setAlpha((int) (mOldAlphaAnim * 102));
            }
            mOldTimeTextPaint.setTextSize(mTimeTextMinSize);
            mOldTimeTextPaint.setFakeBoldText(false);

            if (i == 0) {
                // Wide first labels, over 110px, drop 7px in size. Long ones keep 4 characters for
                // the listed locales and 6 for all others, followed by "...".
                if (mOldTimeTextPaint.measureText(timeStr) > 110f) {
                    mOldTimeTextPaint.setTextSize(mTimeTextMinSize - 7f);
                }
                mOldTimeTextPaint.setFakeBoldText(true);
                if (!TextUtils.isEmpty(timeStr) && timeStr.length() > 6) {
                    if ("ta_IN".equals(locale.toString()) || "id_ID".equals(locale.toString())
                            || "in_ID".equals(locale.toString())) {
                        timeStr = timeStr.substring(0, 4);
                    } else {
                        timeStr = timeStr.substring(0, 6);
                    }
                    timeStr = StringHelper.concatPlain(timeStr, "...");
                }
            }
            WidgetTheme.getInstance(mContext);
            int earl = 0;
            // In the Myanmar locale, text larger than 11px is shrunk by 11px, and the baseline
            // moves up 11px.
            if (AppUtils.isMyanmarLocale(false)) {
                if (mTimeTextMinSize > 11f) {
                    mOldTimeTextPaint.setTextSize(mTimeTextMinSize - 11f);
                }
                earl = 11;
            } else {
                earl = 0;
            }

            canvas.drawText(timeStr, drawXoldTime, drawYOld - (mOldTimeTextPaint.getFontMetrics().ascent + mOldTimeTextPaint.getFontMetrics().descent) / 2f - earl, mOldTimeTextPaint);
        }

        for (int i = 0; i < mEvenHourDataList.size(); i++) {
            if (mEvenHourDataList.get(i) == null) {
                continue;
            }
            String timeStr = mEvenHourDataList.get(i).mHourTime;

            float drawXTime = (mDefaultPaddingX + mIconLength / 2f + i * mLineInterval * timeInterval);
            if (mCalipersIndex >= i * timeInterval - timeInterval
                    && mCalipersIndex < i * timeInterval + timeInterval) {
                float ab = Math.abs((mCalipersTempPoint.x - drawXTime) / (mLineInterval * timeInterval));
                int value = (int) (255 - 153 * ab);
                mTimeTextPaint.setAlpha((int) (mAlphaAnim * value));
            } else {
                mTimeTextPaint.setAlpha((int) (mAlphaAnim * 102));
            }
            mTimeTextPaint.setTextSize(mTimeTextMinSize);
            mTimeTextPaint.setFakeBoldText(false);

            if (i == 0) {
                if (mTimeTextPaint.measureText(timeStr) > 110f) {
                    mTimeTextPaint.setTextSize(mTimeTextMinSize - 7f);
                }
                mTimeTextPaint.setFakeBoldText(true);
                if (!TextUtils.isEmpty(timeStr) && timeStr.length() > 6) {
                    if ("ta_IN".equals(locale.toString()) || "id_ID".equals(locale.toString())
                            || "in_ID".equals(locale.toString())) {
                        timeStr = timeStr.substring(0, 4);
                    } else {
                        timeStr = timeStr.substring(0, 6);
                    }
                    timeStr = StringHelper.concatPlain(timeStr, "...");
                }
            }

            WidgetTheme.getInstance(mContext);
            int earl = 0;
            if (AppUtils.isMyanmarLocale(false)) {
                if (mTimeTextMinSize > 11f) {
                    mOldTimeTextPaint.setTextSize(mTimeTextMinSize - 11f);
                }
                earl = 11;
            } else {
                earl = 0;
            }

            canvas.drawText(timeStr, drawXTime, drawYOld - (mTimeTextPaint.getFontMetrics().ascent + mTimeTextPaint.getFontMetrics().descent) / 2f - earl, mTimeTextPaint);
        }
    }

    /**
     * Content width: twice the padding plus one icon plus (entries - 1) intervals. onMeasure uses
     * it as the measured width when it is positive.
     */
    private int mTotalWidth;

    private int mOldTotalWidth;

    /**
     * Positions of every parseable hour, rebuilt by calculatorPoints.
     */
    ArrayList<NamedValue> mPointList = new ArrayList<>();

    /**
     * Labelled entries whose generated descriptions make up the content description.
     */
    private List<HourEntry> mDescText = new ArrayList<>();

    /**
     * Reused and changed in place on every frame by calculatorPointXY.
     */
    private NamedValue mCalipersTempPoint = new NamedValue();

    private int mMaxTemperature;
    private int mMinTemperature;
    /**
     * MAX_VALUE means the value is absent. The paired boolean flags record whether a real value
     * was parsed.
     */
    private int mLastHourTemp = Integer.MAX_VALUE;
    private boolean mIsHasLastHourTemp;
    private int mEndHourTemp = Integer.MAX_VALUE;
    private int mMaxTempFirstIndex;
    private int mMinTempFirstIndex;
    private int mCalipersIndex = 0;

    private Path mLinePath = new Path();
    private boolean mIsHasEndHourTemp;
    private int mOddIconLength;
    private int mOddPaddingY;
    private int mAllIconsHeight;
    private int mFixedHeight;
    private Typeface mTimeTextType;
    private int mLargeIconLength;
    /**
     * Default colours stored as ARGB ints. setData overwrites them from the bundle.
     */
    private int colorP40 = -16749473;
    private int colorP70 = -11289428;
    private int colorN50 = -9079435;
    private int colorN10 = -16777216;
    private int colorS90 = -4199453;
    private boolean mIsOpenMY = false;

    /**
     * Each constructor stores the context and calls init. Sizes stay provisional until onMeasure
     * supplies a width.
     */
    public HourView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public HourView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    /**
     * Starts a fresh HandlerThread on each attach, and binds mHandler to its looper for the
     * runnables posted by onOverScrolled.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mThread = new HandlerThread("hourview_thread");
        mThread.start();

        mHandler = new ContextHandler(mThread.getLooper(), mContext);
    }

    /**
     * Drops pending callbacks and quits the thread. mHandler keeps its reference, but
     * onOverScrolled posts only while the view is attached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mThread != null) {
            mThread.quit();
        }
    }

    /**
     * Recomputes sizes and the curve only when the width or height changes. It reports the content
     * width, so the view can be wider than the screen and scroll horizontally. Example: padding
     * 33, icon 54, 24 entries and interval 80 give 66 + 54 + 1840 = 1960px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int hourViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // In the Myanmar locale with desktop layout 1, the view reserves 20px less height.
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 1 && AppUtils.isMyanmarLocale(true)) {
            hourViewHeight = hourViewHeight - 20;
        }
        boolean needUpdate = false;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mScreenWidth != width || mViewHeight != hourViewHeight) {
            mViewHeight = hourViewHeight;
            mScreenWidth = width;
            initSize();
            if (mHourDataList != null) {
                mTotalWidth = (int) (mDefaultPaddingX * 2f + mIconLength
                        + (mHourDataList.size() - 1) * mLineInterval);
            }
            needUpdate = true;
        }
        if (mTotalWidth > 0) {
            mViewWidth = mTotalWidth;
        } else {
            mViewWidth = mScreenWidth;
        }

        setMeasuredDimension(mViewWidth, hourViewHeight);
        // Runs after setMeasuredDimension, so the recomputed curve uses the new sizes.
        if (needUpdate) {
            updateHourView();
        }
    }

    private Paint mTempPointPaintUnusedGuard;

    /**
     * Hour entries for the current data, trimmed by setHourDataList and extended with
     * sunrise/sunset entries.
     */
    ArrayList<HourEntry> mHourDataList = new ArrayList<>();

    private boolean mIsDay;

    private int currentDesktopLayout = 1;
    private int currentDeskType = 0;
    private int currentExplorDeskTop = 1;

    private boolean isSimpleMode = false;

    private int simpleForceColor;
    private int simpleMainColor;

    private boolean isNetConnect = true;

    private WeatherInfo mWeatherInfo;

    /**
     * Rebuilds sizes, paints and the curve only when the style actually changes. oldWidgetStyle is
     * updated afterwards.
     */
    public void setWidgetStyle(int widgetStyle) {
        this.widgetStyle = widgetStyle;
        if (widgetStyle != this.oldWidgetStyle) {
            initSize();
            initPaint();
            updateHourView();
            this.oldWidgetStyle = widgetStyle;
        }
    }

    private int oldTimeInterval = 2;

    /**
     * Main data entry, called through RemoteViews. Bundles that arrive during an animation are
     * dropped, not stored. While the launcher animates, a bundle is deferred unless
     * KEY_IS_CAN_UPDATE_UI is set or the interval changed. After reading the colours, init
     * rebuilds the paints. The method then either redraws at once or animates from the last curve.
     */
    @RemotableViewMethod
    public void setData(Bundle data) {
        LogUtils.logInfo(TAG, "setData:");
        if (mIsAnimating) {
            LogUtils.logInfo(TAG, "is Animationg , setData return.");
            return;
        }

        if (data == null ||
                !data.containsKey("KEY_WEATHERINFO")) {
            LogUtils.logDebug(TAG, "setData no info");
            return;
        }

        // timeInterval is assigned before the deferral check, so a deferred bundle still changes
        // the interval used by later draws.
        timeInterval = data.getInt("KEY_IS_HOUR_INTERVAL", 2);
        boolean dataChanged = data.getBoolean("KEY_IS_CAN_UPDATE_UI");

        if (isLauncherAnimating && !dataChanged && timeInterval == oldTimeInterval) {
            LogUtils.logInfo(TAG, "setHourData but can not update views!");
            mLastDataBundle = data;
            return;
        }

        mWeatherInfo = (WeatherInfo) data.getSerializable("KEY_WEATHERINFO");
        mIsDay = data.getBoolean("KEY_ISDAY");
        mTempUnit = data.getInt("KEY_TEMP_UNIT");
        currentDesktopLayout = data.getInt("KEY_DESK_LAYOUT");
        currentDeskType = data.getInt("KEY_DESK_TYPE");
        currentExplorDeskTop = data.getInt("KEY_EXPLOR_DESK");
        isSimpleMode = data.getBoolean("KEY_IS_SIMPLE_MODE");
        simpleMainColor = data.getInt("KEY_SIMPLE_MAIN_COLOR");
        simpleForceColor = data.getInt("KEY_SIMPLE_FORE_COLOR");
        isNetConnect = data.getBoolean("KEY_IS_NET_CONNECT");
        mIsOpenMY = data.getBoolean("KEY_IS_OPEN_MY");
        colorP40 = data.getInt("KEY_COLOR_MY_P40");
        colorP70 = data.getInt("KEY_COLOR_MY_P70");
        LogUtils.logInfo(TAG, "colorP70:" + colorP70);
        colorN10 = data.getInt("KEY_COLOR_MY_N10");
        colorN50 = data.getInt("KEY_COLOR_MY_N50");
        colorS90 = data.getInt("KEY_COLOR_MY_S90");

        init();
        if (mWeatherInfo == null) {
            LogUtils.logInfo(TAG, "setData, data is null, return.");

            return;
        }


        setHourDataList();


        LogUtils.logInfo(TAG, "setData:" + mHourDataList);

        if (mHourDataList.isEmpty()) {
            LogUtils.logInfo(TAG, "setData,mHourDataList is Empty.");
            return;
        }
        calculatePointGap();
        calculatorPoints();

        oldTimeInterval = timeInterval;
        mHourCurveData = new HourCurveData(mHourDataList, mPointList, mLastHourTempPoint, mEndHourTempPoint, mLastHourTemp, mEndHourTemp, mIsHasLastHourTemp, mIsHasEndHourTemp);
        // Redraws immediately when either curve is empty, there is no previous curve, the point
        // counts differ, or the point lists are equal under NamedValue.equals. Only a same-size
        // change of values animates.
        if (mHourCurveData.isEmpty() ||
                mLastHourCurveData == null ||
                mLastHourCurveData.isEmpty() ||
                mLastHourCurveData.points.size() != mHourCurveData.points.size() ||
                mLastHourCurveData.points.equals(mHourCurveData.points)) {

            LogUtils.logInfo(TAG, "hourdata not change or size not same.");
            if (!mHourCurveData.isEmpty() &&
                    mLastHourCurveData != null &&
                    !mLastHourCurveData.isEmpty()) {
                LogUtils.logInfo(TAG, "hourdata not change，mLastPointList：" + mLastHourCurveData.points.toString() + ",mPList:" + mHourCurveData.points.toString());

            }
            // With no transition, the old content is hidden and the new content is fully opaque.
            mOldAlphaAnim = 0;
            mAlphaAnim = 1.0f;
            mCurHourCurveData = new HourCurveData(mHourCurveData);
            // The icons are built before the draw points, and then draw points, control points and
            // path are built strictly in that order, because each step reads the previous one's
            // output.
            initWeatherIcons((List<HourEntry>) mCurHourCurveData.hourEntries.clone());
            calculatorDrawPoints((ArrayList<NamedValue>) mCurHourCurveData.points.clone());
            calculatorControlPoints();
            calculatorPath();
            // A new entry count changes mTotalWidth, and requestLayout lets onMeasure apply it.
            requestLayout();
            mLastHourCurveData = new HourCurveData(mHourCurveData);
        } else {
            LogUtils.logInfo(TAG, "hourdata change and size same，mLastPointList：" + mLastHourCurveData.points.toString() + ",mPList:" + mHourCurveData.points.toString());
            // The animation starts from the previous curve. mLastHourCurveData is not updated in
            // this branch, and the icons are already built from the new entries.
            mCurHourCurveData = new HourCurveData(mLastHourCurveData);
            initWeatherIcons((List<HourEntry>) mHourCurveData.hourEntries.clone());
            mAnimatorSet.start();

            initAndStartBlurAnim();
        }
    }


    /**
     * Resets the end-hour and previous-hour state, then fills mHourDataList from
     * WeatherUtils.buildHourList. It then takes the end-hour and previous-hour temperatures,
     * inserts sunrise/sunset entries, which sets the scroll speed, and recomputes the content
     * width.
     */
    private void setHourDataList() {
        mHourDataList.clear();
        mLastHourTemp = Integer.MAX_VALUE;
        mIsHasLastHourTemp = false;
        mEndHourTemp = Integer.MAX_VALUE;
        mIsHasEndHourTemp = false;
        ArrayList<HourEntry> hourList = WeatherUtils.buildHourList(mWeatherInfo, mContext, mIsDay,
                isSimpleMode || mIsOpenMY, TAG);
        if (!hourList.isEmpty()) {
            mHourDataList.addAll(hourList);
        }
        int size = mHourDataList.size();
        if (size > 0) {
            // When every hour bean produced an entry, the last one is removed from the list. Its
            // temperature becomes the end-hour point placed one interval past the last column.
            if (size == mWeatherInfo.getHourBeans().size()) {
                HourEntry entry = mHourDataList.remove(mHourDataList.size() - 1);
                if (entry != null) {
                    String lastHourTemp = entry.mHourTemp;
                    try {
                        mEndHourTemp = Integer.parseInt(lastHourTemp);
                    } catch (Exception e) {
                        StringHelper.logException(e, new StringBuilder("mEndHourTemp parseInt exception:"), TAG);
                    }
                    if (mEndHourTemp != Integer.MAX_VALUE) {
                        mIsHasEndHourTemp = true;
                    }
                }
            }
        }

        if (size == 0) {
            LogUtils.logInfo(TAG, "setData,mHourDataList is Empty.");
            return;
        }

        // The returned index is passed to calculateScrollSpeed.
        int maxTempIndex = WeatherUtils.insertSunriseSunset(mWeatherInfo, mHourDataList,
                mContext, !AppUtils.isOverseas && isSimpleMode,
                timeInterval, TAG);
        calculateScrollSpeed(maxTempIndex);

        if (mHourDataList.size() >= 1) {
            mTotalWidth = (int) (mDefaultPaddingX * 2f + mIconLength
                    + (mHourDataList.size() - 1) * mLineInterval);
            // mOldTotalWidth only mirrors the latest content width.
            if (mOldTotalWidth != mTotalWidth) {
                mOldTotalWidth = mTotalWidth;
            }
        }

        String lastHourTemp = mWeatherInfo.getLiveBean().getLastHourTemp();

        try {
            mLastHourTemp = Integer.parseInt(lastHourTemp);

        } catch (Exception e) {
            StringHelper.logException(e, new StringBuilder("mLastHourTemp parseInt exception:"), TAG);
        }
        // These flags are cleared at the start of this method, so a later bundle without a
        // previous-hour value does not keep the flag from an earlier one.
        if (mLastHourTemp != Integer.MAX_VALUE) {
            mIsHasLastHourTemp = true;
        }
    }

    private Bundle mLastDataBundle;

    private boolean isLauncherAnimating = false;

    @Override
    public void updateWidgetId(int widgetId) {

    }

    private final int hOffset = 20;

    /**
     * Picks the points the curve passes through: the first, the last, the first minimum, the first
     * maximum, and every timeInterval-th point. Each skipped point maps to the drawn point before
     * it. Example with timeInterval 2, seven points, the minimum at 3 and the maximum at 0: points
     * 0, 2, 3, 4 and 6 are drawn, and the map is 0→0, 1→0, 2→1, 3→2, 4→3, 5→3, 6→4.
     */
    final void calculatorDrawPoints(ArrayList<NamedValue> points) {
        mDrawPointList.clear();
        mDrawPointMap.clear();
        int padding = mLinePaddingY;
        // stopX is the last column's centre. The end-hour point sits one interval beyond it.
        float stopX = mDefaultPaddingX + mIconLength / 2f + (mHourDataList.size() - 1) * mLineInterval;
        if (mIsHasLastHourTemp) {
            mLastHourTempPoint = new NamedValue(0, (mMaxTemperature - mLastHourTemp) * mPointGap + padding, String.valueOf(mLastHourTemp), mLastHourTemp);
            mDrawPointList.add(mLastHourTempPoint);
        }
        // When a previous-hour point occupies draw index 0, the first real point gets index 1.
        int nameIndex = mIsHasLastHourTemp ? 0 : -1;
        for (int i = 0; i < points.size(); i++) {
            if (i == 0 || i == points.size() - 1 || i == mMinTempFirstIndex || i == mMaxTempFirstIndex) {
                mDrawPointList.add(points.get(i));
                mDrawPointMap.put(i, ++nameIndex);
            } else if (i % timeInterval == 0) {
                mDrawPointList.add(points.get(i));
                mDrawPointMap.put(i, ++nameIndex);
            } else {
                mDrawPointMap.put(i, nameIndex);
            }
        }
        if (mIsHasEndHourTemp) {
            mEndHourTempPoint = new NamedValue(stopX + mLineInterval, (mMaxTemperature - mEndHourTemp) * mPointGap + padding, String.valueOf(mEndHourTemp), mEndHourTemp);
            mDrawPointList.add(mEndHourTempPoint);
        }
        LogUtils.logInfo(TAG, "calculatorDrawPoints,mDrawPointList:" + mDrawPointList.size());
    }

    /**
     * Snapshots the current icons and labels into the old lists, then rebuilds them from the given
     * entries. Labelled entries get a description, a unit and a bitmap from the WidgetAdapter
     * cache. The cache key combines the icon id with the tint colour or the untinted mode. The
     * method then sets a content description made of the city name and the per-hour descriptions.
     */
    final void initWeatherIcons(List<HourEntry> hourDataList) {

        copyOddIconsToOldList();
        copyEvenIconsToOldList();

        mOldEvenHourDataList = new ArrayList<>(mEvenHourDataList);

        mEvenIcons.clear();
        mOddRainIcons.clear();
        mEvenHourDataList.clear();
        mDescText.clear();
        int nightPreIconIndex = -1;
        int nightCurIconIndex = -1;
        int nightPreIconId = -1;

        for (int i = 0; i < hourDataList.size(); i++) {
            HourEntry hourEntry = hourDataList.get(i);

            int iconIndex = hourEntry.mHourIconIndex;

            int iconId = hourEntry.mHourIcon;

            // Entries with a negative icon index are only logged. They get no label and do not
            // update the tracking indices.
            if (iconIndex < 0) {
                StringHelper.logWithValue(i, "initWeatherIcons  iconIndex < 0 : position: ", TAG);
            } else {
                if (i % timeInterval == 0) {
                    hourEntry.weatherDesc = mContext.getResources().getStringArray(R.array.condition_str_array)[iconIndex];
                    hourEntry.unit = mContext.getString(R.string.description_temp_unit);
                    mEvenHourDataList.add(hourEntry);
                    mDescText.add(hourEntry);
                    Bitmap iconBitmap = null;
                    if (AppUtils.isOverseas && mIsOpenMY) {
                        String key = iconId + "_simple_" + colorP40;
                        iconBitmap = WidgetAdapter.getInstance().getBitmap(key);
                        if (iconBitmap == null) {
                            iconBitmap = AppUtils.getBitmapFromTintDrawable(mContext, iconId, ColorStateList.valueOf(colorP40));
                            WidgetAdapter.getInstance().putBitmap(key, iconBitmap);
                        }
                    } else if (isSimpleMode) {
                        String key = iconId + "_simple_" + simpleForceColor;
                        iconBitmap = WidgetAdapter.getInstance().getBitmap(key);
                        if (iconBitmap == null) {
                            iconBitmap = AppUtils.getBitmapFromTintDrawable(mContext, iconId,
                                    ColorStateList.valueOf(simpleForceColor));
                            WidgetAdapter.getInstance().putBitmap(key, iconBitmap);
                        }
                    } else {
                        String key = iconId + "_not_simple";
                        iconBitmap = WidgetAdapter.getInstance().getBitmap(key);
                        if (iconBitmap == null) {
                            iconBitmap = AppUtils.getBitmapFromDrawable(mContext, iconId);
                            WidgetAdapter.getInstance().putBitmap(key, iconBitmap);
                        }
                    }

                    IconHolder holder = new IconHolder();
                    holder.bitmap = iconBitmap;
                    mEvenIcons.add(holder);
                    // An in-between icon is added only when the entry just before this labelled
                    // one counts as daytime under AppUtils.isDaytimeHour while this labelled entry
                    // and the previous one do not. It is placed at hour index i - 1.
                    if (nightPreIconIndex != -1 && nightCurIconIndex != -1 &&
                            AppUtils.isDaytimeHour(nightCurIconIndex) &&
                            (!AppUtils.isDaytimeHour(iconIndex)) &&
                            (!AppUtils.isDaytimeHour(nightPreIconIndex))) {
                        Bitmap iconBitmap2 = null;
                        if (AppUtils.isOverseas && mIsOpenMY) {
                            String key = nightPreIconId + "_simple_" + colorP40;
                            iconBitmap2 = WidgetAdapter.getInstance().getBitmap(key);
                            if (iconBitmap2 == null) {
                                iconBitmap2 = AppUtils.getBitmapFromTintDrawable(mContext, nightPreIconId,
                                        ColorStateList.valueOf(colorP40));
                                WidgetAdapter.getInstance().putBitmap(key, iconBitmap2);
                            }
                        } else if (isSimpleMode) {
                            String key = nightPreIconId + "_simple_" + simpleForceColor;
                            iconBitmap2 = WidgetAdapter.getInstance().getBitmap(key);
                            if (iconBitmap2 == null) {
                                iconBitmap2 = AppUtils.getBitmapFromTintDrawable(mContext, nightPreIconId,
                                        ColorStateList.valueOf(simpleForceColor));
                                WidgetAdapter.getInstance().putBitmap(key, iconBitmap2);
                            }
                        } else {
                            String key = nightPreIconId + "_not_simple";
                            iconBitmap2 = WidgetAdapter.getInstance().getBitmap(key);
                            if (iconBitmap2 == null) {
                                iconBitmap2 = AppUtils.getBitmapFromDrawable(mContext, nightPreIconId);
                                WidgetAdapter.getInstance().putBitmap(key, iconBitmap2);
                            }
                        }
                        Pair<Integer, Bitmap> rainHolder = new Pair<>(i - 1, iconBitmap2);

                        mOddRainIcons.add(rainHolder);
                    }
                    // Remembers this labelled entry's index for the next labelled entry's check.
                    // The else branch records the in-between entry's index and icon id.
                    nightPreIconIndex = iconIndex;
                } else {
                    nightCurIconIndex = iconIndex;
                    nightPreIconId = iconId;
                }
            }
        }
        String desc = mContext.getResources().getString(R.string.future_multihours_weather)
                + "," + mWeatherInfo.getCityBean().getCityName();

        if (mDescText == null || mDescText.size() == 0) {
            desc = desc + "";
        } else {
            StringBuilder descBuilder = new StringBuilder();
            for (HourEntry entry : mDescText) {
                descBuilder.append(DescriptionCreator.createHourDescription(mContext, entry));
            }
            desc = desc + descBuilder.toString();
        }
        setContentDescription(desc);
    }

    private HourAccessHelper mAccessHelper;

    /**
     * Sends an explicit broadcast to the widget provider component, but only when a network
     * connection was reported. onDraw calls it on each frame that shows the placeholder.
     */
    private void updateFirstLoad() {
        if(!isNetConnect){
            return;
        }
        LogUtils.logInfo(TAG, "updateFirstLoad.");
        Intent intent = new Intent();
        intent.setAction("com.vivo.widgetweather.action.updatefirstload");
        intent.setComponent(AppUtils.weatherAppWidgetProvider);
        mContext.sendBroadcast(intent);
    }

    /**
     * Recomputes the curve from the current entries with the current sizes and redraws without
     * animating. It replaces mCurHourCurveData but leaves mLastHourCurveData unchanged.
     */
    private void updateHourView() {
        calculatePointGap();
        calculatorPoints();
        mHourCurveData = new HourCurveData(mHourDataList, mPointList, mLastHourTempPoint, mEndHourTempPoint, mLastHourTemp, mEndHourTemp, mIsHasLastHourTemp, mIsHasEndHourTemp);
        mCurHourCurveData = new HourCurveData(mHourCurveData);
        calculatorDrawPoints((ArrayList<NamedValue>) mCurHourCurveData.points.clone());
        calculatorControlPoints();
        calculatorPath();
        invalidate();
    }

    /**
     * mLastHourCurveData is the curve that new data is compared against. mHourCurveData is the
     * newest computed curve, and mCurHourCurveData is what onDraw and the caliper read.
     */
    HourCurveData mLastHourCurveData = null;
    HourCurveData mHourCurveData = null;
    HourCurveData mCurHourCurveData = null;

    /**
     * Set by initAndStartBlurAnim. While it is true, setData ignores incoming bundles and no new
     * cross-fade starts.
     */
    boolean mIsAnimating;
}
