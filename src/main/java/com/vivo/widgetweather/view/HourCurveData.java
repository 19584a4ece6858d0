package com.vivo.widgetweather.view;

import java.util.ArrayList;

/**
 * Holds the points and value range for one hourly curve. The list constructors take shallow
 * copies, so the point objects are shared but list edits are not.
 */
public final class HourCurveData {
    public boolean includeEnd;
    public boolean includeStart;
    public ArrayList leftPoints;
    public int maxValue;
    public int minValue;
    public NamedValue startPoint;
    public NamedValue endPoint;
    public ArrayList rightPoints;

    public HourCurveData(ArrayList arrayList, ArrayList arrayList2, NamedValue namedValue, NamedValue namedValue2, int i, int i2, boolean z, boolean z2) {
        this.leftPoints = new ArrayList();
        this.rightPoints = new ArrayList();
        // These placeholders are always overwritten below. The no-argument constructor instead
        // leaves both lists null, both bounds 0 and both flags false.
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MAX_VALUE;
        this.leftPoints.clear();
        this.rightPoints.clear();
        this.leftPoints = (ArrayList) arrayList.clone();
        this.rightPoints = (ArrayList) arrayList2.clone();
        this.startPoint = namedValue;
        this.endPoint = namedValue2;
        this.minValue = i;
        this.maxValue = i2;
        this.includeStart = z;
        this.includeEnd = z2;
    }

    public HourCurveData(HourCurveData hourCurveData) {
        this.leftPoints = new ArrayList();
        this.rightPoints = new ArrayList();
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MAX_VALUE;
        this.leftPoints.clear();
        this.rightPoints.clear();
        this.leftPoints = (ArrayList) hourCurveData.leftPoints.clone();
        this.rightPoints = (ArrayList) hourCurveData.rightPoints.clone();
        this.startPoint = hourCurveData.startPoint;
        this.endPoint = hourCurveData.endPoint;
        this.minValue = hourCurveData.minValue;
        this.maxValue = hourCurveData.maxValue;
        this.includeStart = hourCurveData.includeStart;
        this.includeEnd = hourCurveData.includeEnd;
    }

    /**
     * A null right-hand list counts as empty, as does a list of size zero.
     */
    public final boolean isListBEmpty() {
        return this.rightPoints == null || this.rightPoints.size() <= 0;
    }

    public HourCurveData() {
    }
}
