/*
 * Renders temperature widgets into ARGB_8888 bitmaps through a lazily created singleton that keeps
 * the first Context it is given. drawTemperatureRange parses high, low and current values and
 * builds a horizontal gradient bar whose colour stops come from the warmColors and coolColors
 * tables. It marks the current value with a ringed dot and labels both ends. The three text
 * methods share one pipeline: pick a unit, detect right-to-left or mixed text with java.text.Bidi,
 * split off a minus sign for such text, measure every part, size the bitmap from those
 * measurements, then draw the parts in left-to-right or reversed order.
 */
package app.xflip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.AppUtils;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.text.StringHelper;

import java.text.Bidi;
import java.util.Locale;

/**
 * Keeps no drawing state between calls: each method creates its own Canvas, Paints and Bitmap, so
 * the stored context is the only thing the calls share.
 */
public final class XflipDrawer {
    private static final String TAG = "Xflip-XflipUtils";

    /**
     * Set once in getInstance from the first caller's Context; every drawing method reads
     * resources and dimensions through it, so a later call with another Context still draws with
     * this one.
     */
    public Context context;

    /**
     * 46 colour ints for the warm part of the range bar; the walk starts at index 40 minus the
     * high temperature, clamped so that anything above 40 maps to 0 and anything below -5 maps to
     * 45, and moves toward 45 as the bar moves toward the low end.
     */
    public static final int[] warmColors = {-305582, -305070, -304814, -303533, -302252, -301484, -300203, -299179,
            -298155, -296874, -296106, -294825, -293545, -292520, -291496, -290728, -289447, -288423, -287398,
            -286373, -285860, -285348, -350372, -349603, -414627, -348322, -347553, -412577, -412064, -411295,
            -410783, -410270, -475038, -474525, -473757, -473244, -538267, -865433, -1323926, -1847955, -2437520,
            -2896013, -3551371, -4009864, -4533893, -5123458};

    /**
     * 46 colour ints for the cool part; the gradient loop indexes it after subtracting the warm
     * segment length, so the low end of a bar reaches index 41 minus the low temperature, clamped
     * to 45.
     */
    public static final int[] coolColors = {-4795007, -5384829, -4596076, -6498424, -7088245, -7612531, -8202096,
            -8726125, -9315947, -9840232, -10364261, -10888547, -11020127, -11216989, -11414363, -11545944,
            -11677525, -11809106, -11940688, -12137805, -12269386, -12466760, -12598341, -12729922, -12927040,
            -13124414, -13255995, -13387577, -13388085, -13388595, -13389361, -13389870, -13390636, -13391145,
            -13326118, -13326884, -13327649, -13328159, -13328925, -13329434, -13264407, -13330710, -13265682,
            -13266448, -13266958, -13267723};


    /**
     * Volatile, so the unsynchronized first read in getInstance sees a fully constructed drawer
     * with its context already set.
     */
    public static volatile XflipDrawer instance = null;
    /**
     * 获取单例
     * @return 单例
     */
    public static XflipDrawer getInstance(Context context) {
        // Double-checked locking: the first read skips the lock once an instance exists, and the
        // second read inside the lock stops two racing threads from each building a drawer.
        XflipDrawer drawer = instance;
        if (drawer == null) {
            synchronized (XflipDrawer.class) {
                drawer = instance;
                if (drawer == null) {
                    drawer = new XflipDrawer();
                    drawer.context = context;
                    context.getResources();
                    // Assigned only after context is set, so other threads never see a drawer
                    // whose context is still null.
                    instance = drawer;
                }
            }
        }

        return drawer;
    }

