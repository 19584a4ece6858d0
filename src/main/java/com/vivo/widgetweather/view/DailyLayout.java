/*
 * Drives the daily weather widget's main view, which a remote host updates by calling its
 * remotable setters with Bundles. setAirData is the full update: it stores the temperature, city,
 * AQI and alert fields and restyles for simple or day/night mode. It then compares the new alert
 * text with oldAlertText to hide the alert, show it, keep it or keep it hidden, animating the
 * first two. setLiveData is a lighter refresh that reuses the simple mode flag and colors left by
 * the last setAirData. While onWidgetStateChange reports a launcher animation, setAirData only
 * stores its bundle, which is replayed when that state ends, and onMeasure picks a style from the
 * measured size and hands it to dayView.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.DescriptionCreator;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import app.logger.EffectUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;

/**
 * 每天天气主视图
 */
@RemoteViews.RemoteView
public class DailyLayout extends LinearLayout implements IVivoWidgetBase {
    private static final String TAG = "DailyLayout";
    public BlurAnimTextView airTextView;
    /**
     * True after setAirData when the latest alert text is non-empty; cleared at the start of each
     * alert comparison.
     */
    public boolean mIsAlertShow = false;
    Context mContext;
    private BlurAnimTextView dayCityName;
    private TextView alertTextView;
    private LinearLayout alertParent;
    LinearLayout alertWarnParent;
    private ImageView lineIndicator;
    private DailyForecastScrollView mDailyForecastScrollView;
    private LinearLayout mDayListItemParent;
    private MotionNumberTextView currentTemp;
    private DayView dayView;
    private RelativeLayout liveParent;
    private int unit;
    private ImageView dayCityLocalIcon;
    private String temp;
    private String condition;
    String cityName = "";
    String cityID = "";
    boolean isForeign = false;
    String alertContent = "";
    String alertUrl = "";
    private String alertDesEn = "";
    private boolean isChineseLanguage = true;
    private boolean isCanSetAlert = true;
    private boolean isCanSetData = true;
    private int alertTextViewHeight = 0;
    private int airTextViewHeight = 0;
    private ImageView alertIconView;
    private RelativeLayout mAlertIconBgView;
    private ImageView alertIconOverseas;
    private float alertStartTextWidth = 0.0F;
    private ValueAnimator mHideAlertValueAnimator;
    private boolean isSimpleMode;
    private String oldCityName = "";
    private boolean isDay = true;
    private boolean isLocal = false;
    /**
     * Icon bitmap from the last data bundle; when null, the locate icon keeps whatever image it
     * already shows.
     */
    private Bitmap mLocateIcon;
    /**
     * Simple mode colors set only by setAirData; setLiveData draws with them without reading new
     * values.
     */
    private int mSimpleMainColor;
    private int mSimpleForceColor;
    private int mWidth;
    private int mHeight;
    private int tempSize;
    private int symbolSize;
    private int conditionSize;
    private int conditionY;
    private int aqiStartSize;
    private int aqiEndSize;
    /**
     * Alert text from the last setAirData, replaced by the English description when the language
     * is not Chinese and one is given.
     */
    private String alertText = "";
    private String alertTypeSimple = "";
    private String alertType = "";
    private String alertLevel = "";
    private String aqi = "";
    /**
     * Alert text kept from the previous setAirData; whether it and alertText are empty decides
     * which alert transition runs.
     */
    private String oldAlertText = "";
    /**
     * Starts at -1, which no computed style equals, so the first onMeasure always pushes a style
     * to dayView.
     */
    private int oldWidgetStyle = -1;
    int mNewBg = -1;
    /**
     * Guards that make startShowAlertAnimator and startHideAlertAnimator return early while their
     * own animation is in progress.
     */
    boolean mIsWarningAreaShowAnimating = false;
    boolean mIsWarningAreaHideAnimating = false;
    ValueAnimator mShowAlertValueAnimator;
    /**
     * 0, 1 or 2, chosen in onMeasure from the measured size.
     */
    private int widgetStyle = 0;
    /**
     * Set and cleared by onWidgetStateChange; while true, setAirData stores its bundle in
     * mLastDataBundle instead of applying it.
     */
    private boolean isLauncherAnimating = false;
    /**
     * Newest bundle deferred during a launcher animation; a later bundle replaces an earlier one,
     * and it is replayed once.
     */
    private Bundle mLastDataBundle;
    private boolean mIsOpenMY = false;
    private float changeValue = 0;
    private float alertTextWidth = 0;

