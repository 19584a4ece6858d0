/*
 * Draws an hourly PM2.5 chart: a large live-value text block at one edge, a smooth curve through
 * the hourly readings coloured by pollution level, and a highlighted peak marker with its value,
 * hour label and a dashed drop line. setHourDataList turns a WeatherInfo into mCurrentHourDataList
 * (the live value first, then up to 12 hours), while every onDraw rebuilds the curve from
 * mHourDataList. That rebuild runs in a fixed order: pick the points to plot, map them to pixels,
 * derive Bezier control points, then build the path and its colour gradient. Text offsets and
 * paintAlpha are shared fields read during drawing, so an animation that changes them only needs
 * to request a redraw.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import app.logger.LogUtils;
import app.text.StringHelper;

import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourPm25Entry;
import com.vivo.widgetweather.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The RemoteViews.RemoteView annotation allows this view to be inflated inside a RemoteViews
 * layout, such as an app widget.
 */
@RemoteViews.RemoteView public class PmLineView extends View {

  private static final String TAG = "PmLineView";
  /**
   * The smoothing factor that the control-point code also writes as the literal 0.45f: each
   * control point sits 45% of the horizontal gap away from its data point.
   */
  private static final float SMOOTHNESS = 0.45f;

  /**
   * Six level colours, indexed by level minus one, so levels must lie between 1 and 6.
   */
  private static final int[] LEVEL_COLORS =
      { 0xff90c98c, 0xfffcd658, 0xfff9a75c, 0xfffe7262, 0xffbc469b, 0xff982b78 };

  private Paint linePaint;
  private Paint textPaint;
  private Paint rectPaint;
  private Paint timePaint;
  private Paint pointTextPaint;

  private Paint mDashPaint;
  private Paint mPointPaint;

  private Paint mHollowPointPaint;
  private ValueAnimator progressAnimator;

  /**
   * Hourly entries read by the drawing pipeline, starting with initDrawEventData.
   */
  ArrayList<HourPm25Entry> mHourDataList = new ArrayList<>();

  /**
   * Filled by setHourDataList: the entry at index 0 holds the live value with a null hour, and the
   * hour entries follow it in order.
   */
  ArrayList<HourPm25Entry> mCurrentHourDataList = new ArrayList<>();
  private ArrayList<HourPm25Entry> mOldHourDataList = new ArrayList<>();
  //双数点位数据
  private ArrayList<HourPm25Entry> mEvenHourDataList = new ArrayList<>();
  //根据数据绘制的点位数据
  private ArrayList<PmDrawPoint> mDrawPointList = new ArrayList<>();
  private Path canvasPath;
  private Rect currentLiveRect;
  private Rect oldLiveRect;
  /**
   * Holds 2 × (points − 1) entries: the outgoing control of point 0, then the incoming and
   * outgoing controls of each inner point, then the incoming control of the last point.
   */
  private List<PointF> mControlPointList = new ArrayList<>();
  private boolean isStartAnimator = false;
  /**
   * 当前Pm25Index
   */
  private int livePm25 = -1;
  private int oldLivePm25 = -1;
  private String livePm25Text = "";
  private String oldLivePm25Text = "";
  float mCurrentLivePm25Width = 0f;
  private float mOldLivePm25Width = 0f;
  float mLivePm25Width = 0f;
  private float mCurrentLivePm25Height = 0f;
  // 存放小时数据的第一个时间
  private String oldFirstHourTime = "";
  private boolean isStartLineAnimator = false;
  private Context mContext;

  /**
   * 控件的高度、宽度
   */
  private float mViewHeight;
  private float mViewWidth;
  //动态文字的字体大小
  private float mTextSize;
  //时间文字的字体大小
  private float mTimeTextSize;
  //默认状态下时间字的距离底部高度
  private float mDefaultHeight = 0;
  private float mDefaultTextHeight = 0;
  /**
   * The extra gap between the live text and the first plotted hour. It is copied into
   * mDrashLineAddWidth only when the peak is the first filtered entry.
   */
  private float mSettingDrashLineAddWidth = 0;
  private float mDrashLineAddWidth = 0;
  private float mLevelHeight = 0;
  //图表路径
  private Path mLinePath = new Path();
  private PathMeasure mPathMeasure = new PathMeasure();

  private LinearGradient linearGradient;
  private int mMaxPm25;
  /**
   * Index of the first maximum in mHourDataList. mDrawPointMaxIndex is the same entry's position
   * in mEvenHourDataList, and mDrawPointMaxListIndex is its position in mDrawPointList, which can
   * differ when entries are skipped.
   */
  private int mMaxPmFirstIndex;
  private int mDrawPointMaxIndex;
  private int mDrawPointMaxListIndex;
  private float mFirstPointCircle;
  private float mSecondPointCircle;

  private float mPointTextSize;
  private float mPointTextMargin;
  private Rect pointTextRect;
  private float mTimeTextMarginDefault;
  /**
   * Band bounds: level L covers levelList[L-1] to levelList[L], and each band gets mLevelHeight of
   * vertical space.
   */
  private float[] levelList = { 1, 35, 75, 115, 150, 250, 500 };

  private int currentDesktopLayout = 1;
  private int currentDeskType = 0;
  private int currentExplorDeskTop = 1;

  boolean mIsMoveUp = false;
  boolean mIsStartLiveAnimator = false;
  float moveHeight;
  float mLiveTextHeight;
  float currentMoveHeight;
  int paintAlpha = 255;
  int alpha;
  boolean isCanInitLine = false;
  private Rect timeRect;
  private boolean isBidi = false;
  private boolean isShowMaxTime = false;

  /**
   * Eight radii as x/y pairs for the top-left, top-right, bottom-right and bottom-left corners,
   * giving a 50px top-left corner and 40px on the other three.
   */
  private float[] radiusArray = { 50, 50, 40, 40, 40, 40, 40, 40 };

  public PmLineView(Context context) {
    super(context);
    mContext = context;
    // Each constructor stores the context before init, because initSzie and initPaint resolve
    // dimensions and colours through mContext.
    init();
  }

  public PmLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  public PmLineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public PmLineView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    mContext = context;
    init();
  }

  /**
   * 绘制图表
   */
  @Override public void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    // The direction is read before the drawing pipeline runs, because x positions, point order and
    // text placement all depend on it.
    isBidi = isRtl();

    initLineVisibility();

    canvasPath.reset();
    // Both branches clip to the same rounded rectangle before drawing anything, so the text, curve
    // and marker are all cut to the card shape. Only the live text placement differs between them.
    if (isBidi) {
      canvasPath.addRoundRect(new RectF(0, 0, mViewWidth, mViewHeight), radiusArray,
          Path.Direction.CW);
      canvas.clipPath(canvasPath);
      drawLiveTextRTL(canvas);
    } else {
      canvasPath.addRoundRect(new RectF(0, 0, mViewWidth, mViewHeight), radiusArray,
          Path.Direction.CW);
      canvas.clipPath(canvasPath);
      drawLiveText(canvas);
    }

    // The curve is drawn after the live text and before the peak marker, so the marker circles
    // paint on top of the line.
    drawLines(canvas);

    drawMaxPoint(canvas);
  }

  /**
   * 画出最高点
   *
   * @param canvas Canvas
   */
  private void drawMaxPoint(Canvas canvas) {
    int circleColor;
    // Below two points there is no curve, so nothing is marked. When the peak is not shown, index
    // 1 is marked instead; in that layout it is the current value placed just after the extra gap.
    if (mDrawPointList.size() < 2) {
      return;
    }
    PmDrawPoint drawPoint;
    if (isShowMaxTime) {
      drawPoint = mDrawPointList.get(mDrawPointMaxListIndex);
    } else {
      drawPoint = mDrawPointList.get(1);
    }

    String pointText = String.valueOf(drawPoint.value);

    // A white circle of radius mFirstPointCircle is drawn first, then the smaller level-coloured
    // circle over it, which leaves a white ring around the dot.
    canvas.drawCircle(drawPoint.x, drawPoint.y, mFirstPointCircle, mHollowPointPaint);
    circleColor = drawPoint.color;
    mPointPaint.setColor(circleColor);
    mPointPaint.setAlpha(paintAlpha);
    canvas.drawCircle(drawPoint.x, drawPoint.y, mSecondPointCircle, mPointPaint);
    if (isShowMaxTime) {
      pointTextPaint.setColor(circleColor);
      pointTextPaint.setAlpha(paintAlpha);
      pointTextPaint.getTextBounds(pointText, 0, pointText.length(), pointTextRect);
      // Centres the label horizontally on the point. The baseline sits mPointTextMargin plus half
      // the text height above the point.
      float pointTextLeft = drawPoint.x - (pointTextPaint.measureText(pointText) / 2);

      canvas.drawText(pointText, pointTextLeft,
          drawPoint.y - mPointTextMargin - pointTextRect.height() / 2f, pointTextPaint);

      // The hour label comes from mHourDataList at the unfiltered peak index, not from the
      // filtered list.
      String time = mHourDataList.get(this.mMaxPmFirstIndex).mHourTime;
      if (time == null) {
        return;
      }
      timePaint.getTextBounds(time, 0, time.length(), timeRect);
      timePaint.setAlpha(paintAlpha);
      float timeWidth = timePaint.measureText(time);
      //时间文字描述
      canvas.drawText(time, drawPoint.x - timeWidth / 2,
          mViewHeight - mDefaultHeight + timeRect.height() / 2f + mTimeTextMarginDefault,
          timePaint);
      mDashPaint.setColor(circleColor);
      mDashPaint.setAlpha(paintAlpha);

      // The dashed line runs from the point down to the chart floor and stops
      // mTimeTextMarginDefault above it, leaving room for the hour label.
      float endY = mViewHeight - mDefaultHeight - mTimeTextMarginDefault;
      canvas.drawLine(drawPoint.x, drawPoint.y, drawPoint.x, endY, mDashPaint);
    }
  }

  /**
   * 初始化图表数据
   */
  private void initDrawLine() {
    // 1初始化过滤数据
    initDrawEventData();
    // 2绘制时所需要的点
    initDrawPointList();
    // 3控制点的计算
    calculatorControlPoints();
    // 4.路径生成
    calculatorPath();
  }

  /**
   * 1.找出最大值并过滤出需要绘制的数据
   */
  private void initDrawEventData() {
    // Entries equal to Integer.MAX_VALUE are skipped. The strict > means the first of several
    // equal maxima wins. The loop leaves out the last two entries, and when it finds nothing, the
    // values from an earlier call remain.
    int maxValue = -Integer.MAX_VALUE;
    for (int i = 0; i < mHourDataList.size() - 2; i++) {
      int hourPm25 = mHourDataList.get(i).mPm25Index;
      if (hourPm25 == Integer.MAX_VALUE) {
        continue;
      }
      if (hourPm25 > maxValue) {
        maxValue = hourPm25;
        mMaxPm25 = hourPm25;
        mMaxPmFirstIndex = i;
      }
    }

    // Keeps the first entry, the last entry, the peak and every even index, adding each only once.
    // For example, with 13 entries and the peak at 5, it keeps indices 0,2,4,5,6,8,10,12, so
    // mDrawPointMaxIndex becomes 3.
    mEvenHourDataList.clear();
    int drawPointIndex = 0;
    for (int i = 0; i < mHourDataList.size(); i++) {
      if (i == 0 || i == mHourDataList.size() - 1 || i == mMaxPmFirstIndex) {
        mEvenHourDataList.add(mHourDataList.get(i));
        if (i == mMaxPmFirstIndex) {
          mDrawPointMaxIndex = drawPointIndex;
        }
        drawPointIndex++;
        continue;
      }
      if (i % 2 == 0) {
        mEvenHourDataList.add(mHourDataList.get(i));
        drawPointIndex++;
      }
    }
    StringHelper.logInt(new StringBuilder("MaxPmFirstIndex = ").append(this.mMaxPmFirstIndex)
        .append(",mDrawPointMaxIndex = "), mDrawPointMaxIndex, TAG);
  }

  /**
   * 2.绘制曲线需要的点 行X列Y
   */
  private void initDrawPointList() {
    mDrawPointList.clear();
    float pointX;
    float pointY;
    int pm25;
    int pm25Level;
    int circleColor;
    PmDrawPoint pmDrawPoint;

    // If the peak is the first filtered entry, no peak label is drawn and an extra gap is
    // reserved. The loop then emits one more point than there are entries: point 0 at the edge of
    // the live text, followed by every entry shifted by the gap.
    if (mDrawPointMaxIndex == 0) {
      isShowMaxTime = false;//最大值在当前时间时不显示最大点位
      mDrashLineAddWidth = mSettingDrashLineAddWidth;
      if (mEvenHourDataList.size() == 0) {
        return;
      }
      for (int i = 0; i < mEvenHourDataList.size() + 1; i++) {
        if (i == 0) {
          pointX = isBidi ? mViewWidth - mLivePm25Width : mLivePm25Width;
          pm25 = mEvenHourDataList.get(0).mPm25Index;
          pm25Level = AppUtils.getAqiLevel(pm25);
          // Entries without a valid level are dropped, but later entries keep their own x slots,
          // so the curve bridges the gap.
          if (pm25Level < 0) {
            continue;
          }
          pointY = calculatorPointY(pm25, pm25Level);

          // A colour of -1 is opaque white as an int, the same value as Color.WHITE, so the
          // gradient starts white.
          pmDrawPoint = new PmDrawPoint(pointX, pointY, pm25, -1);
          mDrawPointList.add(pmDrawPoint);
        } else {
          pm25 = mEvenHourDataList.get(i - 1).mPm25Index;
          pm25Level = AppUtils.getAqiLevel(pm25);
          if (pm25Level < 0) {
            continue;
          }
          pointX = calculatorPointX(i - 1);
          pointY = calculatorPointY(pm25, pm25Level);
          circleColor =
              i != mEvenHourDataList.size() ? LEVEL_COLORS[pm25Level - 1] : Color.WHITE;

          LogUtils.logInfo(TAG, "initDrawPointList2: "
              + i
              + "//"
              + pointX
              + "//"
              + pointY
              + "//"
              + circleColor);

          pmDrawPoint = new PmDrawPoint(pointX, pointY, pm25, circleColor);
          mDrawPointList.add(pmDrawPoint);
        }
      }
    } else {
      // The peak is somewhere after the start. All entries share the width equally with no gap,
      // and both ends are white so the gradient fades in and out.
      isShowMaxTime = true;
      mDrashLineAddWidth = 0;
      for (int i = 0; i < mEvenHourDataList.size(); i++) {
        pm25 = mEvenHourDataList.get(i).mPm25Index;
        pm25Level = AppUtils.getAqiLevel(pm25);
        if (pm25Level < 0) {
          continue;
        }
        if (i == mDrawPointMaxIndex) {
          // Stores the list size rather than i, so dropped entries before the peak do not misalign
          // the marker index.
          mDrawPointMaxListIndex = mDrawPointList.size();
        }
        pointX = calculatorPointX(i);
        pointY = calculatorPointY(pm25, pm25Level);
        circleColor =
            i == 0 || i == mEvenHourDataList.size() - 1 ? Color.WHITE : LEVEL_COLORS[pm25Level - 1];

        LogUtils.logInfo(TAG, "initDrawPointList1: "
            + i
            + "//"
            + pointX
            + "//"
            + pointY
            + "//"
            + circleColor);
        pmDrawPoint = new PmDrawPoint(pointX, pointY, pm25, circleColor);
        mDrawPointList.add(pmDrawPoint);
      }
    }
  }

  /**
   * 根据点位序号计算X轴的位置
   *
   * @return float 点对应的X轴坐标
   */
  private float calculatorPointX(int index) {
    // The free width is split into n−1 equal slots, so index 0 lands at the chart's left edge and
    // index n−1 at the view's right edge. For example, width 300, live text 60, gap 8 and 8
    // entries give 232/7 ≈ 33.1 per slot, so index 3 sits at ≈ 167.4. The RTL layout mirrors this
    // from the right.
    float itemWidth = (mViewWidth - mLivePm25Width - mDrashLineAddWidth) / (mEvenHourDataList.size() - 1);
    if (isBidi) {
      return mViewWidth - mLivePm25Width - itemWidth * index - mDrashLineAddWidth;
    }
    return itemWidth * index + mLivePm25Width + mDrashLineAddWidth;
  }

  /**
   * 根据PM值计算Y轴的位置，根据实际Y轴的绘制区域计算后得到的位置
   *
   * @return float PM点对应的Y轴坐标
   */
  private float calculatorPointY(int pm25, int level) {
    float pointYRatio;
    float subLine;
    float subValue;
    int tomorrowPm25 = pm25;
    int subLevel = level - 1;
    // The level must be from 1 to 6 to index levelList. The value is interpolated linearly within
    // its band. For example, pm25 55 at level 2 gives subValue 20 of a band of 40, so it is 1.5
    // band heights above mDefaultHeight; with 15 and 4 that is 21px up from the bottom.
    float levelY = mDefaultHeight + mLevelHeight * subLevel;
    subValue = tomorrowPm25 - levelList[subLevel];
    subLine = levelList[level] - levelList[subLevel];
    pointYRatio = levelY + subValue / subLine * mLevelHeight;

    return this.mViewHeight - pointYRatio;
  }

  /**
   * 3.计算控制点
   */
  private void calculatorControlPoints() {
    LogUtils.logInfo(TAG, "calculatorControlPoints.");
    mControlPointList.clear();
    PmDrawPoint pmDrawPoint;
    PmDrawPoint nextDrawPoint;
    PmDrawPoint prevDrawPoint;
    PointF controlPoint;
    float k;
    float b;
    float controlY;
    float controlX;
    int size = mDrawPointList.size();
    if (mDrawPointList.size() < 2) {
      return;
    }
    for (int i = 0; i < size; i++) {
      pmDrawPoint = mDrawPointList.get(i);
      // The end controls share their point's y, so the curve leaves the first point and enters the
      // last one horizontally.
      if (i == 0) {
        nextDrawPoint = mDrawPointList.get(i + 1);
        controlPoint = new PointF(
            StringHelper.lerp(nextDrawPoint.x, pmDrawPoint.x, 0.45f, pmDrawPoint.x),
            pmDrawPoint.y);
        mControlPointList.add(controlPoint);
      } else if (i == size - 1) {
        prevDrawPoint = mDrawPointList.get(i - 1);
        controlPoint = new PointF(pmDrawPoint.x - 0.45f * (pmDrawPoint.x - prevDrawPoint.x),
            pmDrawPoint.y);
        mControlPointList.add(controlPoint);
      } else {
        prevDrawPoint = mDrawPointList.get(i - 1);
        nextDrawPoint = mDrawPointList.get(i + 1);
        // An inner point's two controls lie on the line through it that is parallel to the chord
        // from its previous to its next neighbour. That keeps the curve's tangent continuous
        // across the point.
        k = (nextDrawPoint.y - prevDrawPoint.y) / (nextDrawPoint.x - prevDrawPoint.x);
        b = pmDrawPoint.y - k * pmDrawPoint.x;

        controlX = pmDrawPoint.x - 0.45f * (pmDrawPoint.x - prevDrawPoint.x);
        controlY = controlX * k + b;
        controlPoint = new PointF(controlX, controlY);
        mControlPointList.add(controlPoint);

        controlX = pmDrawPoint.x + 0.45f * (nextDrawPoint.x - pmDrawPoint.x);
        controlY = controlX * k + b;

        controlPoint = new PointF(controlX, controlY);
        mControlPointList.add(controlPoint);
      }
    }
  }

  /**
   * 根据点位和控制点生成路径
   */
  private void calculatorPath() {
    PmDrawPoint startPoint;
    PmDrawPoint endPoint;
    PointF pointControl1;
    PointF pointControl2;

    float pathLength = 0;
    int size = mDrawPointList.size();
    StringHelper.logWithValue(size, "calculatorPath:", TAG);
    if (mDrawPointList.size() < 2) {
      return;
    }
    startPoint = mDrawPointList.get(0);
    endPoint = mDrawPointList.get(size - 1);
    mLinePath.reset();
    int[] colors = new int[size];
    float[] positions = new float[size];
    float[] normalizationPositions = new float[size];
    mLinePath.moveTo(startPoint.x, startPoint.y);
    colors[0] = startPoint.color;
    positions[0] = 0f;

    // Segment i uses controls 2i and 2i+1, matching the order in which calculatorControlPoints
    // adds them.
    for (int i = 0; i < size - 1; i++) {
      pointControl1 = mControlPointList.get(i * 2);
      pointControl2 = mControlPointList.get(i * 2 + 1);
      endPoint = mDrawPointList.get(i + 1);
      mLinePath.cubicTo(pointControl1.x, pointControl1.y, pointControl2.x, pointControl2.y,
          endPoint.x, endPoint.y);

      // The path is re-measured after each segment, so positions[i+1] holds the cumulative curve
      // length up to point i+1.
      mPathMeasure.setPath(mLinePath, false);//重新设置路径
      pathLength = mPathMeasure.getLength();
      positions[i + 1] = pathLength;
      colors[i + 1] = endPoint.color;
    }
    // Dividing by the total length turns the lengths into gradient stops. For example, segments of
    // 40 and 60 give stops 0, 0.4 and 1. A null positions array makes LinearGradient space the
    // colours evenly.
    if (pathLength == 0) {
      normalizationPositions = null;
    } else {
      for (int i = 0; i < size; i++) {
        normalizationPositions[i] = positions[i] / pathLength;
      }
    }

    // The gradient runs along the straight line between the end points, so stops measured along
    // the curve are only approximate where the curve rises or falls steeply.
    linearGradient =
        new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors,
            normalizationPositions, Shader.TileMode.CLAMP);
  }

  /**
   * 根据dip数值转成px数值
   */
  private int dip2px(Context context, float dipValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density 2.75
    // gives 8.25 + 0.5, which becomes 8.
    return (int) (dipValue * scale + 0.5f);
  }

  private void drawLines(Canvas canvas) {
    // The whole point, control and path pipeline is rebuilt on every draw. With fewer than two
    // points, the path and gradient from the previous call are drawn again.
    initDrawLine();
    StringHelper.logInt(new StringBuilder("drawLines."), paintAlpha, TAG);
    // paintAlpha also fades the shader's colours, which is how the curve's visibility follows it.
    linePaint.setAlpha(paintAlpha);
    linePaint.setShader(linearGradient);
    canvas.drawPath(mLinePath, linePaint);
  }

  private Paint oldTextPaint;

  /**
   * 绘制实时数据
   *
   * @param canvas Canvas
   */
  private void drawLiveText(Canvas canvas) {
    if (!isStartAnimator || !mIsStartLiveAnimator) {
      // Without an animation, the text's top edge sits at mViewHeight − mDefaultTextHeight −
      // mLiveTextHeight. The absolute value of the bounds' top converts that edge into a baseline.
      canvas.drawText(livePm25Text, 0,
          mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(currentLiveRect.top),
          textPaint);
      return;
    }
    // The outgoing old text is drawn white while the new text is at or above its rest position,
    // which hides it against the white background.
    if (currentMoveHeight <= 0) {
      oldTextPaint.setColor(Color.WHITE);
    } else {
      oldTextPaint.setColor(mContext.getColor(R.color.pm_live_text_defalut));
    }

    canvas.drawText(livePm25Text, 0,
        mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(currentLiveRect.top)
            + currentMoveHeight, textPaint);
    canvas.drawText(oldLivePm25Text, 0,
        mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(oldLiveRect.top) + moveHeight,
        oldTextPaint);

    // White rectangles above and below the text band are drawn after both texts, so any part of
    // the sliding text outside the band is covered. They span the wider of the old and new text
    // widths.
    canvas.drawRect(0, 0, Math.max(mOldLivePm25Width, mCurrentLivePm25Width),
        mViewHeight - mDefaultTextHeight - mLiveTextHeight, rectPaint);

    canvas.drawRect(0, mViewHeight - mDefaultTextHeight,
        Math.max(mOldLivePm25Width, mCurrentLivePm25Width), mViewHeight, rectPaint);
  }

  /**
   * 绘制实时数据
   *
   * @param canvas Canvas
   */
  private void drawLiveTextRTL(Canvas canvas) {
    if (!isStartAnimator || !mIsStartLiveAnimator) {
      // The same as drawLiveText, mirrored: each text is right-aligned by subtracting its own
      // width from mViewWidth.
      canvas.drawText(livePm25Text, mViewWidth - mCurrentLivePm25Width,
          mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(currentLiveRect.top),
          textPaint);
      return;
    }
    if (currentMoveHeight <= 0) {
      oldTextPaint.setColor(Color.WHITE);
    } else {
      oldTextPaint.setColor(mContext.getColor(R.color.pm_live_text_defalut));
    }
    canvas.drawText(livePm25Text, mViewWidth - mCurrentLivePm25Width,
        mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(currentLiveRect.top)
            + currentMoveHeight, textPaint);
    canvas.drawText(oldLivePm25Text, mViewWidth - mOldLivePm25Width,
        mViewHeight - mDefaultTextHeight - mLiveTextHeight + Math.abs(oldLiveRect.top) + moveHeight,
        oldTextPaint);
    canvas.drawRect(mViewWidth - Math.max(mOldLivePm25Width, mCurrentLivePm25Width), 0, mViewWidth,
        mViewHeight - mDefaultTextHeight - mLiveTextHeight, rectPaint);
    canvas.drawRect(mViewWidth - Math.max(mOldLivePm25Width, mCurrentLivePm25Width),
        mViewHeight - mDefaultTextHeight, mViewWidth, mViewHeight, rectPaint);
  }

  /**
   * 初始化画笔对象和位置计算
   */
  private void init() {
    // Sizes must be set before paints, because initPaint reads mTextSize, mTimeTextSize and
    // mPointTextSize.
    initSzie();
    initPaint();

    currentLiveRect = new Rect();
    oldLiveRect = new Rect();
    pointTextRect = new Rect();
    timeRect = new Rect();
    canvasPath = new Path();
  }

  /**
   * 初始化设置画笔对象属性
   */
  private void initPaint() {
    //初始化曲线画笔。
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStrokeWidth(dip2px(mContext, 3));
    linePaint.setStyle(Paint.Style.STROKE);
    //初始化时间字画笔
    timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    timePaint.setTextSize(mTimeTextSize);
    timePaint.setColor(0xff999999);
    timePaint.setTypeface(Typeface.DEFAULT_BOLD);
    //初始化文字画笔
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(mTextSize);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    textPaint.setColor(mContext.getColor(R.color.pm_live_text_defalut));

    oldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    oldTextPaint.setTextSize(mTextSize);
    oldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    oldTextPaint.setColor(mContext.getColor(R.color.pm_live_text_defalut));

    //2.初始化虚线画笔
    mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mDashPaint.setStrokeWidth(dip2px(mContext, 1));
    // A dash pattern of 3dp drawn and 3dp skipped.
    float intervals[] = { dip2px(mContext, 3), dip2px(mContext, 3) };
    DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);
    mDashPaint.setPathEffect(dashPathEffect);
    // 3.初始化实心点画笔
    mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 4.初始化空心点画笔
    mHollowPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mHollowPointPaint.setColor(Color.WHITE);

    pointTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    pointTextPaint.setTextSize(mPointTextSize);
    pointTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

    rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rectPaint.setColor(Color.WHITE);
  }

  /**
   * 初始化各种控件大小等数据
   */
  private void initSzie() {
    StringHelper.logInt(new StringBuilder("initSzie  currentDeskType = ").append(currentDeskType)
            .append(", currentExplorDeskTop = ").append(currentExplorDeskTop)
            .append(",currentDesktopLayout = "),
        currentDesktopLayout, TAG);
    // Picks one of four dimension sets from the desktop fields. With their default values (type 0,
    // layout 1), a call during construction takes the third set. The view's width and height come
    // from dp values in integer resources, not from measurement.
    if (currentDeskType == 1) {
      if (currentExplorDeskTop == 1) {
        mTextSize = dip2px(mContext, 36);
        mTimeTextSize = dip2px(mContext, 8);
        mDefaultHeight = dip2px(mContext, 17);
        mDefaultTextHeight = dip2px(mContext, 10);
        mLevelHeight = dip2px(mContext, 6);
        mViewWidth = dip2px(mContext, getResources().getInteger(R.integer.pm_line_width_b));
        mViewHeight = dip2px(mContext, getResources().getInteger(R.integer.pm_line_height_b));

        mPointTextSize = dip2px(mContext, 8);
        mFirstPointCircle = dip2px(mContext, 4.5f);
        mSecondPointCircle = dip2px(mContext, 3f);
        mPointTextMargin = dip2px(mContext, 2f);
        mTimeTextMarginDefault = dip2px(mContext, 4f);
        mLiveTextHeight = dip2px(mContext, 28);

        mSettingDrashLineAddWidth = dip2px(mContext, 8);
      } else {
        mTextSize = dip2px(mContext, 36);
        mTimeTextSize = dip2px(mContext, 8);
        mDefaultHeight = dip2px(mContext, 11);
        mDefaultTextHeight = dip2px(mContext, 4);
        mLevelHeight = dip2px(mContext, 6);
        mViewWidth = dip2px(mContext, getResources().getInteger(R.integer.pm_line_width_b_small));
        mViewHeight =
            dip2px(mContext, getResources().getInteger(R.integer.pm_line_height_b_small));

        mPointTextSize = dip2px(mContext, 8);
        mFirstPointCircle = dip2px(mContext, 4.5f);
        mSecondPointCircle = dip2px(mContext, 3f);
        mPointTextMargin = dip2px(mContext, 2f);
        mTimeTextMarginDefault = dip2px(mContext, 4f);
        mLiveTextHeight = dip2px(mContext, 28);

        mSettingDrashLineAddWidth = dip2px(mContext, 8);
      }
    } else {
      if (currentDesktopLayout == 1) {
        mTextSize = dip2px(mContext, 30);
        mTimeTextSize = dip2px(mContext, 8);
        mDefaultHeight = dip2px(mContext, 15);
        mDefaultTextHeight = dip2px(mContext, 6);
        mLevelHeight = dip2px(mContext, 4);
        mViewWidth = dip2px(mContext, getResources().getInteger(R.integer.pm_line_width_a_46));
        mViewHeight = dip2px(mContext, getResources().getInteger(R.integer.pm_line_height_a_46));

        mPointTextSize = dip2px(mContext, 8);
        mFirstPointCircle = dip2px(mContext, 4.5f);
        mSecondPointCircle = dip2px(mContext, 3f);
        mPointTextMargin = dip2px(mContext, 2f);
        mTimeTextMarginDefault = dip2px(mContext, 4f);
        mLiveTextHeight = dip2px(mContext, 24);

        mSettingDrashLineAddWidth = dip2px(mContext, 8);
      } else {
        mTextSize = dip2px(mContext, 25);
        mTimeTextSize = dip2px(mContext, 6);
        mDefaultHeight = dip2px(mContext, 12);
        mDefaultTextHeight = dip2px(mContext, 5);
        mLevelHeight = dip2px(mContext, 3);
        mViewWidth = dip2px(mContext, getResources().getInteger(R.integer.pm_line_width_a_57));
        mViewHeight = dip2px(mContext, getResources().getInteger(R.integer.pm_line_height_a_57));

        mPointTextSize = dip2px(mContext, 6);
        mFirstPointCircle = dip2px(mContext, 4f);
        mSecondPointCircle = dip2px(mContext, 2.5f);
        mPointTextMargin = dip2px(mContext, 1f);
        mTimeTextMarginDefault = dip2px(mContext, 3f);
        mLiveTextHeight = dip2px(mContext, 20);

        mSettingDrashLineAddWidth = dip2px(mContext, 6);
      }
    }
  }

  /**
   * 绘制前，未开始动画时恢复透明度
   */
  private void initLineVisibility() {
    // Outside an animation the alpha is forced back to fully opaque, so a faded value left over
    // from an animation does not stick.
    if (!isStartAnimator) {
      paintAlpha = 255;
    }
  }

  /**
   * 创建属性动画
   *
   * @param startDelay int 动画时长
   */
  private void setAnimation(final int startDelay) {

    // The startDelay parameter is passed to setDuration, so it sets the animation's length in
    // milliseconds. Progress runs from 0 to 1 and goes to PmLineViewUpdateListener, while start
    // and end events go to PmLineViewListener; both listeners receive this view.
    progressAnimator = ValueAnimator.ofFloat(0f, 1f);
    progressAnimator.setDuration(startDelay);

    progressAnimator.addUpdateListener(new PmLineViewUpdateListener(this));
    progressAnimator.addListener(new PmLineViewListener(this));
  }

  /**
   * 获取动画
   *
   * @return progressAnimator
   */
  public ValueAnimator getProgressAnimator() {
    // Returns null until setAnimation has run.
    return progressAnimator;
  }

  private boolean isRtl() {
    // The direction comes from the default locale, not from the view's resolved layout direction.
    int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    return direction == LAYOUT_DIRECTION_RTL;
  }

  private void setHourDataList(WeatherInfo weatherInfo) {
    mCurrentHourDataList.clear();
    // 当前实时 pm2.5数据
    HourPm25Entry currentPm25Entry = new HourPm25Entry(null, livePm25);
    mCurrentHourDataList.add(currentPm25Entry);

    List<HourBean> hourBeans = weatherInfo.getHourBeans();
    String updateTime = weatherInfo.getLiveBean().getUpdateTime();
    String currentDate = weatherInfo.getLiveBean().getCurrentdate();
    int invalid = weatherInfo.getLiveBean().getInvalid();
    // The first valid hour depends on the update time, the current date and the invalid flag.
    // Every later hour is an offset from it.
    String firstHourStr =
        (String) AppUtils.getValidWeatherDate2(hourBeans, updateTime, currentDate, invalid).target;

    oldFirstHourTime = firstHourStr;

    LogUtils.logInfo(TAG, "firstHourStr:" + firstHourStr);

    // 空气质量对应的小时
    String hourTemp;
    String pm25 = "";
    // At most 12 hours follow the live value. For example, 20 beans give 13 entries and 5 beans
    // give 6.
    int rightLoopNum = 12;
    if (hourBeans.size() <= 12) {
      rightLoopNum = hourBeans.size();
    }
    int i = 0;
    for (int j = 0; j < rightLoopNum; j++) {
      String tempHourForm = AppUtils.offsetHourString(j, firstHourStr);
      String[] temp = tempHourForm.split(" ");
      // The hour label is the text after the single space in the offset string, or empty when the
      // string does not split into exactly two parts.
      if (temp != null && temp.length == 2) {
        hourTemp = temp[1];
      } else {
        hourTemp = "";
      }
      // 数据遍历，根据tempHourForm匹配对应小时的数据
      if (invalid == 0) {
        while (i < hourBeans.size()) {
          String time = hourBeans.get(i).getTime();
          if (!TextUtils.isEmpty(time)) {
            if (time.startsWith(tempHourForm)) {
              pm25 = hourBeans.get(i).getPm25();
              break;
            }
          }
          i++;
        }
      }

      int pm25ValueInt;
      try {
        // pm25 is declared outside the loop, so an hour with no match reuses the previous hour's
        // value. Before any match, or when invalid is non-zero, it stays empty and parsing falls
        // back to -1.
        pm25ValueInt = Integer.parseInt(pm25);
      } catch (NumberFormatException numberFormatException) {
        LogUtils.logErrorWithException(TAG, "setHourDataList parseInt pm25 error.",
            numberFormatException);
        pm25ValueInt = -1;
      }
      // 赋值到列表
      currentPm25Entry = new HourPm25Entry(hourTemp, pm25ValueInt);
      mCurrentHourDataList.add(currentPm25Entry);
      LogUtils.logInfo(TAG, "setHourDataList,hourTime:" + hourTemp + ",pm25:" + pm25ValueInt);
    }
    LogUtils.logInfo(TAG, "mHourDataList size = " + mCurrentHourDataList.size());
  }
}