    /**
     * 绘制日温差
     * @param height 高温
     * @param low    低温
     * @param temp   当前温度
     */
    public final Bitmap drawTemperatureRange(String height, String low, String temp, boolean isFp) {
        // Returns null when the high value does not parse, when low exceeds high, when the current
        // value lies outside [low, high] or when high equals low; otherwise returns a bar bitmap
        // with labels at both ends.
        Context context = this.context;
        Resources resources = context.getResources();

        Canvas canvas = new Canvas();

        float tempUnitSize3 = VivoBlurFontUtils.limitSpToPx(context, 3, 11.2f);
        float bitmapWidth;
        int textSize3; // 温度大小
        // isFp selects the 160dp layout with side margins and unit glyphs; otherwise a 48dp bar
        // with no side margin and no units.
        if (isFp) {
            bitmapWidth = AppUtils.dpToPx(context, 160);
            if (AppUtils.isOsVersionAtLeast14()) {
                textSize3 = VivoBlurFontUtils.limitSpToPx(context, 3, 10.7f);
            } else {
                textSize3 = VivoBlurFontUtils.limitSpToPx(context, 3, 11.73f);
            }
        } else {
            bitmapWidth = AppUtils.dpToPx(context, 48);
            textSize3 = VivoBlurFontUtils.limitSpToPx(context, 3, 12.27f);
        }

        final int temperature3 = resources.getColor(R.color.xflip_widget_main_high_color);

        // Integer.MAX_VALUE marks a failed parse. A bad current value then exceeds maxTemp and
        // returns null. A bad high value returns null at once, and a bad low value exceeds
        // maxTemp and returns null.
        int temp1 = Integer.MAX_VALUE;
        int maxTemp = Integer.MAX_VALUE;
        int minTemp = Integer.MAX_VALUE;
        //string转int
        try {
            temp1 = Integer.parseInt(temp);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "temp exception!", e);
        }
        try {
            maxTemp = Integer.parseInt(height);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "mDayHighTemp exception!", e);
            return null;
        }
        // Labels are built from the raw strings, while the parsed ints drive only validation,
        // colours and the dot position.
        String realMaxTemp = AppUtils.formatTemperature(0, height);
        try {
            minTemp = Integer.parseInt(low);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "mDayLowTemp exception!", e);
        }
        String realMinTemp = AppUtils.formatTemperature(0, low);
        // Together the three checks guarantee 0 <= temp1 - minTemp <= tempRange, which later makes
        // colors[temp1 - minTemp] a valid index and keeps percent1 within [0, 1].
        if (maxTemp < minTemp) {
            return null;
        }
        if (temp1 > maxTemp) {
            return null;
        }
        if (temp1 < minTemp) {
            return null;
        }

        // 顶部间距
        int topDistance = AppUtils.dpToPx(context, 8);
        // Gap between the dot row and the text row: 8dp in the wide layout, 3dp in the narrow one.
        if (!isFp) {
            topDistance = AppUtils.dpToPx(context, 3);
        }

        // Inset of 1dp at each end of the bar, used both for the line endpoints and for the dot's
        // travel.
        int tempInterval = AppUtils.dpToPx(context, 1);

        // 圆点尺寸
        int roundSize = AppUtils.dpToPx(context, 2);
        // roundSize is the inner dot radius (2dp); roundSize2 (4dp) is both the outer ring radius
        // and the bar's y, so the ring touches the top edge of the bitmap.
        int roundSize2 = AppUtils.dpToPx(context, 4);
        // A 3dp stroke width on a STROKE paint gives the bar its thickness when drawn with
        // drawLine.
        int strokeSize = AppUtils.dpToPx(context, 3);
        Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setStrokeWidth(strokeSize);
        shapePaint.setStyle(Paint.Style.STROKE);

        Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint straightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 绘制温度
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(temperature3);
        if (AppUtils.isOsVersionAtLeast14()) {
            if (isFp) {
                AppUtils.setSystemFontPaint(textPaint, 600, 11, false);
            } else {
                AppUtils.setSystemFontPaint(textPaint, 600, 12, false);
            }
        }
        // 文字行高
        float lineHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;

        // 绘制温度单位
        Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextSize(tempUnitSize3);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(temperature3);
        AppUtils.setSystemFontPaint(unitPaint, 700, 11, true);

        // Height stacks the top gap, one text line and the 8dp ring diameter; in the wide layout
        // that is 8dp + lineHeight + 8dp.
        float bitmapHeight = topDistance + lineHeight + roundSize2 * 2;
        // 两端边距
        int drawX = AppUtils.dpToPx(context, 11.5f);
        // The wide layout insets bar and labels by 11.5dp on each side; the narrow one draws edge
        // to edge.
        if (!isFp) {
            drawX = 0;
        }
        float lineLength = bitmapWidth - drawX * 2;
        int tempRange = maxTemp - minTemp;
        // One colour stop per whole degree from low to high inclusive, so a 20..30 range gives 11
        // stops.
        int size = tempRange + 1;
        StringHelper.logWithValue(size, "calculatorPath:", TAG);

        // A single stop (high equals low) is rejected here, which also keeps the later divisions
        // by tempRange away from zero.
        if (size < 2) {
            return null;
        }
        int[] colors = new int[size];
        float[] positions = new float[size];
        //绘制线性渐变
        int drawWarmStartIndex = 0;
        int drawWarmEndIndex = 45;
        // The warm segment starts at index 40 - maxTemp, clamped to 0..45; for example maxTemp 30
        // gives 10.
        if (maxTemp > 40) {
            drawWarmStartIndex = 0;
        } else if (maxTemp < -5) {
            drawWarmStartIndex = 45;
        } else {
            drawWarmStartIndex = 40 - maxTemp;
        }

        int drawColdStartIndex = 0;
        int drawColdEndIndex = 45;
        // The cool start uses the same clamp on minTemp; for example minTemp 20 gives 20.
        if (minTemp > 40) {
            drawColdStartIndex = 0;
        } else if (minTemp < -5) {
            drawColdStartIndex = 45;
        } else {
            drawColdStartIndex = 40 - minTemp;
        }

        // drawWarmSize counts warm entries from the start up to index 45, and drawColdSize counts
        // cool entries from 0 up to the start; with 30/20 these are 36 and 21, 57 steps in total.
        int drawWarmSize = (drawWarmEndIndex - drawWarmStartIndex + 1);
        int drawColdSize = drawColdStartIndex + 1;
        for (int i = 0; i < size; i++) {
            if (maxTemp <= minTemp) {
                int colorIndex = drawWarmStartIndex;
                colors[i] = warmColors[colorIndex];
            } else {
                // Stop i (0 at the low end) maps to a step that falls from drawColdSize +
                // drawWarmSize down to 0 at the high end; steps below drawWarmSize pick
                // warmColors, the rest pick coolColors. With 30/20: i=10 gives 0, so
                // warmColors[10]; i=5 gives 285/10 = 28, so warmColors[38]; i=0 gives 57, so
                // coolColors[21].
                int colorIndex = (tempRange - i) * (drawColdSize + drawWarmSize) / tempRange;
                if (colorIndex < drawWarmSize) {
                    colorIndex += drawWarmStartIndex;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > drawWarmEndIndex) {
                        colorIndex = drawWarmEndIndex;
                    }

                    colors[i] = warmColors[colorIndex];
                } else {
                    colorIndex -= drawWarmSize;
                    if (colorIndex < 0) {
                        colorIndex = 0;
                    } else if (colorIndex > drawColdEndIndex) {
                        colorIndex = drawColdEndIndex;
                    }

                    colors[i] = coolColors[colorIndex];
                }
            }

            // Stops are spread evenly from 0 to 1 across the gradient, one per degree.
            positions[i] = (float) i / tempRange;
        }
        // Dot travel leaves a 1dp inset at each end plus 4dp for the dot, and centerX adds 2dp
        // back. Wide layout: 160dp - 2*11.5dp = 137dp line, 137 - 2 - 4 = 131dp of travel, so 25
        // within 20..30 puts the dot about half of 131dp past the start, truncated to whole
        // pixels.
        float percent1 = (float) (temp1 - minTemp) / (float) (maxTemp - minTemp);
        int currentRoundSize = (int) (percent1 * (lineLength - tempInterval * 2 - AppUtils.dpToPx(context, 4)));
        int currentOffset = drawX + tempInterval;
        int centerX = currentOffset + currentRoundSize + AppUtils.dpToPx(context, 2);
        // The inner dot takes the gradient stop of the current degree, so it matches the colour of
        // the bar beneath it.
        int ownColor = colors[temp1 - minTemp];

        // The bar runs from 1dp inside the left margin to 1dp inside the right margin at y = 4dp;
        // CLAMP repeats the end colours beyond those points.
        float x0 = drawX + tempInterval;
        float y0 = roundSize2;
        float x1 = bitmapWidth - drawX - tempInterval;
        float y1 = roundSize2;
        Shader linearGradient = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
        shapePaint.setShader(linearGradient);

        // Unit width reserves space at the right end only in the wide layout; in the narrow layout
        // it is zeroed so the high label sits flush right.
        float highTempUnitLen = unitPaint.measureText(context.getString(R.string.temperature_unit));
        if (!isFp) {
            highTempUnitLen = 0;
        }
        float highTempLen = textPaint.measureText(realMaxTemp);
        float lowTempLen = textPaint.measureText(realMinTemp);

        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // Drawing order matters: bar first, then the 4dp ring in the background colour covers the
        // bar around the dot, then the 2dp dot on top.
        canvas.drawLine(x0, y0, x1, y1, shapePaint);

        straightPaint.setColor(ownColor);
        roundPaint.setColor(context.getColor(R.color.xflip_widget_line_round_back_color));
        canvas.drawCircle(centerX, y0, y0, roundPaint);
        canvas.drawCircle(centerX, y0, roundSize, straightPaint);

        float xHeight = lineHeight / 2f;
        // The text baseline sits half a line height below the top of the text row, which begins
        // after the ring diameter and the top gap.
        float yHeight = xHeight + (roundSize2 * 2 + topDistance);

        // Center-aligned paints take a center x, so adding half the measured width puts the low
        // label's left edge at drawX and the high label's right edge against the unit or the
        // margin.
        canvas.drawText(realMinTemp, drawX + lowTempLen / 2, yHeight, textPaint);
        if (isFp) {
            // The unit follows the low label after a 2px gap and sits 1.5px above the number's
            // baseline.
            canvas.drawText(context.getString(R.string.temperature_unit), drawX + lowTempLen + 2 + highTempUnitLen / 2, yHeight - 1.5f, unitPaint);
        }
        canvas.drawText(realMaxTemp, bitmapWidth - drawX - highTempUnitLen - highTempLen / 2, yHeight, textPaint);
        if (isFp) {
            canvas.drawText(context.getString(R.string.temperature_unit), bitmapWidth - drawX - highTempUnitLen / 2, yHeight - 1.5f, unitPaint);
        }
        textPaint.reset();
        unitPaint.reset();
        roundPaint.reset();
        straightPaint.reset();
        shapePaint.reset();
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Draws one temperature with its unit on a transparent bitmap and never returns null. Width is
     * the number, unit and split-off sign widths plus 12dp; height is the ink height of the
     * number, or 22dp when that is zero. fontSize sizes the number and the sign, and unitFontSize
     * sizes only the unit.
     */
    public final Bitmap drawTemperatureText(int fontSize, int unitFontSize, String temp) {
        Context context = this.context;
        Resources resources = context.getResources();
        Canvas canvas = new Canvas();
        int color = resources.getColor(R.color.xflip_widget_white_text_color);
        LogUtils.logInfo(TAG, "color : " + color);
        // 温度单位
        String unit = "--".equals(temp) ? "" : resources.getString(R.string.temperature_unit);
        String tempStr = StringHelper.concatPlain(temp, unit);
        // Bidi over number plus unit picks the layout: any right-to-left or mixed-direction
        // content switches to the reversed layout, and the paragraph defaults to left-to-right
        // when no strong character appears.
        Bidi bidi = new Bidi(tempStr, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean mixed = bidi.isRightToLeft() || bidi.isMixed();
        String mixTemp = temp;
        String signStr = "";

        if (mixed) {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            unit = bidiFormatter.unicodeWrap(unit, TextDirectionHeuristics.RTL);
            // In the reversed layout the minus sign is pulled out and drawn by itself to the right
            // of the digits; replace removes every "-", so "-5" becomes "5" with signStr "-".
            if (temp.contains("-")) {
                signStr = "-";
                temp = temp.replace(signStr, "");
            }
            // Each piece is wrapped as right-to-left text before measuring and drawing, and all
            // the widths below describe these wrapped strings.
            mixTemp = bidiFormatter.unicodeWrap(temp, TextDirectionHeuristics.RTL);
        }

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // OS 14 and later use the system font helper with the pixel size converted back to dp,
        // while older versions use FontCache.getDinTypeface; the setTextSize call afterwards sets
        // the pixel size in both cases.
        if (AppUtils.isOsVersionAtLeast14()) {
            AppUtils.setSystemFontPaint(paint, 600, AppUtils.pxToDp(context, fontSize), false);
        } else {
            paint.setTypeface(FontCache.getDinTypeface(context));
        }
        paint.setTextSize(fontSize);

        Rect rectTemperaturePaint = new Rect();
        // Text bounds give the ink box of the number; its top is negative, so Math.abs(top) is
        // later used as the baseline that puts the ink at the bitmap's top edge.
        paint.getTextBounds(mixTemp, 0, mixTemp.length(), rectTemperaturePaint);
        float signLen = 0;
        Paint signPaint = null;
        float tempLen;
        tempLen = paint.measureText(mixTemp);

        // The sign paint copies the number paint's settings so the separated minus matches the
        // digits; its width is measured with the number paint, which has the same font settings.
        if (!TextUtils.isEmpty(signStr)) {
            signPaint = new Paint();
            signPaint.setColor(color);
            signPaint.setAntiAlias(true);
            if (AppUtils.isOsVersionAtLeast14()) {
                AppUtils.setSystemFontPaint(signPaint, 600, AppUtils.pxToDp(context, fontSize), false);
            } else {
                signPaint.setTypeface(FontCache.getDinTypeface(context));
            }
            signPaint.setTextSize(fontSize);

            Rect rectSignPaint = new Rect();
            signPaint.getTextBounds(signStr, 0, signStr.length(), rectSignPaint);

            signLen = paint.measureText(signStr);
        }

        float unitLen = 0;
        Paint unitPaint = new Paint();
        Rect rectUnitPaint = new Rect();
        // The unit paint is set up only when there is a unit; for "--" unitLen stays 0.
        if (!TextUtils.isEmpty(unit)) {
            unitPaint.setColor(color);
            unitPaint.setAntiAlias(true);

            AppUtils.setSystemFontPaint(unitPaint, 600, 19, true);
            unitPaint.setTextSize(unitFontSize);
            unitPaint.getTextBounds(unit, 0, unit.length(), rectUnitPaint);

            unitLen = unitPaint.measureText(unit);
        }

        // The 12dp term is the left inset of the reversed layout and remains trailing space in the
        // left-to-right layout. Example: a 40px number, a 20px unit, no sign and 12dp equal to
        // 36px give a 96px wide bitmap.
        float width = tempLen + unitLen + signLen + AppUtils.dpToPx(context, 12);
        float height = rectTemperaturePaint.height();

        // Bounds height is zero when the number has no ink, such as an empty string; 22dp then
        // keeps the bitmap from having zero height.
        int defaultHeight = AppUtils.dpToPx(context, 22);
        Bitmap bitmap = Bitmap.createBitmap((int) width,
                (int) (height == 0 ? defaultHeight : height),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        if (!TextUtils.isEmpty(unit)) {
            // Reversed layout, left to right on the canvas: 12dp inset, unit, digits, then the
            // separated minus at the far right, so a right-to-left reader meets the sign first.
            if (mixed) {
                // 从右向左的文字
                canvas.drawText(unit, AppUtils.dpToPx(context, 12), Math.abs(rectUnitPaint.top), unitPaint);
                canvas.drawText(mixTemp, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit), Math.abs(rectTemperaturePaint.top), paint);
                if (signLen != 0) {
                    canvas.drawText(signStr, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit) + paint.measureText(mixTemp), Math.abs(rectTemperaturePaint.top), signPaint);
                }
            } else {
                // 英文等
                canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
                // Left-to-right layout: number at x 0, unit after 3px plus 1dp, with the unit's
                // ink top placed 1.2px below the bitmap top.
                canvas.drawText(unit, 0 + paint.measureText(mixTemp) + 3 + AppUtils.dpToPx(context, 1), Math.abs(rectUnitPaint.top) + 1.2f, unitPaint);
            }
            unitPaint.reset();
        } else {
            canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
        }
        paint.reset();
        canvas.save();
        canvas.restore();
        return bitmap;
    }
    /**
     * Same pipeline as drawTemperatureText; it differs only in passing 17 instead of 19 to the
     * unit's system font helper and in dropping the unit 1.5px instead of 1.2px in the
     * left-to-right layout.
     */
    public final Bitmap drawTemperatureTextAlt(int fontSize, int unitFontSize, String temp) {
        Context context = this.context;
        Resources resources = context.getResources();
        Canvas canvas = new Canvas();
        int color = resources.getColor(R.color.xflip_widget_white_text_color);
        LogUtils.logInfo(TAG, "color : " + color);
        // 温度单位
        String unit = "--".equals(temp) ? "" : resources.getString(R.string.temperature_unit);
        String tempStr = StringHelper.concatPlain(temp, unit);
        Bidi bidi = new Bidi(tempStr, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean mixed = bidi.isRightToLeft() || bidi.isMixed();
        String mixTemp = temp;
        String signStr = "";

        // The same minus-sign split applies: the sign is drawn after the wrapped digits, at the
        // right end.
        if (mixed) {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            unit = bidiFormatter.unicodeWrap(unit, TextDirectionHeuristics.RTL);
            if (temp.contains("-")) {
                signStr = "-";
                temp = temp.replace(signStr, "");
            }
            mixTemp = bidiFormatter.unicodeWrap(temp, TextDirectionHeuristics.RTL);
        }

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        if (AppUtils.isOsVersionAtLeast14()) {
            AppUtils.setSystemFontPaint(paint, 600, AppUtils.pxToDp(context, fontSize), false);
        } else {
            paint.setTypeface(FontCache.getDinTypeface(context));
        }
        paint.setTextSize(fontSize);

        Rect rectTemperaturePaint = new Rect();
        paint.getTextBounds(mixTemp, 0, mixTemp.length(), rectTemperaturePaint);
        float signLen = 0;
        Paint signPaint = null;
        float tempLen;
        tempLen = paint.measureText(mixTemp);

        if (!TextUtils.isEmpty(signStr)) {
            signPaint = new Paint();
            signPaint.setColor(color);
            signPaint.setAntiAlias(true);
            if (AppUtils.isOsVersionAtLeast14()) {
                AppUtils.setSystemFontPaint(signPaint, 600, AppUtils.pxToDp(context, fontSize), false);
            } else {
                signPaint.setTypeface(FontCache.getDinTypeface(context));
            }
            signPaint.setTextSize(fontSize);

            Rect rectSignPaint = new Rect();
            signPaint.getTextBounds(signStr, 0, signStr.length(), rectSignPaint);

            signLen = paint.measureText(signStr);
        }

        float unitLen = 0;
        Paint unitPaint = new Paint();
        Rect rectUnitPaint = new Rect();
        if (!TextUtils.isEmpty(unit)) {
            unitPaint.setColor(color);
            unitPaint.setAntiAlias(true);

            AppUtils.setSystemFontPaint(unitPaint, 600, 17, true);
            unitPaint.setTextSize(unitFontSize);
            unitPaint.getTextBounds(unit, 0, unit.length(), rectUnitPaint);

            unitLen = unitPaint.measureText(unit);
        }

        float width = tempLen + unitLen + signLen + AppUtils.dpToPx(context, 12);
        float height = rectTemperaturePaint.height();

        int defaultHeight = AppUtils.dpToPx(context, 22);
        Bitmap bitmap = Bitmap.createBitmap((int) width,
                (int) (height == 0 ? defaultHeight : height),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        if (!TextUtils.isEmpty(unit)) {
            if (mixed) {
                // 从右向左的文字
                canvas.drawText(unit, AppUtils.dpToPx(context, 12), Math.abs(rectUnitPaint.top), unitPaint);
                canvas.drawText(mixTemp, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit), Math.abs(rectTemperaturePaint.top), paint);
                if (signLen != 0) {
                    canvas.drawText(signStr, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit) + paint.measureText(mixTemp), Math.abs(rectTemperaturePaint.top), signPaint);
                }
            } else {
                // 英文等
                canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
                canvas.drawText(unit, 0 + paint.measureText(mixTemp) + 3 + AppUtils.dpToPx(context, 1), Math.abs(rectUnitPaint.top) + 1.5f, unitPaint);
            }
            unitPaint.reset();
        } else {
            canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
        }
        paint.reset();
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Extends the text pipeline with a bold description. desc is measured and drawn only when
     * AppUtils.isOverseas is false and desc is non-empty, and the bitmap width reserves whichever
     * of the description and the unit is wider.
     */
    public final Bitmap drawTemperatureWithDesc(String temp, int fontSize, String desc, int unitFontSize, int dscFontSize) {
        Context context = this.context;
        Resources resources = context.getResources();
        Canvas canvas = new Canvas();
        int color = resources.getColor(R.color.xflip_widget_white_text_color);
        int descColor = resources.getColor(R.color.xflip_widget_white_text_color);
        String language = Locale.getDefault().getLanguage();
        // Vertical offset for the description in the left-to-right layout: 10dp under a Chinese
        // default locale, 4dp otherwise.
        int topHeight = AppUtils.dpToPx(context, 10);
        if (!"zh".equals(language)) {
            topHeight = AppUtils.dpToPx(context, 4);
        }
        // 温度单位
        String unit = "--".equals(temp) ? "" : resources.getString(R.string.temperature_unit);
        String tempStr = StringHelper.concatPlain(temp, unit);
        Bidi bidi = new Bidi(tempStr, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean mixed = bidi.isRightToLeft() || bidi.isMixed();
        String mixTemp = temp;
        String signStr = "";

        if (mixed) {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            unit = bidiFormatter.unicodeWrap(unit, TextDirectionHeuristics.RTL);
            if (temp.contains("-")) {
                signStr = "-";
                temp = temp.replace(signStr, "");
            }
            mixTemp = bidiFormatter.unicodeWrap(temp, TextDirectionHeuristics.RTL);
        }
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        if (AppUtils.isOsVersionAtLeast14()) {
            AppUtils.setSystemFontPaint(paint, 600, AppUtils.pxToDp(context, fontSize), false);
        } else {
            paint.setTypeface(FontCache.getDinTypeface(context));
        }
        paint.setTextSize(fontSize);

        Rect rectTemperaturePaint = new Rect();
        paint.getTextBounds(mixTemp, 0, mixTemp.length(), rectTemperaturePaint);
        float signLen = 0;
        Paint signPaint = null;
        float tempLen;

        tempLen = paint.measureText(mixTemp);

        if (!TextUtils.isEmpty(signStr)) {
            signPaint = new Paint();
            signPaint.setColor(color);
            signPaint.setAntiAlias(true);
            if (AppUtils.isOsVersionAtLeast14()) {
                AppUtils.setSystemFontPaint(signPaint, 600, AppUtils.pxToDp(context, fontSize), false);
            } else {
                signPaint.setTypeface(FontCache.getDinTypeface(context));
            }
            signPaint.setTextSize(fontSize);

            Rect rectSignPaint = new Rect();
            signPaint.getTextBounds(signStr, 0, signStr.length(), rectSignPaint);

            signLen = paint.measureText(signStr);
        }

        WidgetTheme.load(context);

        float unitLen = 0;
        Paint unitPaint = new Paint();
        Rect rectUnitPaint = new Rect();
        if (!TextUtils.isEmpty(unit)) {
            unitPaint.setColor(color);
            unitPaint.setAntiAlias(true);

            AppUtils.setSystemFontPaint(unitPaint, 600, 16, true);
            unitPaint.setTextSize(unitFontSize);
            unitPaint.getTextBounds(unit, 0, unit.length(), rectUnitPaint);

            unitLen = unitPaint.measureText(unit);
        }

        float widthDesc = 0;

        Paint paintDesc = new Paint();
        Rect rectDesc = new Rect();
        float mHeightDesc = 0;
        // mHeightDesc is the description's ink height; description baselines below are height -
        // mHeightDesc plus an offset (26px when reversed, topHeight when left-to-right, none
        // without a unit).
        if (!AppUtils.isOverseas && !TextUtils.isEmpty(desc)) {
            paintDesc.setColor(descColor);
            paintDesc.setAntiAlias(true);

            paintDesc.setTypeface(Typeface.DEFAULT_BOLD);
            paintDesc.setTextSize(dscFontSize);
            paintDesc.getTextBounds(desc, 0, desc.length(), rectDesc);

            widthDesc = paintDesc.measureText(desc);
            mHeightDesc = rectDesc.bottom - rectDesc.top;
        }

        float width;

        // maxWidth caps the whole row at 100dp and is used only when shortening the description.
        int maxWidth = AppUtils.dpToPx(context, 100);
        String descTemp = desc;
        // When the description is wider than the unit it takes the unit's slot in the width;
        // otherwise the width follows drawTemperatureText's rule.
        if (widthDesc > unitLen) {
            width = tempLen + widthDesc + signLen + AppUtils.dpToPx(context, 12);
            // In the reversed layout an over-wide row is shortened before the bitmap exists: the
            // loop tries prefixes of length 0, 1, 2 and so on with "..." appended, stops at the
            // first whose row width passes maxWidth and keeps that one; if none passes, it ends
            // with all but the last character plus "...".
            if (width > maxWidth && !TextUtils.isEmpty(desc) && mixed) {
                descTemp = "";
                for (int i = 0; i < desc.length(); i++) { //循环计算拼接的字符串的长度
                    descTemp = desc.substring(0, i) + "...";
                    float tempDescLen = paintDesc.measureText(descTemp);
                    float tempWidth = tempLen + tempDescLen + signLen + AppUtils.dpToPx(context, 12);
                    if (tempWidth > maxWidth) { //超出范围，退出循环
                        break;
                    }
                }
                // The width is recomputed from the shortened text so the bitmap matches what is
                // drawn.
                widthDesc = paintDesc.measureText(descTemp);
            }
            width = tempLen + widthDesc + signLen + AppUtils.dpToPx(context, 12);

        } else {
            width = tempLen + unitLen + signLen + AppUtils.dpToPx(context, 12);
        }

        // The fallback is written back to height here because the description baselines below are
        // computed from it.
        float height = rectTemperaturePaint.height();
        int defaultHeight = AppUtils.dpToPx(context, 22);
        if (height == 0) {
            height = defaultHeight;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) width,
                (int) height,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        if (!TextUtils.isEmpty(unit)) {
            if (mixed) {
                // 从右向左的文字
                if (widthDesc > unitLen) {
                    canvas.drawText(unit, widthDesc + AppUtils.dpToPx(context, 12) - unitLen, Math.abs(rectUnitPaint.top), unitPaint);
                    canvas.drawText(mixTemp, widthDesc + AppUtils.dpToPx(context, 12), Math.abs(rectTemperaturePaint.top), paint);
                    if (!AppUtils.isOverseas && !TextUtils.isEmpty(descTemp)) {
                        canvas.drawText(descTemp, AppUtils.dpToPx(context, 12), height - mHeightDesc + 26, paintDesc);
                    }
                    if (signLen != 0) {
                        canvas.drawText(signStr, widthDesc + AppUtils.dpToPx(context, 12) + paint.measureText(mixTemp), Math.abs(rectTemperaturePaint.top), signPaint);
                    }
                } else {
                    canvas.drawText(unit, AppUtils.dpToPx(context, 12), Math.abs(rectUnitPaint.top), unitPaint);
                    canvas.drawText(mixTemp, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit), Math.abs(rectTemperaturePaint.top), paint);
                    if (!AppUtils.isOverseas && !TextUtils.isEmpty(descTemp)) {
                        // With a narrow description it is right-aligned under the unit, at x =
                        // 12dp + unitLen - widthDesc.
                        canvas.drawText(descTemp, AppUtils.dpToPx(context, 12) + unitLen - widthDesc, height - mHeightDesc + 26, paintDesc);
                    }
                    if (signLen != 0) {
                        canvas.drawText(signStr, AppUtils.dpToPx(context, 12) + unitPaint.measureText(unit) + paint.measureText(mixTemp), Math.abs(rectTemperaturePaint.top), signPaint);
                    }
                }
            } else {
                // 英文等
                canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
                // Left-to-right layout: the unit follows after a 3px plus 2dp gap and the
                // description after 5px plus 2dp; here the bitmap width was set from the full
                // description, since shortening before creation happens only in the reversed
                // layout.
                canvas.drawText(unit, 0 + paint.measureText(mixTemp) + 3 + AppUtils.dpToPx(context, 2), Math.abs(rectUnitPaint.top) + 1.5f, unitPaint);

                if (!AppUtils.isOverseas) {
                    if (!TextUtils.isEmpty(descTemp)) {
                        // This runs the same prefix loop as the reversed case, but it changes only
                        // the drawn text, not the bitmap width.
                        if (width > maxWidth) {
                            for (int i = 0; i < desc.length(); i++) { //循环计算拼接的字符串的长度
                                descTemp = desc.substring(0, i) + "...";
                                float tempDescLen = paintDesc.measureText(descTemp);

                                float tempWidth = tempLen + tempDescLen + signLen + AppUtils.dpToPx(context, 12);
                                if (tempWidth > maxWidth) { //超出范围，退出循环
                                    break;
                                }
                            }
                            canvas.drawText(descTemp, 0 + paint.measureText(mixTemp) + 5 + AppUtils.dpToPx(context, 2), height - mHeightDesc + topHeight, paintDesc);
                        } else {
                            canvas.drawText(descTemp, 0 + paint.measureText(mixTemp) + 5 + AppUtils.dpToPx(context, 2), height - mHeightDesc + topHeight, paintDesc);
                        }
                    }
                }
            }
            unitPaint.reset();
        } else {
            // Without a unit ("--"), the description starts right after the number, with its
            // baseline at height - mHeightDesc.
            canvas.drawText(mixTemp, 0, Math.abs(rectTemperaturePaint.top), paint);
            if (!AppUtils.isOverseas) {
                if (!TextUtils.isEmpty(descTemp)) {
                    canvas.drawText(descTemp, paint.measureText(mixTemp), height - mHeightDesc, paintDesc);
                }
            }
        }
        paint.reset();
        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
