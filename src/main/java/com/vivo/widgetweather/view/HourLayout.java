/*
 * Hosts an hourly weather widget that shows the current temperature, a city name with an optional
 * locate icon, an air quality line, and a weather alert chip that trades places with the air line
 * through blur-and-scale animations. After inflation, onFinishInflate binds the child views and
 * sizes their text. onMeasure derives a style from the measured size and passes it to the hour
 * view. Data arrives through the remotable setters setAirData and setLiveData, which copy bundle
 * values into fields and refresh the views. setAirData also compares the new alert text with
 * oldAlertText to choose whether to animate the chip in, animate it out, or leave it. While the
 * launcher reports state 40, setAirData bundles are parked in mLastDataBundle and replayed when
 * state 41 arrives.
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
import com.vivo.widgetweather.DescriptionCreator;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;

/**
 * The RemoteView annotation lets this layout class be inflated inside RemoteViews, which is how
 * the remotable setters below get invoked.
 */
@RemoteViews.RemoteView
public class HourLayout extends LinearLayout implements IVivoWidgetBase {
    private static final String TAG = "HourLayout";
    /**
     * Holds the air quality text; its alpha is set to 0 while the alert chip is shown and back to
     * 1 when the chip goes away.
     */
    public BlurAnimTextView airTextView;
    private BlurAnimImageView alertIconOversea;
    private ImageView alertIconView;
    private LinearLayout alertParent;
    private TextView alertTextView;
    private int aqiEndSize;
    private int aqiStartSize;
    private RelativeLayout aqiparent;
    private String condition;
    private int conditionSize;
    private int conditionY;
    private MotionNumberTextView currentTemp;
    private ImageView hourCityLocalIcon;
    private BlurAnimTextView hourCityName;
    private HourView hourView;
    private boolean isSimpleMode;
    private RelativeLayout liveParent;
    private RelativeLayout mAlertIconBgView;
    /**
     * A new animator is built on each hide run on API 31 and newer. setAirData cancels it if it is
     * still running when a show starts.
     */
    private ValueAnimator mHideAlertValueAnimator;
    private HourForecastScrollView mHourForecastScrollView;
    /**
     * Holds the most recent setAirData bundle received while the launcher is animating. State 40
     * clears it and state 41 replays it; it is not cleared on 41.
     */
    private Bundle mLastDataBundle;
    /**
     * Comes from the data bundle and is applied to the locate icon only when it is non-null, so a
     * missing bitmap keeps whatever image the icon already had.
     */
    private Bitmap mLocateIcon;
    /**
     * Alert chip container; its scale, alpha, background and render effect are driven by
     * setAirData and the show and hide animators.
     */
    LinearLayout alertWarnParent;
    /**
     * setAirData cancels this animator if it is running before it starts a hide, so the two
     * transitions do not run together.
     */
    ValueAnimator mShowAlertValueAnimator;
    /**
     * Used at alpha 76 of 255 for the alert chip background in simple mode.
     */
    private int mSimpleForceColor;
    /**
     * Simple-mode colour applied to the air text, the city name, the locate icon tint and the
     * alert icon and text.
     */
    private int mSimpleMainColor;
    private int symbolSize;
    private String temp;
    private int tempSize;
    private int unit;
    private int widgetHeight;
    /**
     * These defaults are replaced by Bundle.getString results, which can be null; every check
     * below uses TextUtils.isEmpty, which treats null and "" alike.
     */
    private String alertText = "";
    private String alertType = "";
    private String alertLevel = "";
    private String aqi = "";
    /**
     * Alert text from the previous setAirData call. Whether this value and the new one are empty
     * selects one of four chip transitions.
     */
    private String oldAlertText = "";
    private String oldCityName = "";
    String cityName = "";
    String cityID = "";
    boolean isForeign = false;
    private boolean isLocal = false;
    private boolean isDay = true;
    String alertContent = "";
    String alertUrl = "";
    private String alertTypeSimple = "";
    private String alertDesEn = "";
    private boolean isChineseLanguage = true;
    private boolean isCanSetAlert = true;
    private boolean isCanSetData = true;
    private int alertTextViewHeight = 0;
    private int airTextViewHeight = 0;
    private float changeValue = 0.0f;
    private float alertTextWidth = 0.0f;
    private float alertStartTextWidth = 0.0f;
    /**
     * Set to 0, 1 or 2 by onMeasure.
     */
    private int widgetStyle = 0;
    /**
     * Starts at -1, which no computed style equals, so the first measure always pushes a style to
     * hourView.
     */
    private int oldWidgetStyle = -1;
    int mNewBg = -1;
    /**
     * Each of these two flags keeps its animator from being started again while the same
     * transition is already under way.
     */
    boolean mIsWarningAreaShowAnimating = false;
    boolean mIsWarningAreaHideAnimating = false;
    /**
     * Reset to false on each setAirData call and set to true whenever the new alert text is
     * non-empty.
     */
    public boolean mIsAlertShow = false;
    private boolean isLauncherAnimating = false;
    /**
     * Set only by setLiveData. It is passed to the temperature view and, when overseas, stops
     * setAirData from tinting the locate icon in non-simple mode.
     */
    private boolean mIsOpenMY = false;
    Context mContext = null;

