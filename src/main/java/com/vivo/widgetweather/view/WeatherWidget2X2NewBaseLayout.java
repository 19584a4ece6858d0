/*
 * Custom layout for a 2x2 weather widget that can be inflated inside RemoteViews and receives its
 * content through the remotable setData method. setData reads a serialized entry and the
 * simple-mode colours from a Bundle, then sets the city name, cross-fades the background, restyles
 * and shows or hides the alert strip, and passes the temperatures to the number view and the line
 * view. onFinishInflate binds the child views and must run before setData. Attaching starts a
 * private HandlerThread that carries posted update work and the text-contrast observer; detaching
 * tears it down. Host state codes drive exposure timing, transfer events and the buffering of data
 * while the launcher animates.
 */
package com.vivo.widgetweather.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.evmerel.widget.common.util.detector.DetectParam;
import com.evmerel.widget.common.util.detector.DetectParamBuilder;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.WeatherWidget2X2NewEntry;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetContentObserver;
import com.vivo.widgetweather.utils.WidgetTheme;

import app.logger.VivoBlurFontUtils;
import app.logger.LogUtils;
import util.BezierPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RemoteViews.RemoteView
public class WeatherWidget2X2NewBaseLayout extends RelativeLayout implements IVivoWidgetBase {
    private static final String TAG = "WeatherWidget2X2NewBaseLayout";
    /**
     * Last entry read from the setData bundle; null until a bundle carrying the entry arrives, so
     * the methods that read it run only from setData.
     */
    public WeatherWidget2X2NewEntry weatherWidget2X2NewEntry;
    private boolean isSimpleMode = false;
    /**
     * Simple-mode colours come straight from the bundle; a missing key reads as 0 because
     * Bundle.getInt defaults to 0.
     */
    private int simpleMainColor = 0;
    private int simpleForeColor = 0;
    private int simpleBackColor = 0;
    public Context mContext;
    RelativeLayout cityName;
    LinearLayout warningParentView;
    private RelativeLayout mAlertIconBgView;
    private ImageView warningIconView;
    private TextView warningTextView;
    private WeatherWidget2X2NewLineView lineView;
    private MotionNumberTextView scrollNumberView;
    private BlurAnimTextView cityNameView;
    private BlurAnimTextView conditionView;
    private ImageView cityNameIcon;
    ImageView backgroundView;
    ImageView backgroundViewOld;
    /**
     * Resource id of the background currently shown; -1 means none has been set yet, which makes
     * setBackgroundView skip the cross-fade.
     */
    private int mLastRes = -1;
    int mWidgetId = -1;
    /**
     * Handler on mThread's looper, created on each attach; it stays null before the first attach,
     * which is why every post is guarded.
     */
    public ContextHandler mHandler;
    private HandlerThread mThread;
    /**
     * Time and view of the last accepted click; a repeat on the same view within 500 ms counts as
     * a fast click and leaves both unchanged.
     */
    private long mLastClickTime = 0;
    private View mLastClickView;
    private String alertText = "";
    private String alertType = "";
    private String alertTypeSimple = "";
    private String alertLevel = "";
    private String alertEn = "";
    private boolean isChineseLanguage = true;
    /**
     * Alert text from the previous updateAlert; comparing it with the new text decides between the
     * show animation, the hide animation or a direct visibility change.
     */
    private String oldAlertText = "" ;
    private int cityNameMaxLineMargin = 0;
    private int nameMaxWidth = 0;
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Shared by the show and hide animators so that only one runs at a time; while it is set, both
     * start methods return at once.
     */
    boolean mIsWarningAreaAnimating = false;
    private ContentObserver mContrastTextObserver;
    /**
     * Main-thread handler created in onFinishInflate; textSizeAdapterWidgetHeight posts to it and
     * so must not run before inflation finishes.
     */
    private Handler mMainHandler;
    /**
     * Set between state codes 40 and 41; setData then stores its bundle in mLastDataBundle instead
     * of applying it, and code 41 replays the last one.
     */
    private boolean isLauncherAnimating = false;
    /**
     * Elapsed-realtime stamp taken at state 10; state 11 subtracts it, so an 11 with no earlier 10
     * reports the whole time since boot.
     */
    private long exposureTime = 0L;
    private Bundle mLastDataBundle;