    /**
     * Every constructor wraps the context with AppUtils.disableDisplayDpiChange, for both the
     * superclass and mContext, so resources and dp conversions use the same context.
     */
    public DailyLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DailyLayout(Context context, AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context), attrs);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DailyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public DailyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * 动态设置预警背景
     */
    private void setAlertBack() {
        LogUtils.logInfo(TAG, "setBackgroundView:" + isSimpleMode);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, 3));
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        if (isSimpleMode) {
            // 76 of 255 alpha leaves the simple mode fore color about 30% opaque; otherwise the
            // day or night resource color is picked by isDay from the last setAirData.
            gradientDrawable.setColor(ColorUtils.setAlphaComponent(mSimpleForceColor, 76));
        } else {
            if (isDay) {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color));
            } else {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_widget_2x2_alert_back_night_color));
            }
        }
        alertWarnParent.setBackground(gradientDrawable);
    }


    /**
     * 根据城市名称设置icon的visibility
     */
    private void setLocateIconVisibility(String cityName, boolean show, float finalAlpha) {
        // Measures the city name now shown and the incoming one with a copy of the view's text
        // paint at its text size, so the icon's end margin can track the text width. Without a
        // paint both widths stay 0 and the margin is just 2dp.
        String curCityName = dayCityName.getCurrentText();
        //获取新旧城市名称的长度
        int oldTextWidth = 0;
        int newTextWidth = 0;
        if (dayCityName.getTextPaint() != null) {
            Paint paint = new Paint();
            paint.set(dayCityName.getTextPaint());
            paint.setTextSize(dayCityName.getTextSize());
            if (!TextUtils.isEmpty(curCityName)) {
                oldTextWidth = (int) paint.measureText(curCityName, 0, curCityName.length());
            }
            if (!TextUtils.isEmpty(cityName)) {
                newTextWidth = (int) paint.measureText(cityName, 0, cityName.length());
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dayCityLocalIcon.getLayoutParams();
        LogUtils.logInfo(TAG, "newCityName: " + cityName + ", newTextWidth: " + newTextWidth + ", curCityName: " + curCityName + ", oldTextWidth: " + oldTextWidth + ", finalAlpha: " + finalAlpha);
        if (show) {
            // The end margin is the new name's width plus 2dp, placing the icon just past the
            // name. Example: a name measuring 60px with 2dp converting to 6px gives a 66px margin.
            layoutParams.setMarginEnd(newTextWidth + AppUtils.dpToPx(mContext, 2));
            dayCityLocalIcon.setLayoutParams(layoutParams);
            // A hidden or fully transparent icon fades in from alpha 0 to finalAlpha; an icon
            // already showing just takes finalAlpha and the bitmap without animating.
            if (dayCityLocalIcon.getVisibility() == View.GONE || dayCityLocalIcon.getAlpha() == 0f) {
                dayCityLocalIcon.setVisibility(VISIBLE);
                dayCityLocalIcon.setAlpha(0f);
                if (mLocateIcon != null) {
                    dayCityLocalIcon.setImageBitmap(mLocateIcon);
                }
                //执行出现动画
                EffectUtils.animateScaleIn(dayCityLocalIcon, finalAlpha);
            } else {
                dayCityLocalIcon.setVisibility(VISIBLE);
                dayCityLocalIcon.setAlpha(finalAlpha);
                if (mLocateIcon != null) {
                    dayCityLocalIcon.setImageBitmap(mLocateIcon);
                }
            }
        } else {
            // When hiding, the margin follows the old name, since that text is still on screen
            // while the icon leaves.
            layoutParams.setMarginEnd(oldTextWidth + AppUtils.dpToPx(mContext, 2));
            dayCityLocalIcon.setLayoutParams(layoutParams);
            // Only an icon fully shown at finalAlpha gets the exit effect; any other state, such
            // as one partway through a fade, is hidden at once.
            if (dayCityLocalIcon.getVisibility() == VISIBLE && dayCityLocalIcon.getAlpha() == finalAlpha) {
                EffectUtils.animateRenderEffect(dayCityLocalIcon);
            } else {
                dayCityLocalIcon.setVisibility(GONE);
            }
        }
    }


    /**
     * The flag keeps repeated updates from restarting a hide that is already running. Below API
     * 31, where the blur animation is skipped, the alert is hidden at once and the flag cleared.
     */
    private void startHideAlertAnimator() {
        if (mIsWarningAreaHideAnimating) {
            return;
        }
        mIsWarningAreaHideAnimating = true;
        LogUtils.logInfo(TAG, "startHideAlertAnimator");
        // A one-element array hands the update and lifecycle listeners the same slot holding the
        // blur effect.
        final RenderEffect[] renderEffect = {null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            alertWarnParent.setRenderEffect(renderEffect[0]);
            // The animator runs 0 to 1 over 600 ms through a spring interpolator; each frame goes
            // to DailyLayoutBlurUpdateListener and lifecycle events to
            // DailyLayoutHideAlertListener.
            mHideAlertValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mHideAlertValueAnimator.setDuration(600); //设置动画时长
            final SpringInterpolator2 interpolator = new SpringInterpolator2(0.0f, 1.0f,
                    0.6f, 0.0f, 1);
            interpolator.setMinimumVisibleChange(0.000001f);
            interpolator.setStartVelocity(0);
            mHideAlertValueAnimator.setInterpolator(interpolator);
            mHideAlertValueAnimator.addUpdateListener(new DailyLayoutBlurUpdateListener(this, renderEffect));
            mHideAlertValueAnimator.addListener(new DailyLayoutHideAlertListener(this, renderEffect));
            mHideAlertValueAnimator.start();
            // A separate delayed action is posted on the alert view to run 200 ms after the
            // animator starts.
            alertWarnParent.postDelayed(new DelayedActionRunnable(this, 7), 200);
        } else {
            // The AQI text also returns to full alpha in the same step.
            alertWarnParent.setVisibility(GONE);
            airTextView.setTextViewAlpha(1.0f);
            mIsWarningAreaHideAnimating = false;
        }
    }

    /**
     * Same guard as the hide path. Below API 31 the alert parent is shown at once and the flag
     * cleared.
     */
    private void startShowAlertAnimator() {
        if (mIsWarningAreaShowAnimating) {
            return;
        }
        mIsWarningAreaShowAnimating = true;
        LogUtils.logInfo(TAG, "startShowAlertAnimator");
        final RenderEffect[] renderEffect = {null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The AQI text leaves with its own animation while the alert starts blurred, at 70%
            // scale and fully transparent; the runnable posted 200 ms later receives the same
            // effect slot.
            airTextView.goneWithAnim();
            alertWarnParent.setVisibility(VISIBLE);
            renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            alertWarnParent.setRenderEffect(renderEffect[0]);
            alertWarnParent.setScaleX(0.7f);
            alertWarnParent.setScaleY(0.7f);
            alertWarnParent.setAlpha(0);
            alertWarnParent.postDelayed(new DailyLayoutShowAlertRunnable(this, renderEffect), 200);
        } else {
            alertWarnParent.setVisibility(VISIBLE);
            alertWarnParent.setScaleX(1.0f);
            alertWarnParent.setScaleY(1.0f);
            alertWarnParent.setAlpha(1.0f);
            airTextView.setTextViewAlpha(0.0f);
            mIsWarningAreaShowAnimating = false;
        }

    }


    /**
     * Applies per-layout text sizes, margins and icon sizes to the alert, AQI and city views, then
     * sets the alert row's top margin.
     */
    private void updateLayoutParamMargin() {
        // Layout 5 uses the 6x5 dimensions; every other layout value uses the 6x4 ones. Text sizes
        // pass through VivoBlurFontUtils.limitSpValue with level 4.
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            alertTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.alert_6x5_text_size)));
            AppUtils.setLeftRightMargin(alertWarnParent, 0, getResources().getDimensionPixelSize(R.dimen.alert_parent_6x5_margin_right));
            AppUtils.setMarginEnd(airTextView, getResources().getDimensionPixelSize(R.dimen.air_textview_6x5_margin_right));
            AppUtils.setViewSize(alertIconView, getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_height));
            airTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_aqi_text_6x5_size)));
            dayCityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_city_6x5_text)));
            AppUtils.setViewSize(dayCityLocalIcon, getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x5_height));
        } else {
            alertTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.alert_6x4_text_size)));
            AppUtils.setLeftRightMargin(alertWarnParent, 0, getResources().getDimensionPixelSize(R.dimen.alert_parent_6x4_margin_right));
            AppUtils.setMarginEnd(airTextView, getResources().getDimensionPixelSize(R.dimen.air_textview_6x5_margin_right));
            AppUtils.setViewSize(alertIconView, getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_height));
            //字体设置
            airTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_aqi_text_6x4_size)));
            dayCityName.setTextSize(TypedValue.COMPLEX_UNIT_SP, VivoBlurFontUtils.limitSpValue(mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_city_6x4_text)));
            AppUtils.setViewSize(dayCityLocalIcon, getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x4_width), getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x4_height));
        }
        // At system font level 4 or above the alert row moves 3dp further down. Example: a 30px
        // dimension with 3dp converting to 9px gives a 39px top margin.
        if (VivoBlurFontUtils.getSysFontLevel(mContext) >= 4) {
            //预警第二行
            AppUtils.setTopMargin(alertWarnParent, getResources().getDimensionPixelSize(R.dimen.hour_layout_topright_secondrow_margintop) + AppUtils.dpToPx(mContext, 3));
        } else {
            //预警第二行
            AppUtils.setTopMargin(alertWarnParent, getResources().getDimensionPixelSize(R.dimen.hour_layout_topright_secondrow_margintop));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits before the action is matched against ACTION_DOWN.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // A down outside the forecast scroll view, in raw screen coordinates, sends a
                // request to intercept horizontal but not vertical scrolling for this provider;
                // downs inside the scroll view send nothing, so it can scroll. Every event still
                // reaches super.
                if (!AppUtils.isPointInView(mDailyForecastScrollView, x, y)) {
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putInt("widgetId", -1);
                    paramsBundle.putBoolean("horizontal_intercepted", true);
                    paramsBundle.putBoolean("vertical_intercepted", false);
                    paramsBundle.putString("provider", AppUtils.weatherAppWidgetProvider.flattenToString());
                    WidgetUtils.disableHorizontalVerticalScroll(this, paramsBundle);
                }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // This view supplies no deep shortcut data.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Live temperature and condition sizes come from the theme; the AQI start and end sizes
        // and the condition offset are fixed at 10, 8 and 8.
        tempSize = WidgetTheme.getInstance(mContext).liveTempLayoutTextSize;
        symbolSize = WidgetTheme.getInstance(mContext).liveTempSymbolTextSize;
        conditionSize = WidgetTheme.getInstance(mContext).liveConditionTextSize;
        WidgetTheme.getInstance(mContext);
        aqiStartSize = 10;

        WidgetTheme.getInstance(mContext);
        aqiEndSize = 8;

        WidgetTheme.getInstance(mContext);
        conditionY = 8;

        mDailyForecastScrollView = findViewById(R.id.daily_forecast_scroll_view);

        // The AQI and city views both use blur animation type 1.
        airTextView = findViewById(R.id.day_aqi_text);
        airTextView.setBlurAnimType(1);
        airTextView.setTextViewGravity(Gravity.END);
        //预警
        alertIconView = findViewById(R.id.day_weather_widget_warning_icon);
        mAlertIconBgView = findViewById(R.id.alert_icon_bg);

        alertTextView = findViewById(R.id.day_weather_widget_warning_text);
        alertWarnParent = findViewById(R.id.day_weather_widget_warning);

        //城市
        dayCityName = findViewById(R.id.day_city_text);
        dayCityName.setBlurAnimType(1);
        // The city name aligns to START under a right-to-left layout and to END otherwise.
        if (AppUtils.isRtlLayout()) {
            dayCityName.setTextViewGravity(Gravity.START);
        } else {
            dayCityName.setTextViewGravity(Gravity.END);
        }

        dayCityLocalIcon = findViewById(R.id.day_city_local_icon);

        lineIndicator = findViewById(R.id.line_indicator2);

        //当前时间的温度
        currentTemp = findViewById(R.id.day_live_temp_image);
        //当前时间布局
        liveParent = findViewById(R.id.day_live_parent);
        //天气背景图
        dayView = findViewById(R.id.day_view);

        alertParent = findViewById(R.id.day_aqi_parent);
        // Outside overseas builds, fonts are capped by VivoBlurFontUtils. Overseas builds use fixed dp
        // sizes instead, so their text does not follow the system font scale.
        if (!AppUtils.isOverseas) {
            AppUtils.setSystemFont(alertTextView, 700, 9, true);
            VivoBlurFontUtils.limitFontSize(mContext, airTextView.getFirstTextView());
            VivoBlurFontUtils.limitFontSize(mContext, airTextView.getSecondTextView());
            VivoBlurFontUtils.limitFontSize(mContext, alertTextView);
            VivoBlurFontUtils.limitFontSize(mContext, dayCityName.getFirstTextView());
            VivoBlurFontUtils.limitFontSize(mContext, dayCityName.getSecondTextView());
            WidgetTheme.getInstance(mContext);
        } else {
            dayCityName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
            airTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are read from the specs, not the measured result. Height under 214dp gives style
        // 0; at or above it, width of at least 264dp gives 2, else height of at least 226dp gives
        // 1, else 0. Example: 230dp high and 250dp wide gives 1; 220dp high and 270dp wide gives
        // 2.
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WidgetTheme.getInstance(mContext);
        if (newHeight >= AppUtils.dpToPx(mContext, 214)) {
            if (newWidth >= AppUtils.dpToPx(mContext, 264)) {
                widgetStyle = 2;
            } else if (newHeight >= AppUtils.dpToPx(mContext, 226)) {
                widgetStyle = 1;
            } else {
                widgetStyle = 0;
            }
        } else {
            widgetStyle = 0;
        }
        // dayView is told only when the style changes, so repeated measures do not re-apply it.
        if (widgetStyle != oldWidgetStyle) {
            dayView.setWidgetStyle(widgetStyle);
            oldWidgetStyle = widgetStyle;
        }
    }

    @Override
    public void updateWidgetId(int id) {

    }

    @Override
    public void onWidgetColorChange(String color, Bundle bundle) {

    }

    @Override
    public void onWidgetStateChange(int status, Bundle bundle) {
        StringHelper.logWithValue(status, "onWidgetStateChange status = ", TAG);
        // Status 40 starts deferring setAirData and drops any bundle stored before it; 41 stops
        // deferring and replays the last bundle received in between, if any. Every status, these
        // two included, is also forwarded to DetectManager.
        if (status == 40) {
            isLauncherAnimating = true;
            mLastDataBundle = null;
        } else if (status == 41) {
            isLauncherAnimating = false;
            if (mLastDataBundle != null) {
                setAirData(mLastDataBundle);
            }
        }
        DetectManager.getInstance().notifyWidgetStateChange(status, bundle);
    }

    /**
     * 点击跳转
     */

    @RemotableViewMethod
    public void setClickToWeather(Bundle params) {
        // A null params bundle leaves both area id and city empty. The whole layout and dayView
        // get listeners with the same area and city but different action codes, 1 and 0.
        String areaId = "";
        String cityName = "";
        if (params != null) {
            areaId = params.getString("area_id", "");
        }
        if (params != null) {
            cityName = params.getString("city", "");
        }

        setOnClickListener(new ClickActionListener(this, areaId, cityName, 1));
        dayView.setOnClickListener(new ClickActionListener(this, areaId, cityName, 0));
    }

    /**
     * 设置跳转
     */
    @RemotableViewMethod
    public void setAlertIconClick(Bundle params) {
        // params must be non-null. isForeign is forced true, and the alert parent gets a listener
        // with code 2 only when alert content is non-empty; otherwise any earlier listener stays.
        cityName = params.getString("KEY_CITY_NAME");
        cityID = params.getString("KEY_CITY_ID");
        isForeign = true;
        alertContent = params.getString("KEY_ALERT_CONTENT");
        alertUrl = params.getString("KEY_ALERT_URL");
        if (!TextUtils.isEmpty(alertContent)) {
            if (alertParent != null) {
                alertParent.setOnClickListener(new DailyClickListener(this, 2));
            }
        }
    }

    /**
     * 设置温度、空气质量及预警数据
     */
    @RemotableViewMethod
    public void setAirData(Bundle params) {
        StringHelper.logBoolean(new StringBuilder("setAirData isLauncherAnimating = "), isLauncherAnimating, TAG);
        // During a launcher animation the bundle is only stored, to be applied on status 41.
        if (isLauncherAnimating) {
            mLastDataBundle = params;
            return;
        }
        // Bundle.getString returns null for missing keys; the TextUtils.isEmpty checks below treat
        // null and empty alike.
        temp = params.getString("KEY_CURRENT_TEMP");
        condition = params.getString("KEY_CURRENT_CONDITION");
        unit = params.getInt("KEY_CURRENT_UNIT");
        isSimpleMode = params.getBoolean("KEY_IS_SIMPLE_MODE");
        mSimpleMainColor = params.getInt("KEY_SIMPLE_MAIN_COLOR");
        mSimpleForceColor = params.getInt("KEY_SIMPLE_FORE_COLOR");
        alertText = params.getString("KEY_ALERT_TEXT");
        alertLevel = params.getString("KEY_ALERT_LEVEL");
        alertType = params.getString("KEY_ALERT_TYPE");
        alertDesEn = params.getString("KEY_ALERT_EN");
        isChineseLanguage = params.getBoolean("KEY_IS_CHINESE");
        aqi = params.getString("KEY_AQI");
        cityName = params.getString("KEY_CITY_NAME");
        cityID = params.getString("KEY_CITY_ID");
        isForeign = params.getBoolean("KEY_FOREIGN");
        alertContent = params.getString("KEY_ALERT_CONTENT");
        alertUrl = params.getString("KEY_ALERT_URL");
        // The simple alert type is derived from the raw type, before the English substitution
        // below.
        alertTypeSimple = AppUtils.getSimpleAlertType(mContext, alertType);
        isDay = params.getBoolean("KEY_IS_DAY");
        isLocal = params.getBoolean("KEY_IS_LOCAL");
        mNewBg = params.getInt("KEY_IS_NEW_BG");
        mIsOpenMY = params.getBoolean("isOpenMY", false);
        mLocateIcon = params.getParcelable("BLUR_ANIM_LOCATE_ICON");
        if (currentTemp != null) {
            currentTemp.setData(temp, condition, unit, isDay, isSimpleMode, mSimpleMainColor, mSimpleForceColor, mIsOpenMY);
        }
        //城市名称
        dayCityName.setText(cityName);

        //有预警或预警消失时不显示动画
        if (TextUtils.isEmpty(alertText)) {
            // When an alert has just been cleared, the AQI is set without animation because the
            // hide animation reveals it; with no alert before or now, an AQI change animates.
            if (!TextUtils.isEmpty(oldAlertText)) {
                airTextView.setTextWithoutAnim(aqi);
            } else {
                airTextView.setText(aqi);
            }
        } else {
            // While an alert shows, the AQI view is faded out, so its text changes without
            // animation.
            airTextView.setTextWithoutAnim(aqi);
        }
        // The default color is set first and overridden in simple mode; blurAlpha becomes the
        // locate icon's final alpha.
        airTextView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
        float blurAlpha = 0.75f;
        if (isSimpleMode) {
            airTextView.setTextColor(mSimpleMainColor);
            dayCityName.setTextColor(mSimpleMainColor);
            dayCityName.setAlpha(0.6f);
            dayCityLocalIcon.setColorFilter(mSimpleMainColor);
            blurAlpha = 0.6f;
        } else {
            dayCityName.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            dayCityName.setAlpha(0.75f);
            // In overseas builds with mIsOpenMY set, the icon keeps its existing color filter.
            if (!(AppUtils.isOverseas && mIsOpenMY)) {
                dayCityLocalIcon.setColorFilter(mContext.getColor(R.color.day_high_temp_color));
            }
        }
        setLocateIconVisibility(cityName, isLocal, blurAlpha);
        // Outside Chinese with an English description, both texts become that description, so an
        // alertDesEn of "Heavy Rain" sets alertText and alertTypeSimple to it; otherwise a
        // non-empty simple type gets the append_alert string added.
        if (!isChineseLanguage && !TextUtils.isEmpty(alertDesEn)) {
            alertText = alertDesEn;
            alertTypeSimple = alertText;
        } else if (!TextUtils.isEmpty(alertTypeSimple)) {
            alertTypeSimple = alertTypeSimple + mContext.getString(R.string.append_alert);
        }
        //预警背景
        if (!TextUtils.isEmpty(alertText)) {

            // Clearing the blur and resetting scale and alpha undoes leftovers from an earlier
            // animation; if this update starts the show animation, that sets them again.
            if (alertWarnParent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    RenderEffectUtils.clearLayoutRenderEffect(alertWarnParent);
                }
                alertWarnParent.setScaleX(1f);
                alertWarnParent.setScaleY(1f);
                alertWarnParent.setAlpha(1f);
            }
            alertIconView.clearColorFilter();
            alertIconView.setImageDrawable(AppUtils.getInstance(mContext).getAlertIcon(alertType));
            alertTextView.setTextColor(mContext.getColor(R.color.weather_back_color));
            // The icon background takes the level color only when it is a GradientDrawable; simple
            // mode then replaces it with the main color and sets the drawable to 153 of 255 alpha.
            int color = AppUtils.getInstance(mContext).getAlertColor(alertLevel);
            Drawable alertIcon = mAlertIconBgView.getBackground();
            if (alertIcon instanceof GradientDrawable) {
                ((GradientDrawable) alertIcon).setColor(color);
            }
            setAlertBack();
            if (isSimpleMode) {
                //变为简约模式
                alertIconView.setColorFilter(mSimpleMainColor);
                alertTextView.setTextColor(mSimpleMainColor);
                if (alertIcon instanceof GradientDrawable) {
                    ((GradientDrawable) alertIcon).setColor(mSimpleMainColor);
                }
                alertIcon.setAlpha(153);
            }

            // Foreign cities show the full alert text; others show the short type.
            if (isForeign) {
                alertTextView.setText(alertText);
            } else {
                alertTextView.setText(alertTypeSimple);
            }
            alertWarnParent.setOnClickListener(new DailyClickListener(this, 0));
        }
        //从有预警到无预警，要动画
        this.mIsAlertShow = false;
        if (TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(oldAlertText)) {
            if (mShowAlertValueAnimator != null) {
                if (mShowAlertValueAnimator.isRunning()) {
                    mShowAlertValueAnimator.cancel();
                }
            }
            startHideAlertAnimator();
        } else if (!TextUtils.isEmpty(alertText) && TextUtils.isEmpty(oldAlertText)) {
            //从无预警到有预警，要动画
            mIsAlertShow = true;
            if (mHideAlertValueAnimator != null) {
                if (mHideAlertValueAnimator.isRunning()) {
                    mHideAlertValueAnimator.cancel();
                }
            }
            startShowAlertAnimator();
        } else if (!TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(oldAlertText)) {
            //从有预警到有预警
            mIsAlertShow = true;
            airTextView.setTextViewAlpha(0f);
        } else if (TextUtils.isEmpty(alertText) && TextUtils.isEmpty(oldAlertText)) {
            alertWarnParent.setAlpha(0f);
            airTextView.setTextViewAlpha(1f);
        }
        // Stored after any English substitution, so the next update compares against what was
        // shown.
        oldAlertText = alertText;
        // The spoken description joins the formatted temperature with the description_temp_unit
        // string, the condition, the AQI and city as now displayed, and the alert text.
        liveParent.setContentDescription(DescriptionCreator.createWeatherDescription(mContext, AppUtils.formatTemperature(unit, temp) + getResources().getString(R.string.description_temp_unit), condition, airTextView.getText().toString(), dayCityName.getText().toString(), alertText));
        LogUtils.logInfo(TAG, "updateAirOrAlert end" + alertText);
    }

    /**
     * 设置指示条背景
     */
    @RemotableViewMethod
    public void setLineIndicatorBackGround(Bundle params) {
        // Reads its own KEY_ISDAY key, not KEY_IS_DAY, and changes none of the fields that
        // setAirData sets. Simple mode uses the fore color at 153 of 255 alpha, 60% opaque.
        boolean day = params.getBoolean("KEY_ISDAY");
        boolean simpleMode = params.getBoolean("KEY_IS_SIMPLE_MODE");
        int simpleForeColor = params.getInt("KEY_SIMPLE_FORE_COLOR");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, 1));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (simpleMode) {
            gradientDrawable.setColor(ColorUtils.setAlphaComponent(simpleForeColor, 153));
        } else {
            if (day) {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_pulley_day_color));
            } else {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_pulley_night_color));
            }
        }
        if (lineIndicator != null) {
            lineIndicator.setImageDrawable(gradientDrawable);
        }
    }

    /**
     * 温度刷新
     */
    @RemotableViewMethod
    public void setLiveData(Bundle bundle) {
        // Alert text, level and type and the simple mode colors are not read here, so the
        // temperature is drawn with isSimpleMode and the colors from the last setAirData. The open
        // flag comes from KEY_IS_OPEN_MY, where setAirData reads isOpenMY.
        temp = bundle.getString("KEY_CURRENT_TEMP");
        condition = bundle.getString("KEY_CURRENT_CONDITION");
        unit = bundle.getInt("KEY_CURRENT_UNIT");
        isChineseLanguage = bundle.getBoolean("KEY_IS_CHINESE");
        aqi = bundle.getString("KEY_AQI");
        cityName = bundle.getString("KEY_CITY_NAME");
        cityID = bundle.getString("KEY_CITY_ID");
        isForeign = bundle.getBoolean("KEY_FOREIGN");
        alertContent = bundle.getString("KEY_ALERT_CONTENT");
        isDay = bundle.getBoolean("KEY_IS_DAY");
        isLocal = bundle.getBoolean("KEY_IS_LOCAL");
        mNewBg = bundle.getInt("KEY_IS_NEW_BG");
        mLocateIcon = bundle.getParcelable("BLUR_ANIM_LOCATE_ICON");
        mIsOpenMY = bundle.getBoolean("KEY_IS_OPEN_MY");
        //当前时间的温度
        if (currentTemp != null) {
            currentTemp.setData(temp, condition, unit, isDay, isSimpleMode, mSimpleMainColor, mSimpleForceColor, mIsOpenMY);
        }
        if (dayCityName != null) {
            dayCityName.setText(cityName);
        }
        //更新空气质量
        if (airTextView != null) {
            // This uses setText, not setTextWithoutAnim, whatever the alert state.
            airTextView.setText(aqi);
        }
        // The final icon alpha is fixed at 0.75, the value setAirData uses outside simple mode.
        setLocateIconVisibility(cityName, isLocal, 0.75f);

        // Non-empty alert content gives the alert parent a listener with code 1, replacing any
        // code 2 listener that setAlertIconClick set.
        if (!TextUtils.isEmpty(alertContent)) {
            if (alertParent != null) {
                alertParent.setOnClickListener(new DailyClickListener(this, 1));
            }
        }

        if (liveParent != null) {
            // Unit 1 selects the Fahrenheit description string; any other value uses
            // description_temp_unit.
            liveParent.setContentDescription(DescriptionCreator.createDescription(mContext, AppUtils.formatTemperature(unit, temp) + mContext.getString(unit == 1 ? R.string.description_temp_fahrenheit : R.string.description_temp_unit), condition, dayCityName.getText().toString()));
        }
        LogUtils.logInfo(TAG, "setLiveData end cityName:" + cityName + ",mIsAlertShow:" + mIsAlertShow + ",alertText:" + alertText + ",oldAlertText:" + oldAlertText + ",aqi:" + aqi);
    }
}