    /**
     * Each constructor passes the superclass and mContext a context obtained through
     * AppUtils.disableDisplayDpiChange. Resource lookups through getResources and through mContext
     * therefore both use a wrapped context.
     */
    public HourLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public HourLayout(Context context, AttributeSet attributeSet) {
        super(AppUtils.disableDisplayDpiChange(context), attributeSet);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public HourLayout(Context context, AttributeSet attributeSet, int i) {
        super(AppUtils.disableDisplayDpiChange(context), attributeSet, i);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public HourLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(AppUtils.disableDisplayDpiChange(context), attributeSet, i, i2);
        this.mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Builds a fresh rounded background for the alert chip on every call. The colour is chosen
     * from simple mode first and then from day or night.
     */
    private void setAlertBack() {
        LogUtils.logInfo(TAG, "setBackgroundView:" + this.isSimpleMode);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(this.mContext, 3.0f));
        // Type 1 is GradientDrawable.RADIAL_GRADIENT. setColor below gives a single solid colour,
        // so the fill is uniform.
        gradientDrawable.setGradientType(1);
        if (!this.isSimpleMode) {
            if (this.isDay) {
                gradientDrawable.setColor(this.mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color));
            } else {
                gradientDrawable.setColor(this.mContext.getColor(R.color.weather_widget_2x2_alert_back_night_color));
            }
        } else {
            // An alpha of 76 is about 30 percent opacity of the simple-mode foreground colour.
            gradientDrawable.setColor(ColorUtils.setAlphaComponent(this.mSimpleForceColor, 76));
        }
        this.alertWarnParent.setBackground(gradientDrawable);
    }