    /**
     * Each constructor passes the context through AppUtils.disableDisplayDpiChange both to the
     * superclass and to mContext, so resources read through mContext come from the same kind of
     * wrapped context as the view's own.
     */
    public WeatherWidget2X2NewBaseLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        mContext = AppUtils.disableDisplayDpiChange(context);
    }
    public WeatherWidget2X2NewBaseLayout(Context context, AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context),attrs);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }
    public WeatherWidget2X2NewBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context),attrs, defStyleAttr);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }
    public WeatherWidget2X2NewBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context),attrs, defStyleAttr, defStyleRes);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Fades backgroundView in from alpha 0 to 1 over 500 ms along a Bezier-curve interpolator;
     * both drawables go to BackgroundChangeAnimatorListener, which handles them around the
     * animation.
     */
    private void backgroundChange(final Drawable oldDrawable, final Drawable newDrawable){
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha",
                new float[]{0f, 1f});
        Path path = BezierPathFactory.createPath(new PointF(0.28f, 0.85f),
                new PointF(0.3f, 1f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        mObjectAnimator.setInterpolator(pathInterpolator);
        mObjectAnimator.setDuration(500);
        mObjectAnimator.addListener(new BackgroundChangeAnimatorListener(this,oldDrawable,newDrawable));
        mObjectAnimator.start();
    }

    /**
     * Debounces clicks per view. Example: an accepted click at t=1000 ms on view A, a second on A
     * at 1300 is fast (300 < 500) and changes nothing, a third at 1600 is accepted (600 ms after
     * 1000). A click on another view is always accepted and becomes the new reference; Math.abs
     * also covers a wall clock that moved backwards.
     */
    private boolean isFastClick(View v){
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if(mLastClickView != null && mLastClickView == v && Math.abs(currentTime - mLastClickTime) < 500){
            LogUtils.logInfo(TAG, "isFastClick");
            isFastClick = true;
        } else {
            mLastClickView = v;
            mLastClickTime = currentTime;
            isFastClick = false;
        }

        return isFastClick;
    }

    /**
     * Converts the given level, with a 10 sp base, into one pixel size through VivoBlurFontUtils
     * and applies it to the condition, warning and city-name text; each view is null-checked
     * because the call is posted from places that may run before the views are bound.
     */
    private void resetFontsizeIfneeded(int level){
        int limitSpToPx = VivoBlurFontUtils.limitSpToPx(mContext, level, 10f);
        if(conditionView != null) {
            conditionView.setTextSize(limitSpToPx);
        }
        if(warningTextView != null) {
            warningTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSpToPx);
        }
        if(cityNameView != null) {
            cityNameView.setTextSize(limitSpToPx);
        }
    }

    private void setAlertBack() {
        LogUtils.logInfo(TAG, "setBackgroundView:" + isSimpleMode);
        // Rounded 3 dp radial drawable for the whole warning strip; its colour depends on simple
        // mode, day or night, and the background code.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AppUtils.dpToPx(mContext, 3));
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // 预警背景颜色
        if (isSimpleMode && weatherWidget2X2NewEntry.isDay()) {
            // 255 * 0.15 = 38.25, cast to 38, so the simple main colour is used at about 15 %
            // opacity.
            drawable.setColor(ColorUtils.setAlphaComponent(simpleMainColor, (int)(255 * 0.15f)));
        } else if (weatherWidget2X2NewEntry.isDay()) {
            // Day colour by background code: negative codes clamp to 0, so -1 and 0 and 1 get the
            // cloud colour, 2 through 8 get the rain colour, and anything above 8, such as 9,
            // keeps the default day colour.
            int weatherCode = weatherWidget2X2NewEntry.getNewBg();
            int backColor = mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color);
            if (weatherCode < 0) {
                weatherCode = 0;
            }
            switch (weatherCode) {
                case 0:
                case 1:
                    backColor = mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color_cloud);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    backColor = mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color_rain);
                    break;
                default:
                    break;
            }
            drawable.setColor(backColor);
        } else {
            // At night the background code is ignored and one night colour is used.
            int backColor = mContext.getColor(R.color.weather_widget_2x2_alert_back_night_color);
            drawable.setColor(backColor);
        }
        warningParentView.setBackground(drawable);
    }

    /**
     * Resolves the background drawable for the current code and day flag and marks it
     * auto-mirrored for right-to-left layouts.
     */
    private void setBackgroundView(){
        LogUtils.logInfo(TAG, "setBackgroundView:" + isSimpleMode);
        int res = AppUtils.getWidgetBackground(mContext, weatherWidget2X2NewEntry.getNewBg(), weatherWidget2X2NewEntry.isDay());
        Drawable dw = AppCompatResources.getDrawable(mContext,res);
        if (dw !=null){
            dw.setAutoMirrored(true);
        }
        // First call: shows the new drawable directly on backgroundView and clears and hides the
        // old view, with no animation.
        if (mLastRes == -1 && backgroundView != null) {
            WidgetTheme.getInstance(mContext);
            backgroundViewOld.setVisibility(GONE);
            backgroundViewOld.setImageDrawable(null);
            backgroundView.setVisibility(VISIBLE);
            backgroundView.setImageDrawable(dw);
        }else if (res != mLastRes && backgroundView != null && backgroundViewOld != null) {
            Drawable clDrawable = AppCompatResources.getDrawable(mContext,mLastRes);
            backgroundChange(clDrawable, dw);
        }
        // Stored on every call so the next call compares against what is now shown.
        mLastRes = res;
    }

    /**
     * The shared flag makes hide and show mutually exclusive; a call while one runs is ignored,
     * and the listeners are expected to clear it. Below API 31 no animator starts: the warning is
     * hidden at once and the flag cleared.
     */
    private void startHideAlertAnimator() {
        // The flag is set before any branch, so a second call during the 600 ms animation is
        // dropped.
        if (mIsWarningAreaAnimating) {
            return;
        }
        mIsWarningAreaAnimating = true;
        LogUtils.logVerbose(TAG, "startHideAlertAnimator");
        // One-element array gives the update listener and end listener one shared, mutable holder
        // for the blur effect.
        final RenderEffect[] renderEffect = {null};
        if (Build.VERSION.SDK_INT >= 31) {
           renderEffect[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            warningParentView.setRenderEffect(renderEffect[0]);
            ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
            animator.setDuration(600);
            com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator2 =
                    new com.torviria.animation.interpolator.SpringInterpolator2(0F, 1F, 0.6f, 0F, 1);
            springInterpolator2.setMinimumVisibleChange(1E-6f);
            springInterpolator2.setStartVelocity(0);
            animator.setInterpolator(springInterpolator2);
            animator.addUpdateListener(new WarningHideUpdateListener(this, renderEffect));
            animator.addListener(new AlertAnimListener(this,renderEffect));
            animator.start();
        } else {
            warningParentView.setVisibility(GONE);
            mIsWarningAreaAnimating = false;
        }
    }
    /**
     * Mirrors startHideAlertAnimator. On API 31+ the strip is made visible but blurred, scaled to
     * 0.7 and fully transparent, and WarningAnimRunnable is posted 100 ms later to animate it in;
     * this method leaves the flag set on that path.
     */
    private void startShowAlertAnimator() {
        if (mIsWarningAreaAnimating) {
            return;
        }
        mIsWarningAreaAnimating = true;
        LogUtils.logVerbose(TAG, "startShowAlertAnimator");
        final RenderEffect[] renderEffect = {null};
        // RenderEffect exists only from API 31; on older versions the warning is shown at once and
        // the flag cleared.
        if (Build.VERSION.SDK_INT >= 31) {
            renderEffect[0] = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            warningParentView.setVisibility(VISIBLE);
            warningParentView.setRenderEffect(renderEffect[0]);
            warningParentView.setScaleX(0.7f);
            warningParentView.setScaleY(0.7f);
            warningParentView.setAlpha(0);
            warningParentView.postDelayed(new WarningAnimRunnable(this, renderEffect), 100);
        } else {
            warningParentView.setVisibility(VISIBLE);
            warningParentView.setScaleX(1.0f);
            warningParentView.setScaleY(1.0f);
            warningParentView.setAlpha(1.0f);
            mIsWarningAreaAnimating = false;
        }
    }

    /**
     * Picks the text size from the laid-out height, read on the main thread after a post. Example:
     * 414 px at density 3 is 138 dp and gets level 3; 600 px at density 3 is 200 dp and gets level
     * 5; a height of 0, before layout, also gets level 5.
     */
    private void textSizeAdapterWidgetHeight(){
        // Array so the lambda can write the computed height; a plain local would have to be
        // effectively final.
        final float[] heightDp = new float[1];
        mMainHandler.post(()-> {
            heightDp[0] = getHeight() / mContext.getResources().getDisplayMetrics().density;
            if (heightDp[0] > 0 && heightDp[0] <= 138) {
                resetFontsizeIfneeded(3);
            }else {
                resetFontsizeIfneeded(5);
            }
            LogUtils.logInfo(TAG, "widget heightDp:" + heightDp[0]);
        });
    }

    /**
     * Reads the alert fields from the entry and chooses the shown text by language before styling
     * and toggling the strip.
     */
    private void updateAlert() {
        alertLevel = weatherWidget2X2NewEntry.getAlertLevel();
        alertType = weatherWidget2X2NewEntry.getAlertType();
        alertText = weatherWidget2X2NewEntry.getAlertText();
        alertEn = weatherWidget2X2NewEntry.getAlertEn();
        isChineseLanguage = weatherWidget2X2NewEntry.isChineseLanguage();
        alertTypeSimple = AppUtils.getSimpleAlertType(mContext,alertType);
        // For Chinese, or when no English text exists, a non-empty short type gets the localised
        // suffix string appended; otherwise both the short type and alertText become the English
        // text, so a non-empty English text alone makes the alert visible.
        if (isChineseLanguage || TextUtils.isEmpty(alertEn)) {
            if (!TextUtils.isEmpty(alertTypeSimple)){
                alertTypeSimple = alertTypeSimple + mContext.getString(R.string.append_alert);
            }
        }else {
            alertTypeSimple = alertText = alertEn;
        }
        // Styling happens only when there is text; with empty text the old icon and colours stay
        // on the hidden strip.
        if(!TextUtils.isEmpty(alertText)) {
            warningIconView.clearColorFilter();
            warningIconView.setImageDrawable(AppUtils.getInstance(mContext)
                    .getAlertIcon(alertType));

            warningTextView.setTextColor(mContext.getColor(R.color.weather_back_color));

            // 小预警计算设置背景颜色
            int alertColor = AppUtils.getInstance(mContext).getAlertColor(alertLevel);
            // Only a GradientDrawable background can be recoloured; any other type keeps its own
            // colour in every branch below.
            Drawable background = mAlertIconBgView.getBackground();
            boolean isGradient = background instanceof GradientDrawable;
            if (isGradient) {
                ((GradientDrawable)background).setColor(alertColor);
            }
            setAlertBack();

            if (isSimpleMode) {
                if (weatherWidget2X2NewEntry.isDay()) {
                    warningIconView.setColorFilter(simpleMainColor);
                    warningTextView.setTextColor(simpleMainColor);
                    if (isGradient) {
                        ((GradientDrawable)background).setColor(simpleMainColor);
                    }
                } else {
                    warningIconView.setColorFilter(mContext.getColor(R.color.day_high_temp_color));
                    warningTextView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
                    if (isGradient) {
                        ((GradientDrawable)background).setColor(mContext.getColor(R.color.day_high_temp_color));
                    }
                }
                // In simple mode the icon background is drawn at 255 * 0.6 = 153 alpha, whatever
                // its type.
                background.setAlpha((int)(255 * 0.6f));
            }

            // isForeignCity() picks the full alert text over the short type for display.
            if (weatherWidget2X2NewEntry.isForeignCity()) {
                // Foreign cities show the entry's raw alert text, not alertTypeSimple, even where
                // the English branch above replaced alertText.
                warningTextView.setText(weatherWidget2X2NewEntry.getAlertText());
            } else {
                warningTextView.setText(alertTypeSimple);
            }
            // Code 1 marks a click on the warning strip; the whole layout gets code 0 in setData.
            warningParentView.setOnClickListener(new WarningClickListener(this, 1));
        }
        // Resets only the stored field; the max width already passed to cityNameView stays in
        // effect.
        nameMaxWidth = 0;

        // Transition table from oldAlertText to alertText: non-empty to empty animates out, empty
        // to non-empty animates in, empty to empty hides at once, non-empty to non-empty shows at
        // once. Because the animators ignore calls while one runs, a change arriving mid-animation
        // is not replayed later.
        if(TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(oldAlertText)) {
            startHideAlertAnimator();
        }else if(!TextUtils.isEmpty(alertText) && TextUtils.isEmpty(oldAlertText)) {
            startShowAlertAnimator();
        }else if(TextUtils.isEmpty(alertText)){
            warningParentView.setVisibility(GONE);
        }else {
            // Alpha is forced back to 1 because the show path starts the strip at alpha 0.
            warningParentView.setVisibility(VISIBLE);
            warningParentView.setAlpha(1.0f);
        }
        // Updated on every path, including when an animator call was dropped.
        oldAlertText = alertText;
        WidgetTheme.getInstance(mContext);
        LogUtils.logInfo(TAG, "updateAirOrAlert end");
    }

    /**
     * Sets the background without a cross-fade and without touching mLastRes, so a later
     * setBackgroundView still compares against its own last id.
     */
    private void updateBasebg() {
        if (weatherWidget2X2NewEntry == null) {
            return;
        }
        int res = AppUtils.getWidgetBackground(mContext, weatherWidget2X2NewEntry.getNewBg(), weatherWidget2X2NewEntry.isDay());
        Drawable dw = AppCompatResources.getDrawable(mContext,res);
        backgroundView.setImageDrawable(dw);
    }

    /**
     * Desktop layout 5 takes the 6x5 dimension resources; both inner branches apply the same
     * margins and sizes, only in a different order. Any other layout takes fixed literal margins,
     * which differ by the needForceUpdate flag.
     */
    private void updateLayoutParamMargin() {
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            if(!AppUtils.getInstance(mContext).needForceUpdate) {
                AppUtils.setTopMargin(scrollNumberView, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_6x5_new_live_temp_margin_top));
                AppUtils.setTopMargin(conditionView, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget6x5_2x2_new_live_condition_margin_top));
                AppUtils.setTopMargin(cityName, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_2x2_new_city_name_parent_6x5_margin_top));
                // City, condition and warning text sizes are capped at level 4 by
                // VivoBlurFontUtils.limitSpValue, starting from the pixel size of the dimension
                // resource.
                cityNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        VivoBlurFontUtils.limitSpValue(mContext, 4,
                                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));
                conditionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        VivoBlurFontUtils.limitSpValue(mContext, 4,
                                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));
                warningTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 4,
                        getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));

                AppUtils.setTopMargin(warningParentView,getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_2x2_warningparentview_6x5_margin_top));
            } else {
                AppUtils.setTopMargin(cityName, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_2x2_new_city_name_parent_6x5_margin_top));
                AppUtils.setTopMargin(scrollNumberView, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_6x5_new_live_temp_margin_top));
                AppUtils.setTopMargin(conditionView, getResources().getDimensionPixelSize(
                        R.dimen.weather_widget6x5_2x2_new_live_condition_margin_top));
                cityNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        VivoBlurFontUtils.limitSpValue(mContext, 4,
                                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));
                conditionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        VivoBlurFontUtils.limitSpValue(mContext, 4,
                                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));
                warningTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 4,
                        getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_6x5_textsize)));

                AppUtils.setTopMargin(warningParentView,getResources().getDimensionPixelSize(
                        R.dimen.weather_widget_2x2_warningparentview_6x5_margin_top));
            }
            AppUtils.setViewSize(cityNameIcon,
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x5_width),
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x5_width));
            AppUtils.setTopMargin(cityNameIcon,
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x5_margin_top));
            AppUtils.setBottomMargin(lineView,getResources().getDimensionPixelSize(
                    R.dimen.weather_widget_2x2_new_line_6x5_margin_buttom));
        } else {
            // With needForceUpdate the temperature, city and warning blocks sit higher: margins 1,
            // 27 and 20 instead of 7, 42 and 37.
            if(AppUtils.getInstance(mContext).needForceUpdate) {
                AppUtils.setTopMargin(scrollNumberView, 1);
                AppUtils.setTopMargin(cityName, 27);
                AppUtils.setTopMargin(warningParentView,20);
            } else {
                AppUtils.setTopMargin(scrollNumberView, 7);
                AppUtils.setTopMargin(cityName, 42);
                AppUtils.setTopMargin(warningParentView,37);
            }
            cityNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    VivoBlurFontUtils.limitSpValue(mContext, 4,
                            getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_textsize)));
            conditionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    VivoBlurFontUtils.limitSpValue(mContext, 4,
                            getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_live_condition_textsize)));
            warningTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 4,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_new_city_name_textsize)));

            AppUtils.setViewSize(cityNameIcon,
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x4_width),
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x4_width));
            AppUtils.setTopMargin(cityNameIcon,
                    getResources().getDimensionPixelSize(R.dimen.city_name_icon_6x4_margin_top));
            WidgetTheme.getInstance(mContext);
            AppUtils.setBottomMargin(lineView, 30);
        }
    }

    /**
     * Posts two pieces of work to the background handler, both only while attached. The first,
     * code 19, is always posted; the WidgetUpdateRunnable follows only for a delayed request or
     * when AppUtils reports desk exposure.
     */
    public final void updateWidget(boolean delay) {
        if (mHandler != null && isAttachedToWindow()){
            mHandler.post(new com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable(this, 19));
        }
        // An immediate request with no exposure stops here, after the first post has already gone
        // out.
        if (!delay && !AppUtils.getInstance(mContext).isDeskExposure()) {
            return;
        }

        if (mHandler != null && isAttachedToWindow()){
            mHandler.post(new WidgetUpdateRunnable(this, delay, 2));
        }
    }

    /**
     * Builds the long-press shortcut payload, or returns null when the weather app is not
     * installed. The inner value object and the shortcut array are each stored as JSON strings, so
     * readers must parse twice: {"shortcut":"[{...,\"value\":\"{\\\"widgetid\\\":...}\"}]"}.
     */
    @Override
    public String getWidgetDeepShortcutsData() {
        if (!AppUtils.isWeatherAppInstalled(mContext)) {
            return null;
        }

        JSONObject shortcutsObject = new JSONObject();
        try {
            JSONObject valueObject = new JSONObject();
            valueObject.put("widgetid", mWidgetId);
            // Without an entry yet, the value carries only the widget id and type, without city
            // fields.
            if (weatherWidget2X2NewEntry != null) {
                valueObject.put("city", weatherWidget2X2NewEntry.getCityName());
                valueObject.put("cityid", weatherWidget2X2NewEntry.getCityID());
            }
            valueObject.put("type", 4);

            JSONObject weatherShortcutObject = new JSONObject();
            weatherShortcutObject.put("id", "1");
            weatherShortcutObject.put("type", 1);
            weatherShortcutObject.put("action", "com.vivo.weather.ACTION_SELECT_WEATHER");
            weatherShortcutObject.put("component", "com.vivo.weather/com.vivo.weather.SelectWeatherActivity");
            weatherShortcutObject.put("title", mContext.getString(R.string.edit_city));
            weatherShortcutObject.put("value", valueObject.toString());

            JSONArray shortcutArray = new JSONArray();
            shortcutArray.put(weatherShortcutObject);

            shortcutsObject.put("shortcut", shortcutArray.toString());
        } catch (JSONException e) {
            LogUtils.logErrorWithException(TAG, "getWidgetDeepShortcutsData error!", e);
        }
        return shortcutsObject.toString();
    }

    @Override
    public void updateWidgetId(int newWidgetId) {
    }

    /**
     * Each attach creates a new HandlerThread and handler; onDetachedFromWindow quits the thread,
     * so attach and detach must come in pairs.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mThread = new HandlerThread("Widget2x2NewBaseLayout_thread");
        mThread.start();
        mHandler = new ContextHandler(mThread.getLooper(), mContext);

        DetectParam detectParam = new DetectParamBuilder()
                .setBasePackage("com.vivo.widgetweather")
                .setBaseDetectorId(-1)
                .setVersionCode(2800)
                .setVersionName("2.8.0.0")
                .setFFPMType(10012)
                .build();
        DetectManager.getInstance().initDetector(mContext, detectParam, this);

        // The observer is bound to mHandler, so changes to the high-text-contrast secure setting
        // are handled on the background thread.
        mContrastTextObserver = new WidgetContentObserver(this, mHandler, 4);
        getContext().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("high_text_contrast_enabled"),
                false,
                mContrastTextObserver);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WidgetTheme.getInstance(mContext);
        // Recomputes text sizes for the new height; it posts to mMainHandler and so relies on
        // onFinishInflate having run.
        textSizeAdapterWidgetHeight();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Pending runnables are cleared before the thread quits so no posted update runs after
            // detach.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mContrastTextObserver != null && getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(mContrastTextObserver);
            mContrastTextObserver = null;
        }

        // quit drops any messages still queued; the thread's handler is not reused, since the next
        // attach makes a new one.
        if (mThread != null) {
            mThread.quit();
        }
    }

    /**
     * Binds every child view by id; setData and updateAlert use these fields without null checks,
     * so the layout must contain all of them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both background views are cast to RoundImageView, so the layout must use that type for
        // them.
        backgroundView = (RoundImageView) findViewById(R.id.weather_widget_2x2_new_background);
        backgroundViewOld = (RoundImageView)findViewById(R.id.weather_widget_2x2_new_background_old);
        cityName = (RelativeLayout) findViewById(R.id.weather_widget_2x2_new_city_name_parent);
        backgroundViewOld.setVisibility(View.GONE);
        warningParentView = (LinearLayout) findViewById(R.id.weather_widget_2x2_new_warning);
        mAlertIconBgView = (RelativeLayout) findViewById(R.id.alert_icon_bg_2x2_new);
        warningIconView = (ImageView) findViewById(R.id.weather_widget_2x2_new_warning_icon);
        warningTextView = (TextView) findViewById(R.id.weather_widget_2x2_new_warning_text);
        lineView = (WeatherWidget2X2NewLineView) findViewById(R.id.weather_widget_2x2_new_line);
        scrollNumberView = (MotionNumberTextView) findViewById(R.id.weather_widget_2x2_new_live_temp);
        cityNameView = (BlurAnimTextView) findViewById(R.id.weather_widget_2x2_new_city_name);
        cityNameView.setBlurAnimType(1);
        cityNameIcon = (ImageView) findViewById(R.id.weather_widget_2x2_new_city_locate_icon);
        conditionView = (BlurAnimTextView) findViewById(R.id.weather_widget_2x2_new_live_condition);
        conditionView.setBlurAnimType(1);

        AppUtils.setSystemFont(warningTextView, 700, 10, true);

        // Created before textSizeAdapterWidgetHeight, which posts to it.
        mMainHandler = new Handler(Looper.getMainLooper());
        textSizeAdapterWidgetHeight();
        //布局自适应
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public void onWidgetColorChange(String widgetColor, Bundle data) {}

    /**
     * Dispatches host state codes, then forwards every code to DetectManager, including ones not
     * handled here.
     */
    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        // Code 10 starts exposure timing and asks for an immediate update, which only proceeds
        // past the first post if AppUtils reports desk exposure.
        if (i == 10) {
            LogUtils.logInfo(TAG, "---onActive--- ");
            exposureTime = SystemClock.elapsedRealtime();
            updateWidget(false);
        } else if (i == 11) {
            LogUtils.logInfo(TAG, "---dis active---:");
            // Duration in elapsed-realtime milliseconds, reported together with the current
            // background code; nothing is reported before the first entry arrives.
            long exposureDuration = SystemClock.elapsedRealtime() - exposureTime;
            if (weatherWidget2X2NewEntry != null) {
                VcodeReporter.getInstance(mContext).reportDuration(weatherWidget2X2NewEntry.getNewBg(), exposureDuration, "0");
            }
        } else if (i == 4) {
            LogUtils.logInfo(TAG, "widget trans");
            if (bundle != null) {
                boolean containsKey;
                // The first transfer key present decides; getBoolean with default true means a key
                // holding a non-boolean value still counts as true. The event is posted only if
                // the bundle also holds widget_id.
                if (bundle.containsKey("easy_transfer_widget_id")) {
                    containsKey = bundle.getBoolean("easy_transfer_widget_id", true);
                } else if (bundle.containsKey("widget_cloud_back_up")) {
                    containsKey = bundle.getBoolean("widget_cloud_back_up", true);
                } else {
                    containsKey = false;
                }
                if (containsKey && bundle.containsKey("widget_id") && mHandler != null && isAttachedToWindow()) {
                    mHandler.post(new WidgetEventRunnable(this, bundle, 2));
                }
            }
        }else if (i == 40) {
            // Drops any earlier buffered bundle so that only data arriving during this animation
            // is replayed.
            isLauncherAnimating = true;
            mLastDataBundle = null;
            LogUtils.logInfo(TAG,"i==40");
        } else if (i == 41) {
            isLauncherAnimating = false;
            // Replays the newest bundle received during the animation; with none received, the
            // view keeps its previous content.
            if (mLastDataBundle != null) {
                setData(mLastDataBundle);
            }
            LogUtils.logInfo(TAG,"i==41");
        }
        DetectManager.getInstance().notifyWidgetStateChange(i, bundle);
    }

    /**
     * Entry point for widget content; a null bundle or one without the entry returns without
     * changing anything.
     */
    @RemotableViewMethod
    public void setData(Bundle args) {
        if (args == null) {
            return;
        }
        // The entry field is replaced even when the bundle is then buffered below.
        weatherWidget2X2NewEntry = (WeatherWidget2X2NewEntry) args.getSerializable("KEY_IS_WEATHER_WIDGET2X2_NEW_ENTRY");
        if (weatherWidget2X2NewEntry == null) {
            return;
        }
        LogUtils.logInfo(TAG,"setData:" + weatherWidget2X2NewEntry + ",isLauncherAnimating=" + isLauncherAnimating);
        // During a launcher animation only the bundle is kept; colours, views and alert state stay
        // as they were until code 41.
        if (isLauncherAnimating) {
            mLastDataBundle = args;
            return;
        }
        isSimpleMode = args.getBoolean("KEY_IS_SIMPLE_MODE");
        simpleMainColor = args.getInt("KEY_SIMPLE_MAIN_COLOR");
        simpleForeColor = args.getInt("KEY_SIMPLE_FORE_COLOR");
        simpleBackColor = args.getInt("KEY_SIMPLE_BACK_COLOR");
        // In simple day mode a main colour of -1 is replaced by a fixed colour before any view
        // uses it.
        if (isSimpleMode && weatherWidget2X2NewEntry.isDay() && simpleMainColor == -1) {
            simpleMainColor = -15000544;
        }
        // A local city shows the locate icon, so more width is reserved: 23 dp against 15 dp.
        if (weatherWidget2X2NewEntry.isLocal()) {
            cityNameMaxLineMargin = AppUtils.dpToPx(mContext, 23);
            cityNameIcon.setVisibility(VISIBLE);
        } else {
            cityNameMaxLineMargin = AppUtils.dpToPx(mContext, 15);
            cityNameIcon.setVisibility(GONE);
        }
        // Example: width 480 px at density 3, local city, 23 dp = 69 px, so max width 411 px.
        // Before layout, getWidth() is 0, the result is negative, and the 429 px fallback is used.
        nameMaxWidth = getWidth() - cityNameMaxLineMargin;
        if (nameMaxWidth <= 0) {
            nameMaxWidth = 429;
        }
        cityNameView.setMaxWidth(nameMaxWidth);
        cityNameView.setText(weatherWidget2X2NewEntry.getCityName());
        // Runs before updateAlert, which reads the same entry to colour the alert background.
        setBackgroundView();
        // Every setData installs a new listener on the whole layout, replacing the previous one.
        setOnClickListener(new WarningClickListener(this, 0));

        if (isSimpleMode) {
            if (weatherWidget2X2NewEntry.isDay()) {
                cityNameView.setTextColor(simpleMainColor);
                if (weatherWidget2X2NewEntry.isLocal()) {
                    cityNameIcon.clearColorFilter();
                    int cityNameColor = simpleMainColor;
                    cityNameIcon.setColorFilter(cityNameColor);
                    cityNameIcon.setAlpha(1.0f);
                }
            } else {
                int cityNamePartColor = mContext.getColor(R.color.weather_2x2_new_temp_night_color);
                cityNameView.setTextColor(cityNamePartColor);
                if (weatherWidget2X2NewEntry.isLocal()) {
                    cityNameIcon.clearColorFilter();
                    cityNameIcon.setColorFilter(mContext.getColor(R.color.weather_2x2_new_temp_night_color));
                    cityNameIcon.setAlpha(1.0f);
                }
            }
        } else {
            if (weatherWidget2X2NewEntry.isDay()) {
                cityNameView.setTextColor(mContext.getColor(R.color.widget22_new_city_name_day));
                if (weatherWidget2X2NewEntry.isLocal()) {
                    cityNameIcon.clearColorFilter();
                    cityNameIcon.setColorFilter(mContext.getColor(R.color.widget22_new_city_name_day));
                    cityNameIcon.setAlpha(0.8f);
                }
            } else {
                cityNameView.setTextColor(mContext.getColor(R.color.weather_widget_2x2_city_name_color));
                if (weatherWidget2X2NewEntry.isLocal()) {
                    cityNameIcon.clearColorFilter();
                    cityNameIcon.setColorFilter(mContext.getColor(R.color.weather_widget_2x2_city_name_color));
                    cityNameIcon.setAlpha(0.5f);
                }
            }
        }
        // Must follow the simple-mode fields being read, since the alert colours depend on them.
        updateAlert();

        // Both child views get the same simple-mode colours; the line view also takes the back
        // colour and the high and low temperatures.
        if (scrollNumberView != null) {
            scrollNumberView.setData(weatherWidget2X2NewEntry.getTemp(), "",
                    weatherWidget2X2NewEntry.getTempUnit(), weatherWidget2X2NewEntry.isDay(),
                    isSimpleMode, simpleMainColor, simpleForeColor);
        }
        if (lineView != null) {
            lineView.setData(weatherWidget2X2NewEntry.getTemp(), weatherWidget2X2NewEntry.isDay(),
                    weatherWidget2X2NewEntry.getHighTemp(), weatherWidget2X2NewEntry.getLowTemp(),
                    isSimpleMode, simpleMainColor, simpleForeColor, simpleBackColor);
        }
    }

    /**
     * Stores the id used in the shortcut payload; a bundle without the key yields 0, not -1.
     */
    @RemotableViewMethod
    public void setWidgetId(Bundle data) {
        if (data == null) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }
        mWidgetId = data.getInt("KEY_WIDGET_ID");
        LogUtils.logInfo(TAG, "setWidgetId:" + mWidgetId);
    }
}
