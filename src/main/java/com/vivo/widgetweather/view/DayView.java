/*
 * Draws a horizontal multi-day weather forecast in which each column shows a high temperature, a
 * weather icon with a rain probability beside it, a low temperature and a date label. setDayData
 * receives a Bundle through RemoteViews, stores its flags and colours, runs init() to size the
 * layout and rebuild the paints, and then setDayDataList turns the WeatherInfo day beans into
 * DayEntry rows that onDraw paints. When the new rows differ from the previous ones, both lists
 * are kept and initAndStartBlurAnim cross-fades them through mOldAlphaAnim and mAlphaAnim, which
 * onDraw reads on every frame. onMeasure gives the view one interval per column and recomputes the
 * spacing whenever the given size changes. While the launcher reports status 40, incoming bundles
 * are held back and the last one is replayed on status 41.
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
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.FtBuild;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.view.ViewCompat;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.DayEntry;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetAdapter;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@RemoteViews.RemoteView
public class DayView extends View implements IVivoWidgetBase {
    private static final String TAG = "DayView";
    /**
     * Static, so all DayView instances share one temperature unit, and each setDayData call
     * overwrites it before its own rebuild.
     */
    static int mTempUnit;
    /**
     * Extra gap between the low temperature line and the date line, taken from intervalY by
     * setPhoneConfig or setPadConfig.
     */
    private int dateMarginTop;
    Paint datePaint;
    Paint highTempPaint;
    private int iconMargin;
    /**
     * A third of the vertical space left in viewHeight after two temperature lines, the date line,
     * the icon and 4dp are taken out. It goes negative when the view is shorter than that content,
     * for example before the first measure, when viewHeight is 0.
     */
    private int intervalY;
    Paint lowTempPaint;
    private DayViewAccessHelper mAccessHelper;
    private int mDataTextSize;
    /**
     * X position of the first column centre: half an interval, plus 5 px when the index-0 date
     * label is too wide.
     */
    private int mDefaultPaddingX;
    private int mIconLength;
    Paint mIconPaint;
    /**
     * Horizontal distance in pixels between neighbouring column centres.
     */
    int mInterval;
    boolean mIsAnimating;
    /**
     * Bundle that arrived while the launcher was animating. onWidgetStateChange replays it on
     * status 41 and drops it on status 40.
     */
    private Bundle mLastDataBundle;
    /**
     * Set when a cross-fade is requested while another one is still running.
     */
    private boolean mNeedRefreshTwice;
    private AnimatorSet mNewAppearSet;
    Paint mOldDatePaint;
    private AnimatorSet mOldDisappearSet;
    Paint mOldIconPaint;
    Paint mOldLowTempPaint;
    Paint mOldRainProPaint;
    Paint mOldhighTempPaint;
    private int mProTextSize;
    private int mScreenHeight;
    private int mScreenWidth;
    private int mTempTextSize;
    /**
     * mInterval times num. Once it is positive, onMeasure uses it as the measured width.
     */
    private int mTotalWidth;
    private int mViewWidth;
    private WeatherInfo mWeatherInfo;
    /**
     * Number of beans turned into columns, capped at 16.
     */
    private int num;
    private int proMarginStart;
    Paint rainProPaint;
    private int simpleForceColor;
    private int simpleMainColor;
    /**
     * Height from the last measure spec; all the vertical spacing is derived from it.
     */
    int viewHeight;
    Context mContext = null;
    private int currentDesktopLayout = 1;
    private int currentDeskType = 0;
    private int currentExplorDeskTop = 1;
    private boolean isSimpleMode = false;
    private boolean isNetConnect = true;
    /**
     * Snapshot of mDayEntryList taken before each rebuild and drawn underneath the new list during
     * the cross-fade.
     */
    private ArrayList<DayEntry> mOldDayEntryList = new ArrayList<>();
    /**
     * Entries that onDraw paints. On overseas builds it can hold fewer than num items, because
     * column 0 may be skipped.
     */
    ArrayList<DayEntry> mDayEntryList = new ArrayList<>();
    boolean isForeignCity = false;
    List<DayBean> mDayDataList = new ArrayList();
    private boolean mIsDay;
    /**
     * True from launcher status 40 until status 41; setDayData defers updates while it is set.
     */
    private boolean isLauncherAnimating = false;
    /**
     * A value of 2 selects the larger fixed sizes in setPhoneConfig. oldWidgetStyle lets
     * setWidgetStyle skip init() when the style has not changed.
     */
    private int widgetStyle = 0;
    private int oldWidgetStyle = 0;
    /**
     * Divisor for the screen width: 7 when the width is at least 390dp, otherwise 5. It sets only
     * the spacing, not how many columns are built.
     */
    private int dayNum = 5;
    String mCityName = "";
    /**
     * Alpha multipliers for the new and old lists. The pair 1 and 0 shows only the new list.
     */
    float mAlphaAnim = 1.0f;
    float mOldAlphaAnim = 0.0f;
    private boolean mIsOpenMY = false;
    /**
     * Default tint colours for MY mode. Every setDayData replaces them with the bundle values, or
     * with 0 when a key is missing.
     */
    private int colorP40 = -16749473;
    private int colorN50 = -9079435;
    private int colorN10 = -16777216;

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void updateWidgetId(int appWidgetId) {
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void onWidgetColorChange(String themeType, Bundle bundle) {
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public String getWidgetDeepShortcutsData() {
        // No deep-shortcut data is offered, so this always returns null.
        return null;
    }

    /**
     * No constructor builds paints or sizes. init() does that on the first setDayData or on a
     * style change, and until then onDraw returns early because the entry list is empty.
     */
    public DayView(Context context) {
        super(context);
        // The context returned here, not the raw one, is used for every resource, dimension and
        // colour lookup in this class.
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Returns the full line height (font-metrics bottom minus top) of an anti-aliased, fake-bold
     * paint at textSize, matching the text paints, so the spacing maths fits what onDraw actually
     * draws.
     */
    private float getStringHeight(int textSize) {
        Paint paint = new Paint(1);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        return paint.getFontMetrics().bottom - paint.getFontMetrics().top;
    }

    /**
     * Sizes must come before paints, because initPaint reads the text sizes that initSize sets
     * through setPhoneConfig. Each call also creates a new accessibility helper and attaches it to
     * the view.
     */
    private void init() {
        initSize();
        initPaint();
        DayViewAccessHelper dayViewAccessHelper = new DayViewAccessHelper(this, this);
        this.mAccessHelper = dayViewAccessHelper;
        ViewCompat.setAccessibilityDelegate(this, dayViewAccessHelper);
    }

    /**
     * There are two sets of paints, current and old, so the outgoing and incoming entries can have
     * different alpha during the cross-fade. In MY mode on overseas builds those colours override the
     * simple-mode colours.
     */
    private void initPaint() {
        // Each call creates new Paint objects (flag 1 is ANTI_ALIAS_FLAG), so the latest sizes and
        // colours always apply and any alpha left over from the last frame is dropped.
        this.highTempPaint = new Paint(1);
        this.mOldhighTempPaint = new Paint(1);
        this.lowTempPaint = new Paint(1);
        this.mOldLowTempPaint = new Paint(1);
        this.datePaint = new Paint(1);
        this.mOldDatePaint = new Paint(1);
        this.rainProPaint = new Paint(1);
        this.mOldRainProPaint = new Paint(1);
        this.mIconPaint = new Paint(1);
        this.mOldIconPaint = new Paint(1);
        this.highTempPaint.setTextSize(this.mTempTextSize);
        this.highTempPaint.setTextAlign(Paint.Align.CENTER);
        this.highTempPaint.setFakeBoldText(true);
        this.mOldhighTempPaint.setTextSize(this.mTempTextSize);
        this.mOldhighTempPaint.setTextAlign(Paint.Align.CENTER);
        this.mOldhighTempPaint.setFakeBoldText(true);
        this.lowTempPaint.setTextSize(this.mTempTextSize);
        this.lowTempPaint.setTextAlign(Paint.Align.CENTER);
        this.lowTempPaint.setFakeBoldText(true);
        this.mOldLowTempPaint.setTextSize(this.mTempTextSize);
        this.mOldLowTempPaint.setTextAlign(Paint.Align.CENTER);
        this.mOldLowTempPaint.setFakeBoldText(true);
        this.datePaint.setTextSize(this.mDataTextSize);
        this.datePaint.setTextAlign(Paint.Align.CENTER);
        this.datePaint.setFakeBoldText(true);
        this.mOldDatePaint.setTextSize(this.mDataTextSize);
        this.mOldDatePaint.setTextAlign(Paint.Align.CENTER);
        this.mOldDatePaint.setFakeBoldText(true);
        this.rainProPaint.setTextSize(this.mProTextSize);
        this.rainProPaint.setTextAlign(Paint.Align.CENTER);
        this.rainProPaint.setFakeBoldText(true);
        this.mOldRainProPaint.setTextSize(this.mProTextSize);
        this.mOldRainProPaint.setTextAlign(Paint.Align.CENTER);
        this.mOldRainProPaint.setFakeBoldText(true);
        this.mIconPaint.setTextAlign(Paint.Align.CENTER);
        this.mOldIconPaint.setTextAlign(Paint.Align.CENTER);
        // Both colours start from the same resource, so outside MY and simple mode the date text
        // has the same colour as the temperature text.
        int commonColor = this.mContext.getColor(R.color.day_high_temp_color);
        int dateTextColor = this.mContext.getColor(R.color.day_high_temp_color);
        if (AppUtils.isOverseas && this.mIsOpenMY) {
            commonColor = this.colorN10;
            dateTextColor = this.colorN50;
        } else if (this.isSimpleMode) {
            commonColor = this.simpleMainColor;
            dateTextColor = this.simpleForceColor;
        }
        // The icon paints get no colour; setDayDataList tints the icons when it builds their
        // bitmaps.
        AppUtils.getInstance(this.mContext).setPaintColor(this.highTempPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.lowTempPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.rainProPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.datePaint, dateTextColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.mOldhighTempPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.mOldLowTempPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.mOldRainProPaint, commonColor);
        AppUtils.getInstance(this.mContext).setPaintColor(this.mOldDatePaint, dateTextColor);
    }

    private void initSize() {
        WidgetTheme.getInstance(this.mContext);
        // Example: a 1080 px width at density 3 is below 390dp (1170 px), so it gets 5 columns
        // with mInterval 216 and padding 108.
        if (this.mScreenWidth >= AppUtils.dpToPx(this.mContext, 390.0f)) {
            this.dayNum = 7;
        } else {
            this.dayNum = 5;
        }
        // Called on every resize, so text sizes and vertical spacing follow the current viewHeight
        // and widgetStyle.
        setPhoneConfig();
        // In landscape, the columns are laid out on a fixed 2/9 width grid
        boolean isLandScape = false;
        // Rotation is checked only on overseas builds; everywhere else the portrait division by
        // dayNum applies. The values 1 and 3 are the 90 and 270 degree rotations, and if the
        // lookup throws the layout stays portrait.
        if (AppUtils.isOverseas) {
            try {
                int rotation = this.mContext.getSystemService(WindowManager.class).getDefaultDisplay().getRotation();
                isLandScape = rotation == 1 || rotation == 3;
            } catch (Exception e) {
                LogUtils.logErrorWithException("WeatherUtils", "isLandScape error!", e);
            }
        }
        if (!isLandScape) {
            this.mInterval = this.mScreenWidth / this.dayNum;
            this.mDefaultPaddingX = this.mInterval / 2;
            return;
        }
        // Example: a width of 1800 gives mInterval 400 and padding 200, so 4.5 columns fit across
        // the width.
        this.mInterval = (this.mScreenWidth * 2) / 9;
        this.mDefaultPaddingX = this.mInterval / 2;
    }

    @RemotableViewMethod
    public void setDayData(Bundle data) {
        LogUtils.logInfo(TAG, "setDayData");
        if (data == null || !data.containsKey("KEY_WEATHERINFO")) {
            LogUtils.logDebug(TAG, "setData no info");
            return;
        }
        // A bundle with KEY_IS_CAN_UPDATE_UI set to true gets past the launcher-animation hold.
        boolean canClickItem = data.getBoolean("KEY_IS_CAN_UPDATE_UI");
        if (this.isLauncherAnimating && !canClickItem) {
            LogUtils.logInfo(TAG, "setDayData but can not update views!");
            // Only the latest held bundle is kept; a newer one overwrites an older one.
            this.mLastDataBundle = data;
            return;
        }
        this.mWeatherInfo = (WeatherInfo) data.getSerializable("KEY_WEATHERINFO");
        this.mIsDay = data.getBoolean("KEY_ISDAY");
        // Bundle getters return 0 or false for missing keys, so an absent key resets its field
        // rather than keeping the old value.
        mTempUnit = data.getInt("KEY_TEMP_UNIT");
        this.isForeignCity = data.getBoolean("KEY_IS_FOREIGN_CITY");
        this.currentDesktopLayout = data.getInt("KEY_DESK_LAYOUT");
        this.currentDeskType = data.getInt("KEY_DESK_TYPE");
        this.currentExplorDeskTop = data.getInt("KEY_EXPLOR_DESK");
        this.isSimpleMode = data.getBoolean("KEY_IS_SIMPLE_MODE");
        this.simpleMainColor = data.getInt("KEY_SIMPLE_MAIN_COLOR");
        this.simpleForceColor = data.getInt("KEY_SIMPLE_FORE_COLOR");
        this.isNetConnect = data.getBoolean("KEY_IS_NET_CONNECT");
        this.mIsOpenMY = data.getBoolean("KEY_IS_OPEN_MY");
        this.colorP40 = data.getInt("KEY_COLOR_MY_P40");
        this.colorN10 = data.getInt("KEY_COLOR_MY_N10");
        this.colorN50 = data.getInt("KEY_COLOR_MY_N50");
        // init runs before the null check, so sizes and paints are refreshed even when the bundle
        // carries no usable info.
        init();
        if (this.mWeatherInfo == null) {
            LogUtils.logInfo(TAG, "setData, data is null, return.");
            return;
        }
        // ArrayList.clone makes a shallow copy: the snapshot is a separate list but shares the
        // DayEntry objects.
        this.mOldDayEntryList = (ArrayList) this.mDayEntryList.clone();
        setDayDataList();
        // With an empty new list only a log line is written; no layout or animation is requested.
        if (this.mDayEntryList.isEmpty()) {
            LogUtils.logInfo(TAG, "setData,mDayEntryList is Empty.");
        } else if (this.mOldDayEntryList.isEmpty() || this.mDayEntryList.equals(this.mOldDayEntryList)) {
            this.mOldAlphaAnim = 0.0f;
            this.mAlphaAnim = 1.0f;
            requestLayout();
        } else {
            // The lists differ, so the old entries fade out while the new ones fade in.
            initAndStartBlurAnim();
        }
    }

    /**
     * Reads fields set by setDayData (isForeignCity, mTempUnit, isSimpleMode and the colours) and
     * by init (mInterval, mDefaultPaddingX and mOldDatePaint), so it only makes sense after both.
     * With a null or empty bean list it returns before the clear, leaving the previous entries and
     * mTotalWidth as they were.
     */
    final void setDayDataList() {
        int dayCount;
        this.mDayDataList = this.mWeatherInfo.getDayBeans();
        this.mCityName = this.mWeatherInfo.getCityBean().getCityName();
        if (this.mDayDataList == null || this.mDayDataList.isEmpty()) {
            return;
        }
        int size = this.mDayDataList.size();
        // For a foreign city on non-overseas builds the last bean is not shown and beans map to columns
        // one to one. In every other case the list is rotated: column 0 takes bean dayCount-1 and
        // column i takes bean i-1. For example, with 5 beans the columns show beans 4, 0, 1, 2, 3.
        if (!AppUtils.isOverseas && this.isForeignCity) {
            dayCount = size - 1;
        } else {
            dayCount = size;
        }
        // Example: 20 beans give num 16 and a width of 16 intervals. A foreign city with a single
        // bean on a non-overseas build gives num 0, and no entries are added.
        this.num = Math.min(dayCount, 16);
        this.mTotalWidth = this.mInterval * this.num;
        // The list is cleared only after setDayData has taken its snapshot, so the old entries
        // survive for the cross-fade.
        this.mDayEntryList.clear();
        for (int i = 0; i < this.num; i++) {
            String date;
            String rawHighTemp;
            String rawLowTemp;
            String dayProb;
            int newIcon;
            if (!AppUtils.isOverseas && this.isForeignCity) {
                date = this.mDayDataList.get(i).getDate();
                rawHighTemp = this.mDayDataList.get(i).getHighTemp();
                rawLowTemp = this.mDayDataList.get(i).getLowTemp();
                dayProb = this.mDayDataList.get(i).getProb();
                newIcon = this.mDayDataList.get(i).getNewIcon();
            } else if (i == 0) {
                // The first column (yesterday) is taken from the last day bean
                date = this.mDayDataList.get(dayCount - 1).getDate();
                rawHighTemp = this.mDayDataList.get(dayCount - 1).getHighTemp();
                rawLowTemp = this.mDayDataList.get(dayCount - 1).getLowTemp();
                dayProb = this.mDayDataList.get(dayCount - 1).getProb();
                newIcon = this.mDayDataList.get(dayCount - 1).getNewIcon();
            } else {
                date = this.mDayDataList.get(i - 1).getDate();
                rawHighTemp = this.mDayDataList.get(i - 1).getHighTemp();
                rawLowTemp = this.mDayDataList.get(i - 1).getLowTemp();
                dayProb = this.mDayDataList.get(i - 1).getProb();
                newIcon = this.mDayDataList.get(i - 1).getNewIcon();
            }
            // Empty temperatures show "--"; all others go through formatTemperature with the
            // shared unit.
            String highTemp = TextUtils.isEmpty(rawHighTemp) ? "--" : AppUtils.formatTemperature(mTempUnit, rawHighTemp);
            String lowTemp = TextUtils.isEmpty(rawLowTemp) ? "--" : AppUtils.formatTemperature(mTempUnit, rawLowTemp);
            String dayDate = "--";
            if (AppUtils.isOverseas || !this.isForeignCity) {
                // A date shorter than 7 characters keeps "--", which on overseas builds also makes
                // column 0 a candidate for skipping.
                if (!TextUtils.isEmpty(date) && date.length() >= 7) {
                    if (i == 0) {
                        // The relative labels depend only on the column index, not on the date
                        // value: indexes 0, 1 and 2 get the yesterday, today and tomorrow strings,
                        // and later ones get the formatted month and day.
                        dayDate = this.mContext.getResources().getString(R.string.yesterday);
                        // init reset the padding before this call, so the 5 px shift happens at
                        // most once per setDayData. It moves every column right, not just the
                        // first.
                        if (this.mOldDatePaint.measureText(dayDate) >= this.mInterval - 2) {
                            this.mDefaultPaddingX += 5;
                        }
                    } else if (i == 1) {
                        dayDate = this.mContext.getResources().getString(R.string.today);
                    } else if (i == 2) {
                        dayDate = this.mContext.getResources().getString(R.string.tomorrow);
                    } else {
                        dayDate = AppUtils.formatMonthDay(date);
                    }
                }
            } else {
                // In this branch the beans are not rotated, so index 0 is labelled today and index
                // 1 tomorrow.
                if (!TextUtils.isEmpty(date) && date.length() >= 7) {
                    if (i == 0) {
                        dayDate = this.mContext.getResources().getString(R.string.today);
                    } else if (!AppUtils.isOverseas && i == 1) {
                        dayDate = this.mContext.getResources().getString(R.string.tomorrow);
                    } else {
                        dayDate = AppUtils.formatMonthDay(date);
                    }
                }
            }
            if (!TextUtils.isEmpty(dayProb)) {
                // The "%" added here is removed again by the digit filter below when the entry is
                // kept. For example, "60" becomes "60%", then "60", then 0.6, which is formatted
                // as a locale percentage such as "60%".
                dayProb = StringHelper.concatPlain(dayProb, "%");
            }
            // getStaticIcon is told whether simple or MY mode is on, so the resource id can differ
            // between modes, and that id is part of the cache key below.
            int dayIcon = AppUtils.getInstance(this.mContext).getStaticIcon(newIcon, true, this.isSimpleMode || this.mIsOpenMY);
            Bitmap iconBitmap;
            // Bitmaps are cached in the WidgetAdapter singleton under the icon id plus the mode
            // and tint colour. A new tint therefore builds and stores its own bitmap instead of
            // reusing one of another colour.
            if (AppUtils.isOverseas && this.mIsOpenMY) {
                iconBitmap = WidgetAdapter.getInstance().getBitmap(dayIcon + "_simple_" + this.colorP40);
                if (iconBitmap == null) {
                    iconBitmap = AppUtils.getBitmapFromTintDrawable(this.mContext, dayIcon, ColorStateList.valueOf(this.colorP40));
                    WidgetAdapter.getInstance().putBitmap(dayIcon + "_simple_" + this.colorP40, iconBitmap);
                }
            } else if (this.isSimpleMode) {
                iconBitmap = WidgetAdapter.getInstance().getBitmap(dayIcon + "_simple_" + this.simpleForceColor);
                if (iconBitmap == null) {
                    iconBitmap = AppUtils.getBitmapFromTintDrawable(this.mContext, dayIcon, ColorStateList.valueOf(this.simpleForceColor));
                    WidgetAdapter.getInstance().putBitmap(dayIcon + "_simple_" + this.simpleForceColor, iconBitmap);
                }
            } else {
                iconBitmap = WidgetAdapter.getInstance().getBitmap(dayIcon + "_not_simple");
                if (iconBitmap == null) {
                    iconBitmap = AppUtils.getBitmapFromDrawable(this.mContext, dayIcon);
                    WidgetAdapter.getInstance().putBitmap(dayIcon + "_not_simple", iconBitmap);
                }
            }
            // On overseas builds, a column 0 whose date or either temperature is "--" is skipped. The
            // entry list can then hold fewer than num items, and every later entry moves one
            // column to the left when drawn.
            if (!AppUtils.isOverseas || i != 0 || !("--".equals(dayDate) || "--".equals(highTemp) || "--".equals(lowTemp))) {
                // Keep only digits and minus signs, then format as a locale percentage
                String probDigits = Pattern.compile("[^0-9\\-]").matcher(dayProb == null ? "" : dayProb).replaceAll("").trim();
                try {
                    if (!TextUtils.isEmpty(probDigits) && !TextUtils.equals(probDigits, "--")) {
                        // Inputs such as "-" or "1-2" throw here. The catch turns them into empty
                        // text, and onDraw then draws no probability for that column.
                        double parseDouble = Double.parseDouble(probDigits);
                        dayProb = NumberFormat.getPercentInstance(Locale.getDefault()).format(parseDouble / 100.0d);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logDebug("WeatherUtils", "percentIcuProcess error:" + probDigits + e.getMessage());
                    dayProb = "";
                }
                DayEntry dayEntry = new DayEntry(highTemp, lowTemp, dayDate, dayIcon, dayProb, iconBitmap);
                this.mDayEntryList.add(dayEntry);
            }
        }
        LogUtils.logInfo(TAG, "dayentrysize:" + this.mDayEntryList.size());
    }

    /**
     * Uses the same spacing formula as setPhoneConfig. When needForceUpdate is set it picks
     * smaller fonts and a 20dp icon, otherwise larger fonts and a 22dp icon. dateMarginTop equals
     * intervalY here, without the extra 4dp.
     */
    private void setPadConfig() {
        if (AppUtils.getInstance(this.mContext).needForceUpdate) {
            this.mTempTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_12);
            this.mProTextSize = AppUtils.dpToPx(this.mContext, 6.0f);
            this.mDataTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_11);
            this.mIconLength = AppUtils.dpToPx(this.mContext, 20.0f);
            // The int cast truncates: for example, 299.6 px of leftover space becomes 299, and
            // intervalY becomes 99.
            int marginSpace = (int) (this.viewHeight - (getStringHeight(this.mTempTextSize) * 2.0f) - getStringHeight(this.mDataTextSize) - this.mIconLength - AppUtils.dpToPx(this.mContext, 4.0f));
            this.intervalY = marginSpace / 3;
            this.iconMargin = this.intervalY;
            this.dateMarginTop = this.intervalY;
            this.proMarginStart = AppUtils.dpToPx(this.mContext, 8.0f);
        } else {
            this.mTempTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_14);
            this.mProTextSize = AppUtils.dpToPx(this.mContext, 7.0f);
            this.mDataTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_12);
            this.mIconLength = AppUtils.dpToPx(this.mContext, 22.0f);
            int marginSpace = (int) (this.viewHeight - (getStringHeight(this.mTempTextSize) * 2.0f) - getStringHeight(this.mDataTextSize) - this.mIconLength - AppUtils.dpToPx(this.mContext, 4.0f));
            this.intervalY = marginSpace / 3;
            this.iconMargin = this.intervalY;
            this.dateMarginTop = this.intervalY;
            this.proMarginStart = AppUtils.dpToPx(this.mContext, 8.0f);
        }
        WidgetTheme.getInstance(this.mContext);
    }

    /**
     * On ROM versions before 13 on non-overseas builds, nothing is set and the previous sizes stay, which
     * are zero before the first call. widgetStyle 2 uses the larger fixed sizes further down.
     */
    private void setPhoneConfig() {
        if (FtBuild.getRomVersion() < 13.0f && !AppUtils.isOverseas) {
            return;
        }
        // Any style other than 2 uses the small sizes. Overseas builds use plain dp, and other
        // builds use limitSpToPx with a first argument of 5, or 3 when the language is not
        // Chinese.
        if (this.widgetStyle != 2) {
            if (AppUtils.isOverseas) {
                this.mTempTextSize = AppUtils.dpToPx(this.mContext, 12.0f);
                this.mProTextSize = AppUtils.dpToPx(this.mContext, 6.0f);
                this.mDataTextSize = AppUtils.dpToPx(this.mContext, 10.0f);
            } else {
                this.mTempTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 5, 12.0f);
                this.mProTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 4, 6.0f);
                this.mDataTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 5, 10.0f);
                if (!AppUtils.isChineseLanguage()) {
                    this.mTempTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 3, 12.0f);
                    this.mProTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 3, 6.0f);
                    this.mDataTextSize = VivoBlurFontUtils.limitSpToPx(this.mContext, 3, 10.0f);
                }
            }
            this.mIconLength = AppUtils.dpToPx(this.mContext, 17.0f);
            // Example: viewHeight 300, temperature line height 40, date line height 30, icon 51
            // and 4dp = 12 give 300 - 80 - 30 - 51 - 12 = 127, so intervalY is 42 after integer
            // division.
            int marginSpace = (int) (this.viewHeight - (getStringHeight(this.mTempTextSize) * 2.0f) - getStringHeight(this.mDataTextSize) - this.mIconLength - AppUtils.dpToPx(this.mContext, 4.0f));
            this.intervalY = marginSpace / 3;
            this.iconMargin = this.intervalY;
            // The date gets 4dp more space above it than the icon margin.
            this.dateMarginTop = this.intervalY + AppUtils.dpToPx(this.mContext, 4.0f);
            this.proMarginStart = AppUtils.dpToPx(this.mContext, 6.0f);
            // Myanmar locales get pixel reductions: a temperature size of 36 becomes 28 and a date
            // size of 30 becomes 25. Sizes at or below 8 and 5 are left unchanged.
            if (AppUtils.isMyanmarLocale(true)) {
                int tempTextSize = this.mTempTextSize;
                if (tempTextSize > 8) {
                    this.mTempTextSize = tempTextSize - 8;
                }
                int dataTextSize = this.mDataTextSize;
                if (dataTextSize > 5) {
                    this.mDataTextSize = dataTextSize - 5;
                    return;
                }
                return;
            }
            return;
        }
        // Style 2 uses fixed dimension resources, a 23dp icon and a 9dp gap before the
        // probability.
        this.mTempTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_15);
        this.mProTextSize = AppUtils.dpToPx(this.mContext, 8.0f);
        this.mDataTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_defalut_13);
        this.mIconLength = AppUtils.dpToPx(this.mContext, 23.0f);
        int marginSpace = (int) (this.viewHeight - (getStringHeight(this.mTempTextSize) * 2.0f) - getStringHeight(this.mDataTextSize) - this.mIconLength - AppUtils.dpToPx(this.mContext, 4.0f));
        this.intervalY = marginSpace / 3;
        this.iconMargin = this.intervalY;
        this.dateMarginTop = this.intervalY + AppUtils.dpToPx(this.mContext, 4.0f);
        this.proMarginStart = AppUtils.dpToPx(this.mContext, 9.0f);
    }

    /**
     * Asks the widget provider to load data by sending it a broadcast, and does nothing when
     * offline. Every onDraw that finds no entries calls it, so it repeats on each redraw until
     * data arrives.
     */
    private void updateFirstLoad() {
        if (!this.isNetConnect) {
            return;
        }
        LogUtils.logInfo(TAG, "updateFirstLoad.");
        Intent intent = new Intent();
        intent.setAction("com.vivo.widgetweather.action.updatefirstload");
        intent.setComponent(AppUtils.weatherAppWidgetProvider);
        this.mContext.sendBroadcast(intent);
    }

    @Override // android.view.View
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before any paint is used, which is what keeps drawing possible before the first
        // init().
        if (this.mDayEntryList == null || this.mDayEntryList.size() == 0) {
            updateFirstLoad();
            LogUtils.logInfo(TAG, "onDraw,null,return.");
            return;
        }
        // The old list is drawn first so that the new list paints over it during the fade.
        for (int i = 0; i < this.mOldDayEntryList.size(); i++) {
            if (this.mOldDayEntryList.get(i) != null) {
                // An index-0 column labelled with the yesterday string is drawn at half strength
                // (127 instead of 255). For example, at alpha multiplier 0.5 it gets 63 while the
                // other columns get 127.
                if (i == 0 && this.mOldDayEntryList.get(0) != null && this.mContext.getResources().getString(R.string.yesterday).equals(this.mOldDayEntryList.get(0).mDayDate)) {
                    this.mOldhighTempPaint.setAlpha((int) (this.mOldAlphaAnim * 127.0f));
                    this.mOldIconPaint.setAlpha((int) (this.mOldAlphaAnim * 127.0f));
                    this.mOldRainProPaint.setAlpha((int) (this.mOldAlphaAnim * 127.0f));
                    this.mOldLowTempPaint.setAlpha((int) (this.mOldAlphaAnim * 127.0f));
                    this.mOldDatePaint.setAlpha((int) (this.mOldAlphaAnim * 127.0f));
                } else {
                    this.mOldhighTempPaint.setAlpha((int) (this.mOldAlphaAnim * 255.0f));
                    this.mOldIconPaint.setAlpha((int) (this.mOldAlphaAnim * 255.0f));
                    this.mOldRainProPaint.setAlpha((int) (this.mOldAlphaAnim * 255.0f));
                    this.mOldLowTempPaint.setAlpha((int) (this.mOldAlphaAnim * 255.0f));
                    this.mOldDatePaint.setAlpha((int) (this.mOldAlphaAnim * 255.0f));
                }
                // Column centre: with padding 108 and interval 216, the columns sit at 108, 324,
                // 540 and so on. The paints are centre-aligned, so each text is centred on that x.
                int pixel_X = this.mDefaultPaddingX + (this.mInterval * i);
                WidgetTheme.getInstance(this.mContext);
                WidgetTheme.getInstance(this.mContext);
                // A baseline of minus the top metric places the top of the high temperature text
                // at y 0.
                canvas.drawText(this.mOldDayEntryList.get(i).mHighTemp, pixel_X, -this.mOldhighTempPaint.getFontMetrics().top, this.mOldhighTempPaint);
                // The icon starts one iconMargin below the full height of the high temperature
                // line.
                float pixel_Y = (this.mOldhighTempPaint.getFontMetrics().bottom - this.mOldhighTempPaint.getFontMetrics().top) + this.iconMargin;
                WidgetTheme.getInstance(this.mContext);
                RectF rect = new RectF(pixel_X - (this.mIconLength / 2.0f), pixel_Y, (this.mIconLength / 2.0f) + pixel_X, this.mIconLength + pixel_Y);
                canvas.drawBitmap(this.mOldDayEntryList.get(i).iconBitmap, null, rect, this.mOldIconPaint);
                if (!TextUtils.isEmpty(this.mOldDayEntryList.get(i).mDayProb)) {
                    WidgetTheme.getInstance(this.mContext);
                    // The probability is drawn iconMargin-independent: proMarginStart to the right
                    // of the icon's right edge, with its text top level with the icon top. It
                    // moves 12 px lower when the text is exactly "100%" and the icon is the big
                    // snow drawable.
                    canvas.drawText(this.mOldDayEntryList.get(i).mDayProb, pixel_X + (this.mIconLength / 2.0f) + this.proMarginStart, (pixel_Y - this.mOldRainProPaint.getFontMetrics().top) + (("100%".equals(this.mOldDayEntryList.get(i).mDayProb) && this.mOldDayEntryList.get(i).mDayIcon == R.drawable.s_snow_big) ? 12.0f : 0.0f), this.mOldRainProPaint);
                }
                // The low temperature baseline sits one iconMargin below the icon bottom, offset
                // by minus the top metric.
                float lowTempY = pixel_Y + this.mIconLength - this.mOldLowTempPaint.getFontMetrics().top + this.iconMargin;
                WidgetTheme.getInstance(this.mContext);
                canvas.drawText(this.mOldDayEntryList.get(i).mLowTemp, pixel_X, lowTempY, this.mOldLowTempPaint);
                // The date top sits dateMarginTop below the bottom of the low temperature line.
                float dateBaseY = lowTempY + this.mOldLowTempPaint.getFontMetrics().bottom + this.dateMarginTop;
                float dateY = dateBaseY - this.mOldDatePaint.getFontMetrics().top;
                // Myanmar locales move the date up by 5 px.
                if (AppUtils.isMyanmarLocale(false)) {
                    dateY -= 5.0f;
                }
                WidgetTheme.getInstance(this.mContext);
                canvas.drawText(this.mOldDayEntryList.get(i).mDayDate, pixel_X, dateY, this.mOldDatePaint);
            }
        }
        // The new list uses the same geometry with the current paints and mAlphaAnim. Positions
        // come from list indexes, so when column 0 is skipped on overseas builds, every other
        // entry is drawn one interval further left.
        for (int i = 0; i < this.mDayEntryList.size(); i++) {
            if (this.mDayEntryList.get(i) != null) {
                if (i == 0 && this.mDayEntryList.get(0) != null && this.mContext.getResources().getString(R.string.yesterday).equals(this.mDayEntryList.get(0).mDayDate)) {
                    this.highTempPaint.setAlpha((int) (this.mAlphaAnim * 127.0f));
                    this.mIconPaint.setAlpha((int) (this.mAlphaAnim * 127.0f));
                    this.rainProPaint.setAlpha((int) (this.mAlphaAnim * 127.0f));
                    this.lowTempPaint.setAlpha((int) (this.mAlphaAnim * 127.0f));
                    this.datePaint.setAlpha((int) (this.mAlphaAnim * 127.0f));
                } else {
                    this.highTempPaint.setAlpha((int) (this.mAlphaAnim * 255.0f));
                    this.mIconPaint.setAlpha((int) (this.mAlphaAnim * 255.0f));
                    this.rainProPaint.setAlpha((int) (this.mAlphaAnim * 255.0f));
                    this.lowTempPaint.setAlpha((int) (this.mAlphaAnim * 255.0f));
                    this.datePaint.setAlpha((int) (this.mAlphaAnim * 255.0f));
                }
                int pixel_X = this.mDefaultPaddingX + (this.mInterval * i);
                WidgetTheme.getInstance(this.mContext);
                WidgetTheme.getInstance(this.mContext);
                canvas.drawText(this.mDayEntryList.get(i).mHighTemp, pixel_X, -this.highTempPaint.getFontMetrics().top, this.highTempPaint);
                float pixel_Y = (this.highTempPaint.getFontMetrics().bottom - this.highTempPaint.getFontMetrics().top) + this.iconMargin;
                WidgetTheme.getInstance(this.mContext);
                RectF rect = new RectF(pixel_X - (this.mIconLength / 2.0f), pixel_Y, (this.mIconLength / 2.0f) + pixel_X, this.mIconLength + pixel_Y);
                canvas.drawBitmap(this.mDayEntryList.get(i).iconBitmap, null, rect, this.mIconPaint);
                if (!TextUtils.isEmpty(this.mDayEntryList.get(i).mDayProb)) {
                    WidgetTheme.getInstance(this.mContext);
                    canvas.drawText(this.mDayEntryList.get(i).mDayProb, pixel_X + (this.mIconLength / 2.0f) + this.proMarginStart, (pixel_Y - this.rainProPaint.getFontMetrics().top) + (("100%".equals(this.mDayEntryList.get(i).mDayProb) && this.mDayEntryList.get(i).mDayIcon == R.drawable.s_snow_big) ? 12.0f : 0.0f), this.rainProPaint);
                }
                float lowTempY = pixel_Y + this.mIconLength - this.lowTempPaint.getFontMetrics().top + this.iconMargin;
                WidgetTheme.getInstance(this.mContext);
                canvas.drawText(this.mDayEntryList.get(i).mLowTemp, pixel_X, lowTempY, this.lowTempPaint);
                float dateBaseY = lowTempY + this.lowTempPaint.getFontMetrics().bottom + this.dateMarginTop;
                float dateY = dateBaseY - this.datePaint.getFontMetrics().top;
                if (AppUtils.isMyanmarLocale(false)) {
                    dateY -= 5.0f;
                }
                WidgetTheme.getInstance(this.mContext);
                canvas.drawText(this.mDayEntryList.get(i).mDayDate, pixel_X, dateY, this.datePaint);
            }
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The context is wrapped again on every measure pass.
        this.mContext = AppUtils.disableDisplayDpiChange(this.mContext);
        boolean sizeChanged = false;
        // Sizing is redone only when the spec size changes. mTotalWidth is then recomputed from
        // the new interval and the existing num. The paints keep their text sizes until the next
        // init().
        if (this.viewHeight != height || this.mScreenWidth != width) {
            this.viewHeight = height;
            this.mScreenWidth = width;
            initSize();
            this.mTotalWidth = this.mInterval * this.num;
            sizeChanged = true;
        }
        // Before any data arrives num is 0, so the width falls back to the spec width. With 16
        // columns of 216 px, the measured width is 3456 px even when the spec is narrower.
        if (this.mTotalWidth > 0) {
            this.mViewWidth = this.mTotalWidth;
        } else {
            this.mViewWidth = this.mScreenWidth;
        }
        setMeasuredDimension(this.mViewWidth, this.viewHeight);
        // Redraws only after a resize, because the column and line positions have changed.
        if (sizeChanged) {
            invalidate();
        }
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void onWidgetStateChange(int status, Bundle bundle) {
        StringHelper.logWithValue(status, "onWidgetStateChange status = ", TAG);
        // Status 40 holds updates and discards any held bundle. Status 41 releases the hold and
        // replays the held bundle through the normal setDayData checks. Other statuses change
        // nothing here.
        if (status == 40) {
            this.isLauncherAnimating = true;
            this.mLastDataBundle = null;
        } else if (status == 41) {
            this.isLauncherAnimating = false;
            Bundle lastDataBundle = this.mLastDataBundle;
            if (lastDataBundle != null) {
                setDayData(lastDataBundle);
            }
        }
        // Every status, handled here or not, is forwarded to DetectManager.
        DetectManager.getInstance().notifyWidgetStateChange(status, bundle);
    }

    @Override // android.view.View
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The accessibility helper gets the hover event first. Before the first init() it is null,
        // and the event goes to the default handling.
        return (this.mAccessHelper != null && this.mAccessHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WidgetTheme.getInstance(this.mContext);
    }

    /**
     * init() runs only when the style actually changes: it re-runs setPhoneConfig and rebuilds the
     * paints. The entries keep their texts and bitmaps until the next setDayData. Because
     * oldWidgetStyle starts at 0, a first call with 0 does nothing.
     */
    public void setWidgetStyle(int style) {
        this.widgetStyle = style;
        if (this.widgetStyle != this.oldWidgetStyle) {
            init();
            invalidate();
            this.oldWidgetStyle = this.widgetStyle;
        }
    }

    private void initAndStartBlurAnim() {
        // A second request during a running fade only sets the flag and leaves the current
        // animators and alphas alone.
        if (this.mIsAnimating) {
            this.mNeedRefreshTwice = true;
            return;
        }
        LogUtils.logInfo(TAG, "initAndStartBlurAnim");
        this.mIsAnimating = true;
        // Starting values: the old list is fully visible and the new one hidden until the
        // listeners change them.
        this.mOldAlphaAnim = 1.0f;
        this.mAlphaAnim = 0.0f;
        // Each filter is held in a one-element array that is given to both the update listener and
        // the end listener of the same animator.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        BlurMaskFilter[] mFilterArray = {blurMaskFilter};
        this.mOldDisappearSet = new AnimatorSet();
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(600L);
        SpringInterpolator2 blurOldFrostedTextSpring = new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1);
        blurOldFrostedTextSpring.setMinimumVisibleChange(1.0E-6f);
        blurOldFrostedTextSpring.setStartVelocity(0);
        anim.setInterpolator(blurOldFrostedTextSpring);
        anim.addUpdateListener(new OldDayBlurUpdateListener(this, mFilterArray));
        anim.addListener(new OldBlurAnimatorListener(this, mFilterArray));
        ValueAnimator oldAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        oldAlphaAnim.setDuration(600L);
        SpringInterpolator2 alphaOldFrostedTextSpring = new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1);
        alphaOldFrostedTextSpring.setMinimumVisibleChange(1.0E-6f);
        alphaOldFrostedTextSpring.setStartVelocity(0);
        oldAlphaAnim.setInterpolator(alphaOldFrostedTextSpring);
        oldAlphaAnim.addUpdateListener(new DayViewOldAlphaUpdateListener(this));
        oldAlphaAnim.addListener(new DayViewOldAlphaAnimListener(this));
        // The old set runs its blur and alpha animators together for 600 ms and starts at once.
        this.mOldDisappearSet.play(anim).with(oldAlphaAnim);
        this.mOldDisappearSet.start();
        BlurMaskFilter blurMaskFilter2 = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL);
        BlurMaskFilter[] mFilterArrayAppear = {blurMaskFilter2};
        this.mNewAppearSet = new AnimatorSet();
        ValueAnimator appearAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        appearAnim.setDuration(600L);
        SpringInterpolator2 blurFrostedTextSpring = new SpringInterpolator2(0.0f, 1.0f, 0.5f, 0.0f, 1);
        blurFrostedTextSpring.setMinimumVisibleChange(1.0E-6f);
        blurFrostedTextSpring.setStartVelocity(0);
        appearAnim.setInterpolator(blurFrostedTextSpring);
        appearAnim.addUpdateListener(new DayViewAppearBlurUpdateListener(this, mFilterArrayAppear));
        appearAnim.addListener(new DayViewAppearBlurEndListener(this, mFilterArrayAppear));
        ValueAnimator appearAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        appearAlphaAnim.setDuration(600L);
        SpringInterpolator2 alphaFrostedTextSpring = new SpringInterpolator2(0.0f, 1.0f, 0.25f, 0.0f, 1);
        alphaFrostedTextSpring.setMinimumVisibleChange(1.0E-6f);
        alphaFrostedTextSpring.setStartVelocity(0);
        appearAlphaAnim.setInterpolator(alphaFrostedTextSpring);
        appearAlphaAnim.addUpdateListener(new AppearAlphaUpdateListener(this));
        appearAlphaAnim.addListener(new AppearAlphaEndListener(this));
        this.mNewAppearSet.play(appearAnim).with(appearAlphaAnim);
        // The new set starts 100 ms later, so its 600 ms run ends at 700 ms and overlaps the old
        // set for about 500 ms.
        this.mNewAppearSet.setStartDelay(100L);
        this.mNewAppearSet.start();
    }
}