    /**
     * Places the locate icon just before the end-aligned city text by setting its end margin to 2
     * dp plus a measured text width. For a local city it uses the new name's width and fades the
     * icon in. Otherwise it uses the width of the text still on screen. Example: a 60 px name at
     * 3x density gives a margin of 6 + 60 = 66 px.
     */
    private void setLocateIconVisibility(String str, boolean z, float f) {
        int i;
        int i2;
        String currentText = this.hourCityName.getCurrentText();
        if (this.hourCityName.getTextPaint() != null) {
            // Works on a copy of the text paint, so changing the text size here does not touch the
            // paint the city view draws with.
            Paint paint = new Paint();
            paint.set(this.hourCityName.getTextPaint());
            paint.setTextSize(this.hourCityName.getTextSize());
            if (!TextUtils.isEmpty(currentText)) {
                i = (int) paint.measureText(currentText, 0, currentText.length());
            } else {
                i = 0;
            }
            if (!TextUtils.isEmpty(str)) {
                i2 = (int) paint.measureText(str, 0, str.length());
            } else {
                i2 = 0;
            }
        } else {
            i = 0;
            i2 = 0;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.hourCityLocalIcon.getLayoutParams();
        LogUtils.logInfo(TAG, "newCityName: " + str + ", newTextWidth: " + i2 + ", curCityName: " + currentText + ", oldTextWidth: " + i + ", finalAlpha: " + f);
        // z is the is-local flag and f is the target alpha: 0.75 normally, 0.6 in simple mode.
        if (z) {
            layoutParams.setMarginEnd(AppUtils.dpToPx(this.mContext, 2.0f) + i2);
            this.hourCityLocalIcon.setLayoutParams(layoutParams);
            // A gone or fully transparent icon is reset to alpha 0 and scaled in toward f. An icon
            // already showing jumps straight to f with no animation.
            if (this.hourCityLocalIcon.getVisibility() == View.GONE || this.hourCityLocalIcon.getAlpha() == 0.0f) {
                this.hourCityLocalIcon.setVisibility(View.VISIBLE);
                this.hourCityLocalIcon.setAlpha(0.0f);
                Bitmap bitmap = this.mLocateIcon;
                if (bitmap != null) {
                    this.hourCityLocalIcon.setImageBitmap(bitmap);
                }
                EffectUtils.animateScaleIn(this.hourCityLocalIcon, f);
            } else {
                this.hourCityLocalIcon.setVisibility(View.VISIBLE);
                this.hourCityLocalIcon.setAlpha(f);
                Bitmap bitmap2 = this.mLocateIcon;
                if (bitmap2 != null) {
                    this.hourCityLocalIcon.setImageBitmap(bitmap2);
                }
            }
        } else {
            // The non-local path keeps the margin at the old text width, so an icon still showing
            // stays beside the outgoing name while it animates.
            layoutParams.setMarginEnd(AppUtils.dpToPx(this.mContext, 2.0f) + i);
            this.hourCityLocalIcon.setLayoutParams(layoutParams);
            // An icon that is not visible at exactly the target alpha is hidden at once. Only an
            // icon fully shown at f gets the render-effect animation.
            if (this.hourCityLocalIcon.getVisibility() != View.VISIBLE || this.hourCityLocalIcon.getAlpha() != f) {
                this.hourCityLocalIcon.setVisibility(View.GONE);
            } else {
                EffectUtils.animateRenderEffect(this.hourCityLocalIcon);
            }
        }
    }

    /**
     * The flag makes repeated calls no-ops while the hide animation is already running. The
     * animation itself only runs on API 31 and newer, because RenderEffect exists only there. On
     * older releases the chip is hidden at once and the flag is cleared.
     */
    private void startHideAlertAnimator() {
        if (this.mIsWarningAreaHideAnimating) {
            return;
        }
        this.mIsWarningAreaHideAnimating = true;
        LogUtils.logVerbose(TAG, "startHideAlertAnimator");
        // A one-element array lets this method, the update listener and the end listener share one
        // RenderEffect reference and replace it.
        final RenderEffect[] renderEffectArr = {null};
        if (Build.VERSION.SDK_INT >= 31) {
            // Creates a blur effect with DECAL tiling, so pixels outside the chip's bounds are not
            // sampled as edge repeats.
            renderEffectArr[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            this.alertWarnParent.setRenderEffect(renderEffectArr[0]);
            // Drives a 0 to 1 value over 600 ms. HourLayoutBlurUpdateListener and
            // HideAlertAnimatorListener both receive this layout and the shared effect array.
            this.mHideAlertValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.mHideAlertValueAnimator.setDuration(600L);
            // A spring interpolator starting from zero velocity. The minimum visible change of
            // 1e-6 sets how small a step the spring still treats as movement.
            com.torviria.animation.interpolator.SpringInterpolator2 interpolator = new com.torviria.animation.interpolator.SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
            interpolator.setMinimumVisibleChange(1.0E-6f);
            interpolator.setStartVelocity(0);
            this.mHideAlertValueAnimator.setInterpolator(interpolator);
            this.mHideAlertValueAnimator.addUpdateListener(new HourLayoutBlurUpdateListener(this, renderEffectArr));
            this.mHideAlertValueAnimator.addListener(new HideAlertAnimatorListener(this, renderEffectArr));
            this.mHideAlertValueAnimator.start();
            // A delayed action is posted on the chip 200 ms after the animator starts, so it runs
            // while the 600 ms hide is still in progress.
            this.alertWarnParent.postDelayed(new com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable(this, 8), 200L);
        } else {
            // Without RenderEffect the chip is hidden at once and the air line restored. The flag
            // is cleared here because no listener will clear it.
            this.alertWarnParent.setVisibility(View.GONE);
            this.airTextView.setTextViewAlpha(1.0f);
            this.mIsWarningAreaHideAnimating = false;
        }
    }

    /**
     * Brings the alert chip in and pushes the air line out. The flag blocks a second start while a
     * show is pending.
     */
    private void startShowAlertAnimator() {
        if (this.mIsWarningAreaShowAnimating) {
            return;
        }
        this.mIsWarningAreaShowAnimating = true;
        LogUtils.logVerbose(TAG, "startShowAlertAnimator");
        final RenderEffect[] renderEffectArr = {null};
        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31 and newer the air text leaves with its own animation. The chip starts
            // visible but transparent, blurred and at 70 percent scale.
            this.airTextView.goneWithAnim();
            this.alertWarnParent.setVisibility(View.VISIBLE);
            renderEffectArr[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            this.alertWarnParent.setRenderEffect(renderEffectArr[0]);
            this.alertWarnParent.setScaleX(0.7f);
            this.alertWarnParent.setScaleY(0.7f);
            this.alertWarnParent.setAlpha(0.0f);
            // After 200 ms AlertStartRunnable receives this layout and the shared effect array.
            // This method does not clear the show flag on this path.
            this.alertWarnParent.postDelayed(new AlertStartRunnable(this, renderEffectArr), 200L);
        } else {
            // Before API 31 the chip appears at full scale and alpha, the air text goes
            // transparent, and the flag is cleared at once.
            this.alertWarnParent.setVisibility(View.VISIBLE);
            this.alertWarnParent.setScaleX(1.0f);
            this.alertWarnParent.setScaleY(1.0f);
            this.alertWarnParent.setAlpha(1.0f);
            this.airTextView.setTextViewAlpha(0.0f);
            this.mIsWarningAreaShowAnimating = false;
        }
    }

    /**
     * Applies one of two dimension sets: the 6x5 set when the theme's currentDesktopLayout is 5,
     * and the 6x4 set otherwise. Every text size goes through VivoBlurFontUtils.limitSpValue with
     * level 4.
     */
    private void updateLayoutParamMargin() {
        if (WidgetTheme.getInstance(this.mContext).currentDesktopLayout == 5) {
            // The one-argument setTextSize uses sp, and unit 2 in the calls below is
            // TypedValue.COMPLEX_UNIT_SP, so all three sizes are in sp.
            this.alertTextView.setTextSize(VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.alert_6x5_text_size)));
            this.airTextView.setTextSize(2, VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_aqi_text_6x5_size)));
            this.hourCityName.setTextSize(2, VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_city_6x5_text)));
            AppUtils.setMarginEnd(this.alertWarnParent, getResources().getDimensionPixelSize(R.dimen.alert_parent_6x5_margin_right));
            AppUtils.setMarginEnd(this.airTextView, getResources().getDimensionPixelSize(R.dimen.air_textview_6x5_margin_right));
            AppUtils.setViewSize(this.alertIconView, getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_height));
            AppUtils.setViewSize(this.hourCityLocalIcon, getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x5_height));
        } else {
            this.alertTextView.setTextSize(VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.alert_6x4_text_size)));
            this.airTextView.setTextSize(2, VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_aqi_text_6x4_size)));
            this.hourCityName.setTextSize(2, VivoBlurFontUtils.limitSpValue(this.mContext, 4, getResources().getDimensionPixelSize(R.dimen.hour_city_6x4_text)));
            AppUtils.setMarginEnd(this.alertWarnParent, getResources().getDimensionPixelSize(R.dimen.alert_parent_6x4_margin_right));
            AppUtils.setMarginEnd(this.airTextView, getResources().getDimensionPixelSize(R.dimen.air_textview_6x4_margin_right));
            AppUtils.setViewSize(this.alertIconView, getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_width), getResources().getDimensionPixelSize(R.dimen.alert_icon_view_6x5_height));
            AppUtils.setViewSize(this.hourCityLocalIcon, getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x4_width), getResources().getDimensionPixelSize(R.dimen.day_local_icon_view_6x4_height));
        }
        // At system font level 4 or higher, the chip's top margin gets an extra 3 dp on top of the
        // second-row margin.
        if (VivoBlurFontUtils.getSysFontLevel(this.mContext) >= 4) {
            AppUtils.setTopMargin(this.alertWarnParent, AppUtils.dpToPx(this.mContext, 3.0f) + getResources().getDimensionPixelSize(R.dimen.hour_layout_topright_secondrow_margintop));
        } else {
            AppUtils.setTopMargin(this.alertWarnParent, getResources().getDimensionPixelSize(R.dimen.hour_layout_topright_secondrow_margintop));
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Masking with 0xff and comparing to 0 matches MotionEvent.ACTION_DOWN, so the check runs
        // once per gesture.
        if ((motionEvent.getAction() & 0xff) == 0) {
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            // Raw coordinates are screen-based, which is what isPointInView receives here.
            if (!AppUtils.isPointInView(this.mHourForecastScrollView, rawX, rawY)) {
                // A down outside the hourly scroll view sends a bundle with widgetId -1,
                // horizontal_intercepted true, vertical_intercepted false and this widget's
                // provider name. The event is then dispatched normally either way.
                Bundle bundle = new Bundle();
                bundle.putInt("widgetId", -1);
                bundle.putBoolean("horizontal_intercepted", true);
                bundle.putBoolean("vertical_intercepted", false);
                bundle.putString("provider", AppUtils.weatherAppWidgetProvider.flattenToString());
                WidgetUtils.disableHorizontalVerticalScroll(this, bundle);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WidgetTheme.getInstance(this.mContext);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        // The temperature, symbol and condition sizes come from the theme singleton. The AQI sizes
        // and condition offset are fixed at 10, 8 and 8.
        this.tempSize = WidgetTheme.getInstance(this.mContext).liveTempLayoutTextSize;
        this.symbolSize = WidgetTheme.getInstance(this.mContext).liveTempSymbolTextSize;
        this.conditionSize = WidgetTheme.getInstance(this.mContext).liveConditionTextSize;
        WidgetTheme.getInstance(this.mContext);
        this.aqiStartSize = 10;
        WidgetTheme.getInstance(this.mContext);
        this.aqiEndSize = 8;
        WidgetTheme.getInstance(this.mContext);
        this.conditionY = 8;
        this.mHourForecastScrollView = (HourForecastScrollView) findViewById(R.id.hour_line_scroll_view);
        this.airTextView = (BlurAnimTextView) findViewById(R.id.hour_aqi_text);
        this.airTextView.setBlurAnimType(1);
        // 8388613 is Gravity.END and 8388611 is Gravity.START. The city name uses START under an
        // RTL layout and END otherwise.
        this.airTextView.setTextViewGravity(8388613);
        this.alertIconView = (ImageView) findViewById(R.id.hour_weather_widget_warning_icon);
        this.mAlertIconBgView = (RelativeLayout) findViewById(R.id.alert_icon_bg);
        this.alertTextView = (TextView) findViewById(R.id.hour_weather_widget_warning_text);
        this.alertWarnParent = (LinearLayout) findViewById(R.id.hour_weather_widget_warning);
        this.hourCityName = (BlurAnimTextView) findViewById(R.id.hour_city_text);
        this.hourCityName.setBlurAnimType(1);
        if (AppUtils.isRtlLayout()) {
            this.hourCityName.setTextViewGravity(8388611);
        } else {
            this.hourCityName.setTextViewGravity(8388613);
        }
        this.hourCityLocalIcon = (ImageView) findViewById(R.id.hour_city_local_icon);
        this.aqiparent = (RelativeLayout) findViewById(R.id.hour_live_aqi_parent);
        this.currentTemp = (MotionNumberTextView) findViewById(R.id.live_temp_image);
        this.hourView = (HourView) findViewById(R.id.hour_view);
        this.liveParent = (RelativeLayout) findViewById(R.id.hour_live_parent);
        this.alertParent = (LinearLayout) findViewById(R.id.hour_aqi_parent);
        // Outside overseas builds, the alert text gets a weight-700 system font, and every text
        // view inside the blur views has its font size capped. Overseas builds instead fix the
        // city text at 9 and the air text at 10, in unit 1, TypedValue.COMPLEX_UNIT_DIP.
        if (!AppUtils.isOverseas) {
            AppUtils.setSystemFont(this.alertTextView, 700, 9, true);
            VivoBlurFontUtils.limitFontSize(this.mContext, this.airTextView.getFirstTextView());
            VivoBlurFontUtils.limitFontSize(this.mContext, this.airTextView.getSecondTextView());
            VivoBlurFontUtils.limitFontSize(this.mContext, this.alertTextView);
            VivoBlurFontUtils.limitFontSize(this.mContext, this.hourCityName.getFirstTextView());
            VivoBlurFontUtils.limitFontSize(this.mContext, this.hourCityName.getSecondTextView());
            WidgetTheme.getInstance(this.mContext);
        } else {
            this.hourCityName.setTextSize(1, 9.0f);
            this.airTextView.setTextSize(1, 10.0f);
        }
    }

    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        // size is the height from the vertical spec, and size2 is the width from the horizontal
        // spec.
        int size = View.MeasureSpec.getSize(i2);
        int size2 = View.MeasureSpec.getSize(i);
        super.onMeasure(i, i2);
        WidgetTheme.getInstance(this.mContext);
        // Height of at least 214 dp with width of at least 264 dp gives 2; otherwise a height of
        // at least 226 dp gives 1; anything else gives 0. Example at 3x density: a height of 700
        // px is at least 642, a width of 780 px is below 792, and the height is at least 678, so
        // the style is 1.
        if (size >= AppUtils.dpToPx(this.mContext, 214.0f)) {
            if (size2 >= AppUtils.dpToPx(this.mContext, 264.0f)) {
                this.widgetStyle = 2;
            } else if (size >= AppUtils.dpToPx(this.mContext, 226.0f)) {
                this.widgetStyle = 1;
            } else {
                this.widgetStyle = 0;
            }
        } else {
            this.widgetStyle = 0;
        }
        int i3 = this.widgetStyle;
        // hourView is told only when the style changes, so repeated measure passes do not reapply
        // it.
        if (i3 != this.oldWidgetStyle) {
            this.hourView.setWidgetStyle(i3);
            this.oldWidgetStyle = this.widgetStyle;
        }
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void onWidgetColorChange(String str, Bundle bundle) {
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void onWidgetStateChange(int i, Bundle bundle) {
        StringHelper.logWithValue(i, "onWidgetStateChange status = ", TAG);
        // Code 40 starts holding data and drops any stored bundle. Code 41 stops holding and
        // replays the last bundle that was held. Every code, these two included, is then forwarded
        // to DetectManager.
        if (i == 40) {
            this.isLauncherAnimating = true;
            this.mLastDataBundle = null;
        } else if (i == 41) {
            this.isLauncherAnimating = false;
            Bundle bundle2 = this.mLastDataBundle;
            if (bundle2 != null) {
                setAirData(bundle2);
            }
        }
        DetectManager.getInstance().notifyWidgetStateChange(i, bundle);
    }

    @RemotableViewMethod
    public void setAirData(Bundle bundle) {
        StringHelper.logBoolean(new StringBuilder("setAirData isLauncherAnimating = "), this.isLauncherAnimating, TAG);
        if (this.isLauncherAnimating) {
            this.mLastDataBundle = bundle;
            return;
        }
        this.temp = bundle.getString("KEY_CURRENT_TEMP");
        this.condition = bundle.getString("KEY_CURRENT_CONDITION");
        this.unit = bundle.getInt("KEY_CURRENT_UNIT");
        this.isSimpleMode = bundle.getBoolean("KEY_IS_SIMPLE_MODE");
        this.mSimpleMainColor = bundle.getInt("KEY_SIMPLE_MAIN_COLOR");
        this.mSimpleForceColor = bundle.getInt("KEY_SIMPLE_FORE_COLOR");
        this.alertText = bundle.getString("KEY_ALERT_TEXT");
        this.alertLevel = bundle.getString("KEY_ALERT_LEVEL");
        this.alertType = bundle.getString("KEY_ALERT_TYPE");
        this.alertDesEn = bundle.getString("KEY_ALERT_EN");
        this.isChineseLanguage = bundle.getBoolean("KEY_IS_CHINESE");
        this.aqi = bundle.getString("KEY_AQI");
        this.cityName = bundle.getString("KEY_CITY_NAME");
        this.cityID = bundle.getString("KEY_CITY_ID");
        this.isForeign = bundle.getBoolean("KEY_FOREIGN");
        this.alertContent = bundle.getString("KEY_ALERT_CONTENT");
        this.alertUrl = bundle.getString("KEY_ALERT_URL");
        // Derived from the alert type before the language check below, which may replace it or add
        // a suffix.
        this.alertTypeSimple = AppUtils.getSimpleAlertType(this.mContext, this.alertType);
        this.isDay = bundle.getBoolean("KEY_IS_DAY");
        this.isLocal = bundle.getBoolean("KEY_IS_LOCAL");
        this.mNewBg = bundle.getInt("KEY_IS_NEW_BG");
        this.mLocateIcon = (Bitmap) bundle.getParcelable("BLUR_ANIM_LOCATE_ICON");
        HourForecastScrollView hourForecastScrollView = this.mHourForecastScrollView;
        if (hourForecastScrollView != null) {
            // The hourly scroll position is reset on every data update.
            hourForecastScrollView.resetScrollX();
        }
        MotionNumberTextView motionNumberTextView = this.currentTemp;
        if (motionNumberTextView != null) {
            motionNumberTextView.setData(this.temp, this.condition, this.unit, this.isDay, this.isSimpleMode, this.mSimpleMainColor, this.mSimpleForceColor, this.mIsOpenMY);
        }
        this.hourCityName.setText(this.cityName);
        // The animated setText runs only when there is no alert now and there was none before. In
        // every other case the text is swapped without animation, while a chip transition runs or
        // while the air line is hidden.
        if (TextUtils.isEmpty(this.alertText)) {
            if (!TextUtils.isEmpty(this.oldAlertText)) {
                this.airTextView.setTextWithoutAnim(this.aqi);
            } else {
                this.airTextView.setText(this.aqi);
            }
        } else {
            this.airTextView.setTextWithoutAnim(this.aqi);
        }
        BlurAnimTextView blurAnimTextView = this.airTextView;
        Context context = this.mContext;
        blurAnimTextView.setTextColor(context.getColor(R.color.day_high_temp_color));
        // f becomes the locate icon's target alpha and matches the city name's alpha: 0.75
        // normally, 0.6 in simple mode.
        float f = 0.75f;
        if (this.isSimpleMode) {
            this.airTextView.setTextColor(this.mSimpleMainColor);
            this.hourCityName.setTextColor(this.mSimpleMainColor);
            this.hourCityName.setAlpha(0.6f);
            this.hourCityLocalIcon.setColorFilter(this.mSimpleMainColor);
            f = 0.6f;
        } else {
            this.hourCityName.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.hourCityName.setAlpha(0.75f);
            // In non-simple mode the locate icon is left untinted only when the build is overseas
            // and mIsOpenMY is true.
            if (!AppUtils.isOverseas || !this.mIsOpenMY) {
                this.hourCityLocalIcon.setColorFilter(this.mContext.getColor(R.color.day_high_temp_color));
            }
        }
        setLocateIconVisibility(this.cityName, this.isLocal, f);
        // When the language is not Chinese and an English description exists, it replaces both
        // alertTypeSimple and alertText. Otherwise a non-empty simple type gets the append_alert
        // string added. Because of this, alertText can change here before the emptiness checks
        // below.
        if (!this.isChineseLanguage && !TextUtils.isEmpty(this.alertDesEn)) {
            this.alertTypeSimple = this.alertDesEn;
            this.alertText = this.alertDesEn;
        } else if (!TextUtils.isEmpty(this.alertTypeSimple)) {
            StringBuilder append = new StringBuilder().append(this.alertTypeSimple);
            Context context2 = this.mContext;
            this.alertTypeSimple = append.append(context2.getString(R.string.append_alert)).toString();
        }
        if (!TextUtils.isEmpty(this.alertText)) {
            // Clears any leftover blur and restores full scale and alpha first. On API 31 and
            // newer, a show started below sets scale 0.7 and alpha 0 again afterwards.
            if (this.alertWarnParent != null) {
                if (Build.VERSION.SDK_INT >= 31) {
                    RenderEffectUtils.clearLayoutRenderEffect(this.alertWarnParent);
                }
                this.alertWarnParent.setScaleX(1.0f);
                this.alertWarnParent.setScaleY(1.0f);
                this.alertWarnParent.setAlpha(1.0f);
            }
            this.alertIconView.clearColorFilter();
            this.alertIconView.setImageDrawable(AppUtils.getInstance(this.mContext).getAlertIcon(this.alertType));
            this.alertTextView.setTextColor(this.mContext.getColor(R.color.weather_back_color));
            // The icon background takes the alert level's colour only when it is a
            // GradientDrawable.
            int alertColor = AppUtils.getInstance(this.mContext).getAlertColor(this.alertLevel);
            Drawable background = this.mAlertIconBgView.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(alertColor);
            }
            setAlertBack();
            // Simple mode overrides the icon, text and background colours with the main colour and
            // sets the background alpha to 153, about 60 percent.
            if (this.isSimpleMode) {
                this.alertIconView.setColorFilter(this.mSimpleMainColor);
                this.alertTextView.setTextColor(this.mSimpleMainColor);
                if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(this.mSimpleMainColor);
                }
                background.setAlpha(153);
            }
            // Foreign cities show the full alert text, and others show the shortened type.
            if (this.isForeign) {
                this.alertTextView.setText(this.alertText);
            } else {
                this.alertTextView.setText(this.alertTypeSimple);
            }
            // The click listener is attached only when an alert exists; with no alert the chip
            // keeps any listener it already had.
            this.alertWarnParent.setOnClickListener(new HourClickListener(this, 0));
        }
        this.mIsAlertShow = false;
        // Alert gone since the last call: cancel a running show, then animate the chip out.
        if (TextUtils.isEmpty(this.alertText) && !TextUtils.isEmpty(this.oldAlertText)) {
            ValueAnimator valueAnimator = this.mShowAlertValueAnimator;
            if (valueAnimator != null && valueAnimator.isRunning()) {
                this.mShowAlertValueAnimator.cancel();
            }
            startHideAlertAnimator();
        } else if (!TextUtils.isEmpty(this.alertText) && TextUtils.isEmpty(this.oldAlertText)) {
            this.mIsAlertShow = true;
            ValueAnimator valueAnimator2 = this.mHideAlertValueAnimator;
            if (valueAnimator2 != null && valueAnimator2.isRunning()) {
                this.mHideAlertValueAnimator.cancel();
            }
            startShowAlertAnimator();
        } else if (!TextUtils.isEmpty(this.alertText) && !TextUtils.isEmpty(this.oldAlertText)) {
            this.mIsAlertShow = true;
            this.airTextView.setTextViewAlpha(0.0f);
        } else if (TextUtils.isEmpty(this.alertText) && TextUtils.isEmpty(this.oldAlertText)) {
            this.alertWarnParent.setAlpha(0.0f);
            this.airTextView.setTextViewAlpha(1.0f);
        }
        // Updated only after the transition is chosen, because the next call compares against this
        // value.
        this.oldAlertText = this.alertText;
        RelativeLayout relativeLayout = this.liveParent;
        Context context3 = this.mContext;
        String str = this.temp;
        StringBuilder append2 = new StringBuilder().append(AppUtils.formatTemperature(this.unit, str));
        // The description joins the formatted temperature and unit string with the condition, the
        // air text, the city name and the alert text.
        relativeLayout.setContentDescription(DescriptionCreator.createWeatherDescription(context3, append2.append(getResources().getString(R.string.description_temp_unit)).toString(), this.condition, this.airTextView.getText().toString(), this.hourCityName.getText().toString(), this.alertText));
        LogUtils.logInfo(TAG, "updateAirOrAlert end cityName:" + this.cityName + ",mIsAlertShow:" + this.mIsAlertShow + ",alertText:" + this.alertText + ",oldAlertText:" + this.oldAlertText + ",aqi:" + this.aqi);
    }

    @RemotableViewMethod
    public void setAlertIconClick(Bundle bundle) {
        this.cityName = bundle.getString("KEY_CITY_NAME");
        this.cityID = bundle.getString("KEY_CITY_ID");
        this.isForeign = true;
        this.alertContent = bundle.getString("KEY_ALERT_CONTENT");
        this.alertUrl = bundle.getString("KEY_ALERT_URL");
        if (!TextUtils.isEmpty(this.alertContent) && this.alertParent != null) {
            this.alertParent.setOnClickListener(new HourClickListener(this, 2));
        }
    }

    @RemotableViewMethod
    public void setClickToWeather(Bundle bundle) {
        String str;
        if (bundle != null) {
            str = bundle.getString("area_id", "");
        } else {
            str = "";
        }
        final String str2 = str;
        final String string = bundle != null ? bundle.getString("city", "") : "";
        setOnClickListener(new HourClickListener2(this, str2, string, 1));
        this.hourView.setOnClickListener(new HourClickListener2(this, str2, string, 0));
    }

    @RemotableViewMethod
    public void setHourScrollTo() {
        HourForecastScrollView hourForecastScrollView = this.mHourForecastScrollView;
        if (hourForecastScrollView != null) {
            hourForecastScrollView.scrollTo(0, 0);
        }
    }

    @RemotableViewMethod
    public void setLiveData(Bundle bundle) {
        this.temp = bundle.getString("KEY_CURRENT_TEMP");
        this.condition = bundle.getString("KEY_CURRENT_CONDITION");
        this.unit = bundle.getInt("KEY_CURRENT_UNIT");
        this.alertText = bundle.getString("KEY_ALERT_TEXT");
        this.isChineseLanguage = bundle.getBoolean("KEY_IS_CHINESE");
        this.aqi = bundle.getString("KEY_AQI");
        this.cityName = bundle.getString("KEY_CITY_NAME");
        this.cityID = bundle.getString("KEY_CITY_ID");
        this.isForeign = bundle.getBoolean("KEY_FOREIGN");
        this.alertContent = bundle.getString("KEY_ALERT_CONTENT");
        this.isDay = bundle.getBoolean("KEY_IS_DAY");
        this.isLocal = bundle.getBoolean("KEY_IS_LOCAL");
        this.mNewBg = bundle.getInt("KEY_IS_NEW_BG");
        this.mLocateIcon = (Bitmap) bundle.getParcelable("BLUR_ANIM_LOCATE_ICON");
        this.mIsOpenMY = bundle.getBoolean("KEY_IS_OPEN_MY");
        HourForecastScrollView hourForecastScrollView = this.mHourForecastScrollView;
        if (hourForecastScrollView != null) {
            hourForecastScrollView.resetScrollX();
        }
        MotionNumberTextView motionNumberTextView = this.currentTemp;
        if (motionNumberTextView != null) {
            motionNumberTextView.setData(this.temp, this.condition, this.unit, this.isDay, this.isSimpleMode, this.mSimpleMainColor, this.mSimpleForceColor, this.mIsOpenMY);
        }
        BlurAnimTextView blurAnimTextView = this.hourCityName;
        if (blurAnimTextView != null) {
            blurAnimTextView.setText(this.cityName);
        }
        BlurAnimTextView blurAnimTextView2 = this.airTextView;
        if (blurAnimTextView2 != null) {
            blurAnimTextView2.setText(this.aqi);
        }
        // The icon alpha is fixed at 0.75 here, whatever the simple mode.
        setLocateIconVisibility(this.cityName, this.isLocal, 0.75f);
        // The alert area listener uses mode 1 here, where setAlertIconClick uses mode 2.
        if (!TextUtils.isEmpty(this.alertContent) && this.alertParent != null) {
            this.alertParent.setOnClickListener(new HourClickListener(this, 1));
        }
        RelativeLayout relativeLayout = this.liveParent;
        if (relativeLayout != null) {
            Context context = this.mContext;
            StringBuilder sb = new StringBuilder();
            String str = this.temp;
            StringBuilder append = sb.append(AppUtils.formatTemperature(this.unit, str));
            Context context2 = this.mContext;
            // Unit 1 selects the Fahrenheit description string; any other unit uses the default
            // unit string.
            append.append(context2.getString(this.unit == 1 ? R.string.description_temp_fahrenheit : R.string.description_temp_unit));
            relativeLayout.setContentDescription(DescriptionCreator.createDescription(context, append.toString(), this.condition, this.hourCityName.getText().toString()));
        }
        LogUtils.logInfo(TAG, "setLiveData end cityName:" + this.cityName + ",mIsAlertShow:" + this.mIsAlertShow + ",alertText:" + this.alertText + ",oldAlertText:" + this.oldAlertText + ",aqi:" + this.aqi);
    }

    @Override // com.evmerel.widget.common.IVivoWidgetBase
    public void updateWidgetId(int i) {
    }
}
