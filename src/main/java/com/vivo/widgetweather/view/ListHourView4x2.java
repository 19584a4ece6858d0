/*
 * Displays an hourly weather forecast as six columns of temperature, condition icon and time, plus
 * small icons between columns, inside a layout that RemoteViews can inflate. A host delivers
 * weather through the remotable setData bundle, which sets the shared fields (interval, colors,
 * unit, mode). setHourDataList then rebuilds mHourDataList and the accessibility description, and
 * viewDataBind copies sampled entries into the views. onFinishInflate must run first: it fills the
 * per-column view lists and creates the main-thread handler that text sizing uses. Text sizing is
 * re-run after inflation, on configuration changes and on one widget state code.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.RemotableViewMethod;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourEntry;
import com.vivo.widgetweather.utils.WeatherUtils;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetAdapter;
import com.vivo.widgetweather.utils.WidgetTheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RemoteViews.RemoteView
public class ListHourView4x2 extends ConstraintLayout implements IVivoWidgetBase {
    private static final String TAG = "ListHourView4x2";
    /**
     * Static, so every instance shares the unit from the most recent setData; the value 1 selects
     * the Fahrenheit wording in the description, any other value the default unit wording.
     */
    private static int mTempUnit;
    /**
     * temperature list
     */
    private List<BlurAnimTextView> mTempList = new ArrayList<>();
    /**
     * info icon list
     */
    private List<BlurAnimImageView> mIconList = new ArrayList<>();
    /**
     * time list,or info list
     */
    private List<BlurAnimTextView> mTimeList = new ArrayList<>();
    /**
     * Reloaded from the font asset on each setData through initParams and applied to every time
     * label in viewDataBind.
     */
    private Typeface mTimeTextType;
    /**
     * Holds the icons drawn between adjacent columns; onFinishInflate fills it with five views for
     * six columns.
     */
    private List<BlurAnimImageView> mMidIconList = new ArrayList<>();
    private BlurAnimTextView temp01;
    private BlurAnimTextView temp02;
    private BlurAnimTextView temp03;
    private BlurAnimTextView temp04;
    private BlurAnimTextView temp05;
    private BlurAnimTextView temp06;
    private BlurAnimTextView temp07;
    private BlurAnimImageView icon01;
    private BlurAnimImageView icon02;
    private BlurAnimImageView icon03;
    private BlurAnimImageView icon04;
    private BlurAnimImageView icon05;
    private BlurAnimImageView icon06;
    private BlurAnimImageView icon07;
    private BlurAnimTextView time01;
    private BlurAnimTextView time02;
    private BlurAnimTextView time03;
    private BlurAnimTextView time04;
    private BlurAnimTextView time05;
    private BlurAnimTextView time06;
    private BlurAnimTextView time07;
    private BlurAnimImageView midIcon01;
    private BlurAnimImageView midIcon02;
    private BlurAnimImageView midIcon03;
    private BlurAnimImageView midIcon04;
    private BlurAnimImageView midIcon05;
    private BlurAnimImageView midIcon06;
    private WeatherInfo mWeatherInfo;
    /**
     * Rebuilt from scratch on each setData; column k reads index k * timeInterval, so its length
     * decides how many columns can be bound.
     */
    private ArrayList<HourEntry> mHourDataList = new ArrayList<>();
    /**
     * Receives the bundle whose update setData deferred because the launcher was animating and the
     * host did not allow a UI update.
     */
    private Bundle mLastDataBundle;
    public Context mContext;
    private boolean mIsDay;
    private boolean isSimpleMode = false;
    /**
     * Step between list entries sampled per column, read from the bundle with a default of 2; only
     * 1 and 2 get special handling in viewDataBind.
     */
    private int timeInterval = 2;
    private int simpleMainColor;
    private int simpleForceColor;
    private boolean isLauncherAnimating = false;
    /**
     * Interval of the last data that reached viewDataBind; setData compares against it to decide
     * whether a deferred update may still proceed.
     */
    private int oldTimeInterval = 2;
    private boolean isNetConnect = true;
    private final boolean mShowPadExtraHours = false;
    /**
     * Number of columns bound and resized; the view lists built in onFinishInflate hold six
     * entries each, so this must not exceed six.
     */
    private final int mColumnNum = 6;
    /**
     * While true, setData ignores incoming bundles entirely.
     */
    private boolean mIsAnimating;
    /**
     * Created in onFinishInflate; textSizeAdapterWidgetHeight posts through it, so it must exist
     * before sizing is requested.
     */
    private Handler mMainHandler;

    public ListHourView4x2(@NonNull Context context) {
        // Both the superclass and mContext receive the context returned by
        // AppUtils.disableDisplayDpiChange; mContext is what resource, font and bitmap lookups in
        // this class use.
        super(AppUtils.disableDisplayDpiChange(context));
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public ListHourView4x2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context), attrs);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public ListHourView4x2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public ListHourView4x2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }


    private void initParams() {
        // Creates a new Typeface from the bundled asset on every call, so each setData replaces
        // the previous instance.
        mTimeTextType = Typeface.createFromAsset(mContext.getAssets(), "fonts/HYQiHei-65.ttf");
    }

    private void setHourDataList() {
        // Cleared first so entries from a previous bundle never survive when the new build returns
        // fewer items.
        mHourDataList.clear();
        List<HourEntry> dataList = WeatherUtils.buildHourList(mWeatherInfo, mContext, mIsDay, isSimpleMode,
                TAG);
        mHourDataList.addAll(dataList);
        LogUtils.logInfo(TAG, "mHourDataList size = " + mHourDataList.size() + ",data:" + mHourDataList);
        // On an empty list the method returns before touching the content description, so the
        // previous description stays in place.
        if (mHourDataList.isEmpty()) {
            LogUtils.logInfo(TAG, "setData,mHourDataList is Empty.");
            return;
        }

        // Runs only on a non-empty list and receives the current interval alongside the list being
        // built.
        WeatherUtils.insertSunriseSunset(mWeatherInfo, mHourDataList, mContext, isSimpleMode, timeInterval,
                TAG);

        // 构造详细描述
        String hourAddress = mContext.getResources().getString(
                R.string.future_multihours_weather)
                + "," + mWeatherInfo.getCityBean().getCityName();
        // Local copies shadow the fields and the static unit; they read the same values, so the
        // loop below sees a fixed interval and list.
        Context context = mContext;
        int timeInterval = this.timeInterval;
        int mTempUnit = ListHourView4x2.mTempUnit;
        List<HourEntry> mHourDataList = this.mHourDataList;
        StringBuilder hourListSP = new StringBuilder();
        @StringRes int tempUnit = 0;
        // Picks the spoken unit string once for all sampled entries.
        if (mTempUnit == 1) {
            tempUnit = R.string.description_temp_fahrenheit;
        } else {
            tempUnit = R.string.description_temp_unit;
        }
        // Column k reads index k*timeInterval, so the list needs at least 5*timeInterval+1
        // entries: with the default interval 2 that is 11, with interval 1 it is 6. A shorter list
        // ends the description at its last sampled entry.
        for (int i = 0; i <= 5 * timeInterval && i < mHourDataList.size(); i += timeInterval) {
            HourEntry currentItem = mHourDataList.get(i);
            if (currentItem != null) {
                // 修改时间格式
                String hourItemTime;
                String date = currentItem.mHourTime;
                // A time containing a slash is treated as a month/day value and re-rendered with
                // the locale's month-day skeleton; any other value, including an empty one, is
                // appended unchanged.
                if (!TextUtils.isEmpty(date) && date.indexOf("/") != -1) {
                    try {
                        // The pattern has no year, so the parsed Date carries a default year; only
                        // month and day reach the output through the MMMd skeleton.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd");
                        Date inputDate = inputFormat.parse(date);
                        String iktPattern = "MMMd";
                        DateFormat ikstDateFormat = DateFormat.getInstanceForSkeleton(iktPattern, Locale.getDefault());
                        hourListSP.append(ikstDateFormat.format(inputDate));
                        hourListSP.append(",");
                    } catch (Exception e) {
                        LogUtils.logInfo("DescriptionCreator", "getDayItemContentDescription : inputFormat.parse(date) " +
                                "error");
                    }
                } else {
                    hourListSP.append(currentItem.mHourTime);
                    hourListSP.append(",");
                }

                // The same local is reused for the temperature and then for the condition text.
                hourItemTime = currentItem.mHourTemp;
                hourListSP.append(hourItemTime);
                hourListSP.append(",");
                hourListSP.append(context.getResources().getString(tempUnit));
                hourListSP.append(",");

                hourItemTime = "";
                int icon = currentItem.mHourIconIndex;
                // An icon index of -1 adds no condition; other values index condition_str_array,
                // and an index outside the array is caught, leaving the condition out.
                if (icon != -1) {
                    String[] weatherArray = context.getResources().getStringArray(R.array.condition_str_array);
                    try {
                        hourItemTime = weatherArray[icon];
                    } catch (Exception e) {
                        LogUtils.logInfo("DescriptionCreator", "getIconDescription exception , icon = " +
                                icon + "exception:" + e);
                        hourItemTime = "";
                    }
                }
                if (!TextUtils.isEmpty(hourItemTime)) {
                    hourListSP.append(hourItemTime);
                    hourListSP.append(",");
                }

            }
        }

        // Each sampled entry contributes time, temperature, unit and optional condition, every one
        // followed by a comma, after the fixed heading and city name.
        String description = hourAddress + hourListSP.toString();
        setContentDescription(description);
    }


    /**
     * 设置温度和时间的字号
     *
     * @param fontSize   tempTextSize
     * @param columnSize columnSize
     */
    public final void setHourTempAndTimeTextSize(float fontSize, int columnSize) {
        // The requested size goes through VivoBlurFontUtils.limitSpValue with the column size, and
        // the returned sp value is applied to both the temperature and the time of every column; a
        // column with either view null is skipped.
        float textSize = VivoBlurFontUtils.limitSpValue(mContext, columnSize, fontSize);
        for (int i = 0; i < mColumnNum; i++) {
            BlurAnimTextView tempText = mTempList.get(i);
            BlurAnimTextView timeText = mTimeList.get(i);
            if (tempText != null && timeText != null) {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    private void setPadTextSize() {
        WidgetTheme.getInstance(mContext);
    }

    /**
     * Checks run in order and the first match wins: attached to HiBoard gives 10sp, desktop layout
     * 5 on a non-PR2003 device gives 12sp, layout 4 with system font level 5 or higher gives 12sp;
     * otherwise sizes stay as they are.
     */
    public final void setPhoneSize() {
        if (mContext != null) {
            WidgetTheme.getInstance(mContext);
            if (AppUtils.isAttachedToHiBoard(this)) {
                setHourTempAndTimeTextSize(10f, 5);
                return;
            }
        }

        if (mContext != null) {
            WidgetTheme.getInstance(mContext);
            if (!AppUtils.isPR2003Device() && WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
                setHourTempAndTimeTextSize(12f, 5);
                return;
            }
        }

        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 4) {
            int fontSysLevel = VivoBlurFontUtils.getSysFontLevel(mContext);
            if (fontSysLevel >= 5) {
                setHourTempAndTimeTextSize(12f, 5);
                return;
            }
        }
    }

    /**
     * 填充数据
     */
    private void viewDataBind() {
        // Column i reads entry timeInterval * i, so with interval 2 the columns read indices 0, 2,
        // 4, 6, 8 and 10 and need eleven entries; a shorter list throws at the first missing
        // index, and the catch below leaves later columns showing older content.
        try {
            LogUtils.logDebug(TAG, "viewDataBind() timeInterval:" + timeInterval + ", mColumnNum:" + mColumnNum);
            for (int i = 0; i < mColumnNum; i++) {
                HourEntry currentItem = mHourDataList.get(timeInterval * i);
                BlurAnimTextView currentTempTextView = mTempList.get(i);
                BlurAnimImageView currentIconImageView = mIconList.get(i);
                BlurAnimTextView currentTimeTextView = mTimeList.get(i);
                int iconCode = currentItem.mHourIcon;
                int iconIndex = currentItem.mHourIconIndex;

                currentTempTextView.setText(currentItem.mHourTemp);
                currentTimeTextView.setText(currentItem.mHourTime);
                // Only the first column's time is fully opaque; the other five are drawn at 0.4
                // alpha.
                currentTimeTextView.setAlpha(i == 0 ? 1.0f : 0.4f);
                currentTimeTextView.setTypeface(mTimeTextType);

                Bitmap iconBitmap = null;
                if (isSimpleMode) {
                    currentTempTextView.setTextColor(simpleMainColor);
                    currentTimeTextView.setTextColor(simpleMainColor);
                    // The cache key joins icon code and foreground color, so tints for different
                    // colors stay separate; for example code 12 with color -1 uses "12_simple_-1".
                    // A miss builds the tinted bitmap and stores it.
                    iconBitmap = WidgetAdapter.getInstance().getBitmap(iconCode + "_simple_" + simpleForceColor);
                    if (iconBitmap == null) {
                        iconBitmap = AppUtils.getBitmapFromTintDrawable(mContext, iconCode, ColorStateList.valueOf(simpleForceColor));
                        WidgetAdapter.getInstance().putBitmap(iconCode + "_simple_" + simpleForceColor, iconBitmap);
                    }
                } else {
                    currentTempTextView.setTextColor(mContext.getColor(R.color.hour_temp_color_4x2));
                    currentTimeTextView.setTextColor(mContext.getColor(R.color.hour_temp_color_4x2));
                    // Untinted icons share one cache key per icon code, independent of any
                    // simple-mode color.
                    iconBitmap = WidgetAdapter.getInstance().getBitmap(iconCode + "_not_simple");
                    if (iconBitmap == null) {
                        iconBitmap = AppUtils.getBitmapFromDrawable(mContext, iconCode);
                        WidgetAdapter.getInstance().putBitmap(iconCode + "_not_simple", iconBitmap);
                    }
                }
                currentIconImageView.setImageBitmap(iconBitmap);
                // 两个整点之间的中间图标
                if (2 == timeInterval && i < mMidIconList.size()) {
                    HourEntry tmpPlus1 = (timeInterval * i + 1) < mHourDataList.size() ? mHourDataList.get(timeInterval
                            * i + 1) : null;
                    HourEntry tmpPlus2 = (timeInterval * i + 2) < mHourDataList.size() ? mHourDataList.get(timeInterval
                            * i + 2) : null;
                    BlurAnimImageView currentMidIconImageView = mMidIconList.get(i);

                    boolean isOkType = false;
                    // The middle icon is shown only when AppUtils.isDaytimeHour returns false,
                    // true, false for entries 2i, 2i+1 and 2i+2; for column 1 that means entries
                    // 2, 3 and 4, and entry 3's icon is drawn between columns 1 and 2.
                    if (!(AppUtils.isDaytimeHour(iconIndex)) && tmpPlus1 != null) {
                        if (AppUtils.isDaytimeHour(tmpPlus1.mHourIconIndex) && tmpPlus2 != null) {
                            if (!(AppUtils.isDaytimeHour(tmpPlus2.mHourIconIndex))) {
                                isOkType = true;
                            }
                        }
                    }

                    if (isOkType) {
                        Bitmap iconBitmap2 = null;
                        if (isSimpleMode) {
                            iconBitmap2 = WidgetAdapter.getInstance().getBitmap(tmpPlus1.mHourIcon + "_simple_" + simpleForceColor);
                            if (iconBitmap2 == null) {
                                iconBitmap2 = AppUtils.getBitmapFromTintDrawable(mContext, tmpPlus1.mHourIcon,
                                        ColorStateList.valueOf(simpleForceColor));
                                WidgetAdapter.getInstance().putBitmap(tmpPlus1.mHourIcon + "_simple_" + simpleForceColor, iconBitmap2);
                            }
                        } else {
                            iconBitmap2 = WidgetAdapter.getInstance().getBitmap(tmpPlus1.mHourIcon + "_not_simple");
                            if (iconBitmap2 == null) {
                                iconBitmap2 = AppUtils.getBitmapFromDrawable(mContext, tmpPlus1.mHourIcon);
                                WidgetAdapter.getInstance().putBitmap(tmpPlus1.mHourIcon + "_not_simple",
                                        iconBitmap2);
                            }
                        }
                        currentMidIconImageView.setImageBitmap(iconBitmap2);
                    } else {
                        // Cleared when the pattern does not match, so an icon from an earlier bind
                        // does not linger.
                        mMidIconList.get(i).setImageBitmap(null);
                    }
                }
            }

            // With interval 1 the first loop already read indices 0 to 5; this pass sets text and
            // icons of those columns from the same entries, leaving the colors, alpha and typeface
            // set above.
            if (1 == timeInterval) {
                for (int i = 0; i < mColumnNum; i++) {
                    HourEntry currentItem = mHourDataList.get(i);
                    BlurAnimTextView currentTempTextView = mTempList.get(i);
                    BlurAnimImageView currentIconImageView = mIconList.get(i);
                    BlurAnimTextView currentTimeTextView = mTimeList.get(i);

                    currentTempTextView.setText(currentItem.mHourTemp);
                    currentTimeTextView.setText(currentItem.mHourTime);
                    int iconCode = currentItem.mHourIcon;

                    Bitmap iconBitmap = null;
                    if (isSimpleMode) {
                        iconBitmap = WidgetAdapter.getInstance().getBitmap(iconCode + "_simple_" + simpleForceColor);
                        if (iconBitmap == null) {
                            iconBitmap = AppUtils.getBitmapFromTintDrawable(mContext, iconCode, ColorStateList.valueOf(simpleForceColor));
                            WidgetAdapter.getInstance().putBitmap(iconCode + "_simple_" + simpleForceColor, iconBitmap);
                        }
                    } else {
                        iconBitmap = WidgetAdapter.getInstance().getBitmap(iconCode + "_not_simple");
                        if (iconBitmap == null) {
                            iconBitmap = AppUtils.getBitmapFromDrawable(mContext, iconCode);
                            WidgetAdapter.getInstance().putBitmap(iconCode + "_not_simple", iconBitmap);
                        }
                    }
                    currentIconImageView.setImageBitmap(iconBitmap);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "viewDataBind() error:" + e);
        }
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // Reports no shortcut data.
        return "";
    }

    @Override
    public void onCommandToWidgetExtra(int cmd, Bundle extra) {
        // Delegates to the interface's default handling.
        IVivoWidgetBase.super.onCommandToWidgetExtra(cmd, extra);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WidgetTheme.getInstance(mContext);
        // Re-runs text sizing through the main handler after the new configuration is applied.
        textSizeAdapterWidgetHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mMainHandler = new Handler(Looper.getMainLooper());
        // 隐藏额外的列
        ((CustomConstraintLayoutGroup) findViewById(R.id.group_extra_columns)).setVisibility(GONE);

        temp01 = findViewById(R.id.temp_01);
        temp02 = findViewById(R.id.temp_02);
        temp03 = findViewById(R.id.temp_03);
        temp04 = findViewById(R.id.temp_04);
        temp05 = findViewById(R.id.temp_05);
        temp06 = findViewById(R.id.temp_06);
        // Arrays.asList gives a fixed-size list in column order; viewDataBind and the sizing code
        // index it by column number.
        mTempList = Arrays.asList(temp01, temp02, temp03, temp04, temp05, temp06);
        for (BlurAnimTextView blurAnimTextView : mTempList) {
            if (blurAnimTextView != null) {
                blurAnimTextView.setBlurAnimType(1);
            }
        }
        icon01 = findViewById(R.id.icon_01);
        icon02 = findViewById(R.id.icon_02);
        icon03 = findViewById(R.id.icon_03);
        icon04 = findViewById(R.id.icon_04);
        icon05 = findViewById(R.id.icon_05);
        icon06 = findViewById(R.id.icon_06);
        mIconList = Arrays.asList(icon01, icon02, icon03, icon04, icon05, icon06);
        for (BlurAnimImageView blurAnimImageView : mIconList) {
            if (blurAnimImageView != null) {
                blurAnimImageView.setBlurAnimType(1);
            }
        }
        time01 = findViewById(R.id.time_01);
        time02 = findViewById(R.id.time_02);
        time03 = findViewById(R.id.time_03);
        time04 = findViewById(R.id.time_04);
        time05 = findViewById(R.id.time_05);
        time06 = findViewById(R.id.time_06);
        mTimeList = Arrays.asList(time01, time02, time03, time04, time05, time06);
        for (BlurAnimTextView blurAnimTextView : mTimeList) {
            if (blurAnimTextView != null) {
                blurAnimTextView.setBlurAnimType(1);
            }
        }

        midIcon01 = findViewById(R.id.mid_icon_01);
        midIcon02 = findViewById(R.id.mid_icon_02);
        midIcon03 = findViewById(R.id.mid_icon_03);
        midIcon04 = findViewById(R.id.mid_icon_04);
        midIcon05 = findViewById(R.id.mid_icon_05);
        // Five middle icons, one for each gap between the six columns; viewDataBind bounds its
        // index by this list's size.
        mMidIconList = Arrays.asList(midIcon01, midIcon02, midIcon03, midIcon04, midIcon05);
        for (BlurAnimImageView blurAnimImageView : mMidIconList) {
            if (blurAnimImageView != null) {
                blurAnimImageView.setBlurAnimType(1);
            }
        }
        WidgetTheme.getInstance(mContext);
        // Sizing is posted only after the handler and view lists exist.
        textSizeAdapterWidgetHeight();
    }

    @Override
    public void onWidgetColorChange(String s, Bundle bundle) {

    }

    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        LogUtils.logDebug(TAG, "onWidgetStateChange, i: " + i);
        // State code 91 re-applies phone sizing, but only while the view is attached to HiBoard.
        if (i == 91 && AppUtils.isAttachedToHiBoard(this)) {
            setPhoneSize();
        }
    }

    @Override
    public void updateWidgetId(int i) {

    }

    /**
     * Marked remotable so a RemoteViews bundle action can deliver weather data to this view.
     */
    @RemotableViewMethod
    public void setData(Bundle data) {
        LogUtils.logInfo(TAG, "setData:");
        if (mIsAnimating) {
            LogUtils.logInfo(TAG, "is Animationg , setData return.");
            return;
        }
        // A bundle without the weather key is ignored, leaving the views unchanged.
        if (data == null || !data.containsKey("KEY_WEATHERINFO")) {
            LogUtils.logDebug(TAG, "setData no info");
            return;
        }
        // The interval is read before the deferral check, so a changed interval still updates
        // during launcher animation; for example interval 2 against an old interval 2 is stored
        // and skipped, while interval 1 against old 2 goes on to bind.
        timeInterval = data.getInt("KEY_IS_HOUR_INTERVAL", 2);
        boolean isCanUpdateUI = data.getBoolean("KEY_IS_CAN_UPDATE_UI");
        if (isLauncherAnimating && !isCanUpdateUI) {
            if (timeInterval == oldTimeInterval) {
                LogUtils.logInfo(TAG, "setHourData but can not update views!");
                mLastDataBundle = data;
                return;
            }
        }

        // Missing keys fall back to Bundle defaults of false and 0, so both simple-mode colors
        // become 0 when absent.
        mWeatherInfo = (WeatherInfo) data.getSerializable("KEY_WEATHERINFO");
        mIsDay = data.getBoolean("KEY_ISDAY");
        mTempUnit = data.getInt("KEY_TEMP_UNIT");
        isSimpleMode = data.getBoolean("KEY_IS_SIMPLE_MODE");
        simpleMainColor = data.getInt("KEY_SIMPLE_MAIN_COLOR");
        simpleForceColor = data.getInt("KEY_SIMPLE_FORE_COLOR");
        isNetConnect = data.getBoolean("KEY_IS_NET_CONNECT");
        // The font is reloaded even when the weather object turns out null just below.
        initParams();
        if (mWeatherInfo == null) {
            LogUtils.logInfo(TAG, "setData, data is null, return.");
            return;
        }
        // Rebuilds the list and also updates the accessibility description before any view is
        // bound.
        setHourDataList();
        LogUtils.logInfo(TAG, "setData:" + mHourDataList);
        if (mHourDataList.isEmpty()) {
            LogUtils.logInfo(TAG, "setData,mHourDataList is Empty.");
            return;
        }

        // Recorded only after a non-empty list, so a failed build keeps the earlier interval for
        // the next deferral comparison.
        oldTimeInterval = timeInterval;
        viewDataBind();
    }

    public void textSizeAdapterWidgetHeight() {
        // Posting runs sizing on the main thread after the current message; calling this before
        // onFinishInflate finds no handler.
        mMainHandler.post(() -> {
            setPadTextSize();
            setPhoneSize();
        });
    }
}
