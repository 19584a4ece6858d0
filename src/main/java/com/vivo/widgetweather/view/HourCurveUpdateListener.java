/*
 * Builds an in-between hour curve on every animation frame. It reads the last shown curve
 * (mLastHourCurveData) and the target (mHourCurveData) from the HourView. It then blends each
 * point's height and temperature, and the high and low extremes, by the animated value, and
 * installs the result as mCurHourCurveData. When the two curves cannot be paired point for point,
 * the frame shows the target unchanged. In both cases the view then recomputes draw points,
 * control points and the path from the new current curve.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.widgetweather.utils.AppUtils;

public final class HourCurveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HourView hourView;

    public HourCurveUpdateListener(HourView hourView1) {
        hourView = hourView1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        HourCurveData oldCurve = hourView.mLastHourCurveData;
        HourCurveData newCurve = hourView.mHourCurveData;
        // A new curve object is built each frame, and the two source curves are only read.
        HourCurveData tempHourCurveData = new HourCurveData();
        tempHourCurveData.hourEntries = new ArrayList<>();
        tempHourCurveData.points = new ArrayList<>();
        // Both extremes start at Integer.MAX_VALUE and are overwritten in either branch below.
        tempHourCurveData.maxTemp = Integer.MAX_VALUE;
        tempHourCurveData.minTemp = Integer.MAX_VALUE;
        tempHourCurveData.hourEntries.clear();
        tempHourCurveData.points.clear();
        // Replaces the empty list created above with a clone of the target's entries, so the hour
        // labels always follow the target curve.
        tempHourCurveData.hourEntries = (ArrayList<String>) newCurve.hourEntries.clone();
        tempHourCurveData.isDaytime = newCurve.isDaytime;
        tempHourCurveData.isNighttime = newCurve.isNighttime;
        // These are shallow clones: the NamedValue items are shared with the source curves and are
        // only read here.
        ArrayList<NamedValue> oldPoints = (ArrayList<NamedValue>) oldCurve.points.clone();
        ArrayList<NamedValue> newPoints = (ArrayList<NamedValue>) newCurve.points.clone();
        int oldSize = oldPoints.size();
        int newSize = newPoints.size();
        NamedValue newHighPoint = newCurve.highPoint;
        int newMinTemp = newCurve.minTemp;
        int newMaxTemp = newCurve.maxTemp;
        NamedValue newLowPoint = newCurve.lowPoint;
        // Points are matched by temperature only when both curves have the same count and period flags
        // and the old curve has extremes. Note the night flag is compared with the new day flag.
        // Otherwise the target is shown directly.
        if (oldSize == newSize
                && oldCurve.isDaytime == newCurve.isDaytime
                && oldCurve.isNighttime == newCurve.isDaytime
                && (oldCurve.highPoint != null)
                && (oldCurve.lowPoint != null)) {
            // Pairs points by index. Each point's x always comes from the new point, so only
            // heights and labels move. For example, with value 0.5, old temperature 20 and new
            // temperature 26, temp is (int)(20 + 6 * 0.5) = 23, formatted with HourView.mTempUnit.
            for (int i = 0; i < newSize; i++) {
                NamedValue itemOldPoint = oldPoints.get(i);
                NamedValue itemNewPoint = newPoints.get(i);
                float y = StringHelper.lerp(itemNewPoint.y, itemOldPoint.y, value, itemOldPoint.y);
                // The int cast truncates toward zero. For example, -3 + (-1 * 0.5) = -3.5 becomes
                // -3.
                int temp = (int) (itemOldPoint.temperature + (itemNewPoint.temperature - itemOldPoint.temperature) * value);
                float x = itemNewPoint.x;
                NamedValue itemTempPoint = new NamedValue(x, y, AppUtils.formatTemperature(HourView.mTempUnit, String.valueOf(temp)), temp);

                tempHourCurveData.points.add(itemTempPoint);
            }

            // The extremes blend the same way as the points. For example, old max 30, new max 24
            // and value 0.25 give (int)(30 - 1.5) = 28.
            int highTemp = (int) (oldCurve.maxTemp + (newMaxTemp - oldCurve.maxTemp) * value);
            tempHourCurveData.maxTemp = highTemp;
            int lowTemp = (int) (oldCurve.minTemp + (newMinTemp - oldCurve.minTemp) * value);
            tempHourCurveData.minTemp = lowTemp;

            float highY = StringHelper.lerp(newHighPoint.y, oldCurve.highPoint.y, value, oldCurve.highPoint.y);
            float lowY = StringHelper.lerp(newLowPoint.y, oldCurve.lowPoint.y, value, oldCurve.lowPoint.y);

            // The high and low points take x from the new curve and their label from the blended
            // temperature.
            tempHourCurveData.highPoint = new NamedValue(newHighPoint.x, highY, AppUtils.formatTemperature(HourView.mTempUnit, String.valueOf(highTemp)), highTemp);
            tempHourCurveData.lowPoint = new NamedValue(newLowPoint.x, lowY, AppUtils.formatTemperature(HourView.mTempUnit, String.valueOf(lowTemp)), lowTemp);
        } else {
            // Shows the target curve at once. The log line runs on every frame that takes this
            // branch.
            tempHourCurveData.points = (ArrayList<NamedValue>) newPoints.clone();
            tempHourCurveData.highPoint = newHighPoint;
            tempHourCurveData.lowPoint = newLowPoint;
            tempHourCurveData.maxTemp = newMaxTemp;
            tempHourCurveData.minTemp = newMinTemp;
            LogUtils.logInfo("HourView", "size not same,return.");
        }
        // These three calls run in this order on every frame, after mCurHourCurveData is replaced,
        // so they always read the curve just built.
        hourView.mCurHourCurveData = tempHourCurveData;
        hourView.calculatorDrawPoints((ArrayList<NamedValue>) hourView.mCurHourCurveData.points.clone());
        hourView.calculatorControlPoints();
        hourView.calculatorPath();
    }
}
