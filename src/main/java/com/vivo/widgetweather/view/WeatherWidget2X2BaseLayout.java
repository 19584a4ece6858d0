/*
 * Renders a 2x2 weather widget from a serialized WeatherWidget2X2Entry delivered in a Bundle,
 * filling the temperature, city, AQI and alert views and a background. It can also overlay an
 * animated rain, thunder-rain or snow layer. setData is the main entry: it stores the entry, sets
 * the background, temperatures, city label and locate icon, and then lets updateAirOrAlert choose
 * between the AQI text and the warning pill by comparing the new alert text with the previous one.
 * changeDynamic and its helpers keep the previous background index, level and day flag in fields,
 * so the dynamic layer is rebuilt only when one of them changes; onMeasure and the widget state
 * callbacks also drive it. onAttachedToWindow creates a HandlerThread that backs mHandler, which
 * runs posted update work. onDetachedFromWindow clears that work and quits the thread. While the
 * launcher animates, setData keeps the latest bundle and replays it once the animation ends.
 */
package com.vivo.widgetweather.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmerel.widget.common.util.detector.DetectParamBuilder;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.WeatherWidget2X2Entry;
import com.vivo.widgetweather.dynamic.BaseRainLayout;
import com.vivo.widgetweather.dynamic.DynamicLayout;
import com.vivo.widgetweather.dynamic.SnowLayout;
import com.vivo.widgetweather.dynamic.ThunderRainLayout;
import com.vivo.widgetweather.utils.FontCache;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetContentObserver;
import com.vivo.widgetweather.utils.WidgetTheme;
import util.BezierPathFactory;
import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets RemoteViews inflate this view class. setData and setWidgetId carry RemotableViewMethod, so
 * they can be invoked through RemoteViews actions.
 */
@RemoteViews.RemoteView
public class WeatherWidget2X2BaseLayout extends RelativeLayout implements IVivoWidgetBase {
    private static final String TAG = "WeatherWidget2X2BaseLayout";
    public Context mContext;
    /**
     * Dimension resource ids come in pairs. setData switches to the ESPF member of each pair on OS
     * 14 and later.
     */
    private static final int NORMAL_SYMBOL_SIZE = R.dimen.live_temp_unit_weather_widget_2X2_size;
    private static final int ESPF_SYMBOL_SIZE = R.dimen.live_temp_unit_weather_widget_2X2_size_rom_14;
    private static final int NOMAL_CONDITON_Y = 9;
    private static final int NORMAL_TEMP_SIZE_ID = R.dimen.live_temp_weather_widget_2X2_size;
    private static final int ESPF_TEMP_SIZE_ID = R.dimen.live_temp_weather_widget_2X2_size_rom_14;
    private static final int NORMAL_CONDITION_SIZE_ID = R.dimen.live_condition_weather_widget_2X2_size;
    private static final int ESPF_CONDITION_SIZE_ID = R.dimen.live_condition_weather_widget_2X2_size_rom_14;

    /**
     * Stays -1 until setWidgetId runs. It is written into the shortcut JSON as "widgetid".
     */
    int mWidgetId = -1;

    /**
     * backgroundView shows the current background. backgroundViewOld is hidden in onFinishInflate
     * and again whenever setBackgroundView applies a drawable directly.
     */
    RoundImageView backgroundView;
    RoundImageView backgroundViewOld;
    private BlurAnimTextView cityNameView;
    private RelativeLayout cityRl;
    private BlurAnimTextView highAndLowTempView;
    private BlurAnimTextView highTempView;
    private BlurAnimTextView lowTempView;
    LinearLayout warningParentView;
    BlurAnimTextView aqiTextView;
    /**
     * The alert fields below are refilled from the entry on every updateAirOrAlert call. alertText
     * and alertTypeSimple may be replaced by alertEn for non-Chinese languages.
     */
    private String alertText = "";
    private String alertType = "";
    private String alertTypeSimple = "";
    private String alertLevel = "";
    private String alertEn = "";
    private boolean isChineseLanguage = true;
    private String aqi = "";
    private BlurAnimImageView imgIcon;
    private MotionNumberTextView liveTempView;
    private ImageView warningIconView;
    private TextView warningTextView;
    private BlurAnimTextView tempRangeUnit;
    private ImageView localIconVIew;
    private RelativeLayout mAlertIconBgView;
    /**
     * Holds the alert text from the previous updateAirOrAlert call. Whether it and the new text
     * are empty selects one of four cases: show animation, hide animation, keep the alert, or keep
     * the AQI.
     */
    private String oldAlertText = "";
    /**
     * Holds the most recent bundle that setData received while isLauncherAnimating was true. State
     * 40 clears it and state 41 replays it, so only data that arrives during the animation is
     * deferred.
     */
    private Bundle mLastDataBundle;
    /**
     * The simple-mode flag and its three colors are read from every setData bundle. Missing keys
     * read as false and 0.
     */
    private boolean isSimpleMode = false;
    private int simpleMainColor = 0;
    private int simpleForeColor = 0;
    private int simpleBackColor = 0;
    public WeatherWidget2X2Entry weatherWidget2X2Entry;
    /**
     * Runs on mThread's looper and is created anew on each attach. While it is null, updateWidget
     * and the transfer event post nothing.
     */
    public ContextHandler mHandler;
    private HandlerThread mThread;
    /**
     * Holds the background drawable resource applied last. -1 means none, which makes
     * setBackgroundView set the next drawable directly instead of crossfading from it.
     */
    private int mLastRes = -1;
    /**
     * mLastClickView and mLastClickTime record the last click that isFastClick accepted.
     */
    private View mLastClickView;
    private long mLastClickTime = 0;
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * symbolSize, tempSize and conditionSize start with the normal resource ids. setData switches
     * them to the ESPF ids on OS 14 and later and never switches them back.
     */
    private int symbolSize = NORMAL_SYMBOL_SIZE;
    private int conditionY = NOMAL_CONDITON_Y;
    private int tempSize = NORMAL_TEMP_SIZE_ID;
    private int conditionSize = NORMAL_CONDITION_SIZE_ID;
    private RelativeLayout mDynamicGroup = null;
    /**
     * mDynamicLayout is the live weather animation inside mDynamicGroup. mOldDynamicLayout holds
     * the previous layer only while newDynamicChange crossfades it out.
     */
    private DynamicLayout mDynamicLayout = null;
    private DynamicLayout mOldDynamicLayout = null;
    /**
     * Holds the background index that changeDynamic last handled. -1 forces the change path.
     * onMeasure resets it after a size change, and simple mode resets it when it tears the layer
     * down.
     */
    private int oldNewBg = -1;
    private int newBg = -1;
    /**
     * oldLevel and currentLevel hold the previous and current dynamic intensity, looked up from
     * conditionCode. changeDynamic compares them to decide whether rain or snow needs rebuilding.
     */
    private int oldLevel = -1;
    private int currentLevel = -1;
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    private boolean oldIsDay = false;
    private boolean isDay = false;

    private String conditionCode = "";
    /**
     * Set true when command 2000 shows the layer's dump bitmap and false on 2001. When a scroll
     * ends while it is false, the dynamic layer is released.
     */
    private boolean isNotDestroyed = false;
    /**
     * Becomes false when the widget goes inactive without a scroll starting. dynamicFadeIn and
     * newDynamicChange return early while it is false.
     */
    private boolean isActive = true;

    /**
     * These hold the last positive measured size. New dynamic layers take their size from them,
     * and dynamicFadeIn does nothing while either is 0.
     */
    int height = 0;
    int width = 0;
    private ContentObserver mContrastTextObserver;
    /**
     * Holds the elapsed-realtime timestamp from the last activation. The duration reported on
     * deactivation is measured from it.
     */
    private long exposureTime = 0;
    /**
     * These flags guard against starting the same alert animation twice. Below API 31 each start
     * method clears its flag immediately, because the change happens without animation.
     */
    boolean mIsWarningAreaShowAnimating = false;
    boolean mIsWarningAreaHideAnimating = false;
    boolean mIsAlertShow = false;
    /**
     * updateAirOrAlert cancels this animator, if it is still running, before starting a hide, so
     * the two alert animations never overlap.
     */
    ValueAnimator mShowAlertValueAnimator;
    private ValueAnimator mHideAlertValueAnimator;

    /**
     * True between launcher states 40 and 41. While it is true, setData only stores its bundle.
     */
    private boolean isLauncherAnimating = false;

    /**
     * Every constructor wraps the incoming context with AppUtils.disableDisplayDpiChange and
     * passes the result to the superclass. mContext holds the wrapped context, and all resource,
     * color and dimension lookups in this class use it.
     */
    public WeatherWidget2X2BaseLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public WeatherWidget2X2BaseLayout(Context context, AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context), attrs);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public WeatherWidget2X2BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public WeatherWidget2X2BaseLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Fades backgroundView from alpha 0 to 1 over 500 ms, eased by a cubic Bezier path with
     * control points (0.28, 0.85) and (0.3, 1.0). The listener receives both the old and the new
     * drawable; this method itself only runs the alpha animation.
     */
    private void backgroundChange(Drawable drawable, Drawable drawable2) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.0f, 1.0f);
        objectAnimator.setInterpolator(
                new PathInterpolator(BezierPathFactory.createPath(new PointF(0.28f, 0.85f), new PointF(0.3f, 1.0f))));
        objectAnimator.setDuration(500L);
        objectAnimator.addListener(new WidgetBackgroundAnimatorListener(this, drawable, drawable2));
        objectAnimator.start();
    }

    /**
     * Decides whether the dynamic layer should fade in fresh, crossfade, or stay. Example: on the
     * first call oldNewBg is -1 and newBg is 5, so dynamicFadeIn runs. If the next call keeps 5
     * but the level goes from 1 to 2, newDynamicChange crossfades. Going from 5 to 0 takes
     * newDynamicChange's default branch, which fades the old layer out. Index 6 unchanged never
     * rebuilds, because only 5 and 7 are checked for level or day changes.
     */
    final void changeDynamic() {
        if (weatherWidget2X2Entry == null) {
            return;
        }
        // newBg is updated even when the group is missing. onCommandToWidgetExtra and the duration
        // report read it.
        newBg = weatherWidget2X2Entry.getNewBg();
        if (mDynamicGroup == null) {
            return;
        }
        // Simple mode tears the layer down completely and sets oldNewBg to -1, so leaving simple
        // mode goes through the fade-in path.
        if (isSimpleMode) {
            mDynamicGroup.removeAllViews();
            oldNewBg = -1;
            mOldDynamicLayout = null;
            if (mDynamicLayout != null) {
                mDynamicLayout.release();
                mDynamicLayout.removeSurfaceView();
                mDynamicLayout = null;
            }
            return;
        }
        // The previous level and day flag are saved before they are refreshed, so the
        // unchanged-background branch can compare them.
        oldLevel = currentLevel;
        currentLevel = AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode);
        oldIsDay = isDay;
        isDay = weatherWidget2X2Entry.isDay();
        // backgrounds 5, 6 and 7 are the animated rain, thunder rain and snow scenes
        if (oldNewBg != newBg) {
            if (oldNewBg == 5 || oldNewBg == 6 || oldNewBg == 7) {
                newDynamicChange();
            } else {
                dynamicFadeIn();
            }
        } else if (newBg == 5 || newBg == 7) {
            if (oldLevel != currentLevel || oldIsDay != isDay) {
                newDynamicChange();
            }
        }
        // This is recorded even when the chosen method returned early because the widget was
        // inactive or had no size. A later call with the same index then takes the unchanged
        // branch.
        oldNewBg = newBg;
    }

    /**
     * Returns true only when the same view is clicked again within 500 ms of the last accepted
     * click. Rejected clicks do not move the timestamp. Example: clicks on one view at 1000, 1300
     * and 1600 ms return false, true, false, because 1600 is 600 ms after 1000. Math.abs keeps a
     * backwards clock step from blocking clicks.
     */
    private boolean isFastClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (mLastClickView == null || mLastClickView != view
                || Math.abs(currentTimeMillis - mLastClickTime) >= MIN_CLICK_DELAY_TIME) {
            mLastClickView = view;
            mLastClickTime = currentTimeMillis;
            return false;
        }
        LogUtils.logInfo(TAG, "isFastClick");
        return true;
    }

    /**
     * Requires weatherWidget2X2Entry to be non-null outside simple mode; setData ensures this.
     * Simple mode paints a flat simpleBackColor drawable. Otherwise the first drawable is set
     * directly, and later resource changes are crossfaded.
     */
    private void setBackgroundView() {
        StringHelper.logBoolean(new StringBuilder("setBackgroundView:"), isSimpleMode, TAG);
        if (isSimpleMode) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(simpleBackColor);
            gradientDrawable.setGradientType(0);
            if (backgroundView != null) {
                backgroundView.setImageDrawable(gradientDrawable);
            }
            // Setting this to -1 makes the next normal-mode call set its drawable directly instead
            // of crossfading from a resource that was never shown.
            mLastRes = -1;
            return;
        }
        int backgroundRes = weatherWidget2X2Entry.getBackground();
        StringHelper.logWithValue(backgroundRes, "setBackgroundView:", TAG);
        Drawable drawable = AppCompatResources.getDrawable(mContext, backgroundRes);
        if (drawable != null) {
            // Lets the background flip horizontally in right-to-left layouts.
            drawable.setAutoMirrored(true);
        }
        // With no previous background, the drawable is applied directly and the old-background
        // view is hidden and emptied.
        if (mLastRes == -1 && backgroundView != null && backgroundViewOld != null) {
            WidgetTheme.getInstance(mContext);
            backgroundViewOld.setVisibility(View.GONE);
            backgroundViewOld.setImageDrawable(null);
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setImageDrawable(drawable);
        } else if (backgroundRes != mLastRes && backgroundView != null && backgroundViewOld != null) {
            backgroundChange(AppCompatResources.getDrawable(mContext, mLastRes), drawable);
        }
        mLastRes = backgroundRes;
    }

    /**
     * Positions the locate icon at the start edge of the end-aligned city text. The icon's end
     * margin is the measured text width plus 2 dp. Example: a name 48 px wide at density 3 gives
     * 48 + 6 = 54 px. When showing, the new name's width is used. When hiding, the width of the
     * text currently displayed is used, so the icon stays beside it while it leaves.
     */
    private void setLocateIconVisibility(String cityName, boolean isLocated, float finalAlpha) {
        int oldTextWidth;
        int newTextWidth;
        String currentText = cityNameView.getCurrentText();
        if (cityNameView.getTextPaint() != null) {
            // Measures with a copy of the text paint so that setting the size does not change the
            // view's own paint. Empty text counts as width 0.
            Paint paint = new Paint();
            paint.set(cityNameView.getTextPaint());
            paint.setTextSize(cityNameView.getTextSize());
            if (!TextUtils.isEmpty(currentText)) {
                oldTextWidth = (int) paint.measureText(currentText, 0, currentText.length());
            } else {
                oldTextWidth = 0;
            }
            if (!TextUtils.isEmpty(cityName)) {
                newTextWidth = (int) paint.measureText(cityName, 0, cityName.length());
            } else {
                newTextWidth = 0;
            }
        } else {
            newTextWidth = 0;
            oldTextWidth = 0;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localIconVIew.getLayoutParams();
        StringBuilder sb = new StringBuilder();
        sb.append("newCityName: ").append(cityName).append(", newTextWidth: ").append(newTextWidth)
                .append(", curCityName: ");
        LogUtils.logInfo(TAG, sb.append(currentText).append(", oldTextWidth: ").append(oldTextWidth)
                .append(", finalAlpha: ").append(finalAlpha).toString());
        if (isLocated) {
            layoutParams.setMarginEnd(newTextWidth + AppUtils.dpToPx(mContext, 2.0f));
            localIconVIew.setLayoutParams(layoutParams);
            // The scale-in animation runs only when the icon is hidden or fully transparent. An
            // icon that is already showing just takes the new alpha.
            if (localIconVIew.getVisibility() == View.GONE || localIconVIew.getAlpha() == 0.0f) {
                localIconVIew.setVisibility(View.VISIBLE);
                localIconVIew.setAlpha(0.0f);
                EffectUtils.animateScaleIn(localIconVIew, finalAlpha);
            } else {
                localIconVIew.setVisibility(View.VISIBLE);
                localIconVIew.setAlpha(finalAlpha);
            }
        } else {
            layoutParams.setMarginEnd(oldTextWidth + AppUtils.dpToPx(mContext, 2.0f));
            localIconVIew.setLayoutParams(layoutParams);
            // An icon that is not fully shown at finalAlpha is removed at once. A fully shown one
            // animates out through a render effect.
            if (localIconVIew.getVisibility() != View.VISIBLE || localIconVIew.getAlpha() != finalAlpha) {
                localIconVIew.setVisibility(View.GONE);
            } else {
                EffectUtils.animateRenderEffect(localIconVIew);
            }
        }
    }

    /**
     * On API 31 and later, hides the AQI text with its animation and shows the warning area
     * blurred, scaled to 0.7 and transparent. After 200 ms a runnable continues the reveal. Below
     * 31 the swap is immediate and the AQI text is made transparent.
     */
    private void startShowAlertAnimator() {
        if (mIsWarningAreaShowAnimating) {
            return;
        }
        mIsWarningAreaShowAnimating = true;
        LogUtils.logVerbose(TAG, "startShowAlertAnimator");
        // The one-element array lets the delayed runnable share the blur effect created here.
        RenderEffect[] renderEffectArr = new RenderEffect[1];
        renderEffectArr[0] = null;
        // RenderEffect exists only from API 31, so older systems take the non-animated branch.
        if (Build.VERSION.SDK_INT >= 31) {
            aqiTextView.goneWithAnim();
            warningParentView.setVisibility(View.VISIBLE);
            RenderEffect blurEffect = com.vivo.widgetweather.utils.RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            renderEffectArr[0] = blurEffect;
            warningParentView.setRenderEffect(blurEffect);
            warningParentView.setScaleX(0.7f);
            warningParentView.setScaleY(0.7f);
            warningParentView.setAlpha(0.0f);
            warningParentView.postDelayed(new WeatherWidgetShowAlertRunnable(this, renderEffectArr), 200L);
        } else {
            warningParentView.setVisibility(View.VISIBLE);
            warningParentView.setScaleX(1.0f);
            warningParentView.setScaleY(1.0f);
            warningParentView.setAlpha(1.0f);
            aqiTextView.setTextViewAlpha(0.0f);
            mIsWarningAreaShowAnimating = false;
        }
    }

    /**
     * On API 31 and later, blurs the warning area and runs a 600 ms spring-interpolated 0-to-1
     * animator. Its update and end listeners share the blur effect through the array, and a
     * LayoutActionRunnable of type 0 is posted after 200 ms. Below 31 the warning area is removed
     * and the AQI text is fully shown at once.
     */
    private void startHideAlertAnimator() {
        if (mIsWarningAreaHideAnimating) {
            return;
        }
        mIsWarningAreaHideAnimating = true;
        LogUtils.logVerbose(TAG, "startHideAlertAnimator");
        RenderEffect[] renderEffectArr = new RenderEffect[1];
        renderEffectArr[0] = null;
        if (Build.VERSION.SDK_INT >= 31) {
            RenderEffect createBlurEffect = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            renderEffectArr[0] = createBlurEffect;
            warningParentView.setRenderEffect(createBlurEffect);
            mHideAlertValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mHideAlertValueAnimator.setDuration(600);
            com.torviria.animation.interpolator.SpringInterpolator2 springInterpolator =
                    new com.torviria.animation.interpolator.SpringInterpolator2(0.0f, 1.0f, 0.6f, 0.0f, 1);
            springInterpolator.setMinimumVisibleChange(1.0E-6f);
            springInterpolator.setStartVelocity(0);
            mHideAlertValueAnimator.setInterpolator(springInterpolator);
            mHideAlertValueAnimator.addUpdateListener(new WarningBlurUpdateListener2(this, renderEffectArr));
            mHideAlertValueAnimator.addListener(new WarningHideAnimatorListener(this, renderEffectArr));
            mHideAlertValueAnimator.start();
            warningParentView.postDelayed(new LayoutActionRunnable(this, 0), 200L);
        } else {
            warningParentView.setVisibility(View.GONE);
            aqiTextView.setTextViewAlpha(1.0f);
            mIsWarningAreaHideAnimating = false;
        }
    }

    /**
     * Reads the AQI and alert fields from the entry and refreshes the AQI text. It fills the
     * warning icon, text and colors when an alert exists. It then picks the transition from the
     * emptiness of alertText and oldAlertText. Requires a non-null entry and the views bound in
     * onFinishInflate.
     */
    private void updateAirOrAlert() {
        aqi = weatherWidget2X2Entry.getAqi();
        alertLevel = weatherWidget2X2Entry.getAlertLevel();
        alertType = weatherWidget2X2Entry.getAlertType();
        alertText = weatherWidget2X2Entry.getAlertText();
        alertEn = weatherWidget2X2Entry.getAlertEn();
        isChineseLanguage = weatherWidget2X2Entry.isChineseLanguage();
        alertTypeSimple = AppUtils.getSimpleAlertType(mContext, alertType);
        LogUtils.logDebug(TAG, "updateAirOrAlert, alertText: " + alertText + ", oldAlertText: " + oldAlertText);
        // The AQI text animates only when there is no alert now and there was none before.
        // Otherwise it is set without animation, because the AQI view is hidden or about to be
        // revealed.
        if (TextUtils.isEmpty(alertText)) {
            if (!TextUtils.isEmpty(oldAlertText)) {
                aqiTextView.setTextWithoutAnim(aqi);
            } else {
                aqiTextView.setText(aqi);
            }
        } else {
            aqiTextView.setTextWithoutAnim(aqi);
        }
        // The normal AQI color is set first and then overridden by simpleMainColor in simple mode.
        aqiTextView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
        if (isSimpleMode) {
            aqiTextView.setTextColor(simpleMainColor);
        }
        // For a non-Chinese language with English alert text, alertEn replaces both the short type
        // and alertText. The emptiness checks below and oldAlertText then use alertEn. Otherwise a
        // non-empty short type gets the append_alert string added, for example the type followed
        // by that suffix.
        if (!(isChineseLanguage || TextUtils.isEmpty(alertEn))) {
            alertTypeSimple = alertEn;
            alertText = alertEn;
        } else if (!TextUtils.isEmpty(alertTypeSimple)) {
            alertTypeSimple += mContext.getString(R.string.append_alert);
        }
        if (!TextUtils.isEmpty(alertText)) {
            // The warning area is reset to full scale and alpha, with any blur cleared, so the
            // state left by an earlier show or hide animation does not carry over.
            if (!(warningParentView == null)) {
                if (Build.VERSION.SDK_INT >= 31) {
                    RenderEffectUtils.clearLayoutRenderEffect(warningParentView);
                }
                warningParentView.setScaleX(1.0f);
                warningParentView.setScaleY(1.0f);
                warningParentView.setAlpha(1.0f);
            }
            warningIconView.clearColorFilter();
            warningIconView.setImageDrawable(AppUtils.getInstance(mContext).getAlertIcon(alertType));
            warningTextView.setTextColor(mContext.getColor(R.color.weather_back_color));
            // The alert-level color fills the icon background only when that background is a
            // GradientDrawable.
            int alertColor = AppUtils.getInstance(mContext).getAlertColor(alertLevel);
            Drawable background = mAlertIconBgView.getBackground();
            boolean isGradient = background instanceof GradientDrawable;
            if (isGradient) {
                ((GradientDrawable) background).setColor(alertColor);
            }
            // Replaces the warning container's background after the icon background has been
            // colored.
            setAlertBack();
            if (isSimpleMode) {
                warningIconView.setColorFilter(simpleMainColor);
                warningTextView.setTextColor(simpleMainColor);
                if (isGradient) {
                    ((GradientDrawable) background).setColor(simpleMainColor);
                }
                // In simple mode the icon background drops to alpha 153 of 255, about 60 percent.
                // This assumes the icon background view has a drawable.
                background.setAlpha(153);
            }
            // Foreign cities show the full alert text; other cities show the short type with its
            // suffix.
            if (weatherWidget2X2Entry.isForeignCity()) {
                warningTextView.setText(alertText);
            } else {
                warningTextView.setText(alertTypeSimple);
            }
            warningParentView.setOnClickListener(new WidgetLayoutClickListener(this, 1));
        }
        // mIsAlertShow is recomputed on every call and is true only in the two branches where an
        // alert stays on screen.
        mIsAlertShow = false;
        // An alert has disappeared, so any show animation still running is cancelled before the
        // hide starts, keeping the two from fighting over the same view.
        if (TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(oldAlertText)) {
            if (mShowAlertValueAnimator != null && mShowAlertValueAnimator.isRunning()) {
                mShowAlertValueAnimator.cancel();
            }
            startHideAlertAnimator();
        } else if (!TextUtils.isEmpty(alertText) && TextUtils.isEmpty(oldAlertText)) {
            mIsAlertShow = true;
            if (mHideAlertValueAnimator != null && mHideAlertValueAnimator.isRunning()) {
                mHideAlertValueAnimator.cancel();
            }
            startShowAlertAnimator();
        } else if (!TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(oldAlertText)) {
            mIsAlertShow = true;
            aqiTextView.setTextViewAlpha(0.0f);
        } else if (TextUtils.isEmpty(alertText) && TextUtils.isEmpty(oldAlertText)) {
            warningParentView.setAlpha(0.0f);
            aqiTextView.setTextViewAlpha(1.0f);
        }
        // The possibly replaced alertText is kept as the baseline for the next call.
        oldAlertText = alertText;
        LogUtils.logInfo(TAG, "updateAirOrAlert end mIsAlertShow:" + mIsAlertShow + ",alertText:" + alertText
                + ",oldAlertText:" + oldAlertText + ",aqi:" + aqi);
    }

    /**
     * Builds the warning container background with a 3 dp corner radius. Simple mode uses
     * simpleForeColor at alpha 76 of 255, about 30 percent. Otherwise it uses a day or night color
     * chosen from the entry.
     */
    private void setAlertBack() {
        LogUtils.logInfo(TAG, "setBackgroundView:" + isSimpleMode);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, 3.0f));
        gradientDrawable.setGradientType(1);
        if (isSimpleMode) {
            gradientDrawable.setColor(ColorUtils.setAlphaComponent(simpleForeColor, 76));
        } else {
            if (weatherWidget2X2Entry.isDay()) {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color));
            } else {
                gradientDrawable.setColor(mContext.getColor(R.color.weather_widget_2x2_alert_back_night_color));
            }
        }
        warningParentView.setBackground(gradientDrawable);
    }

    /**
     * Picks the background resource by index from two WidgetTheme arrays, K for day and L for
     * night, clamping negative indices to 0. The index must lie within the arrays. For desktop
     * layout 5 it decodes the bitmap and crops rows off the bottom. Example: a 400 px tall image
     * keeps 340 rows with needForceUpdate and 280 without. Bitmap.createBitmap throws if the
     * remaining height is not positive.
     */
    private void updateBasebg() {
        WeatherWidget2X2Entry weatherWidget2X2Entry = this.weatherWidget2X2Entry;
        if (weatherWidget2X2Entry == null) {
            return;
        }
        int backgroundIndex = weatherWidget2X2Entry.getNewBg();
        boolean isDay = this.weatherWidget2X2Entry.isDay();
        if (backgroundIndex < 0) {
            backgroundIndex = 0;
        }
        int backgroundRes = WidgetTheme.emptyIntArrayL[backgroundIndex];
        if (isDay) {
            backgroundRes = WidgetTheme.emptyIntArrayK[backgroundIndex];
        }
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            if (AppUtils.getInstance(mContext).needForceUpdate) {
                Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(), backgroundRes);
                backgroundView.setImageBitmap(Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.getWidth(),
                        decodeResource.getHeight() - 60));
            } else {
                Bitmap decodeResource2 = BitmapFactory.decodeResource(mContext.getResources(), backgroundRes);
                backgroundView.setImageBitmap(Bitmap.createBitmap(decodeResource2, 0, 0, decodeResource2.getWidth(),
                        decodeResource2.getHeight() - 120));
            }
        } else {
            backgroundView.setImageDrawable(AppCompatResources.getDrawable(mContext, backgroundRes));
        }
    }

    /**
     * Applies margins, sizes and text sizes from one of two dimension sets: the 6x5 set when the
     * desktop layout is 5, which returns early, or the 2x2 set. Text sizes are passed in unit 2,
     * which is sp, after limitSpValue caps them at font level 3.
     */
    private void updateLayoutParamMargin() {
        if (WidgetTheme.getInstance(mContext).currentDesktopLayout == 5) {
            AppUtils.setTopMargin(liveTempView, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget_2x2_temp_image_6x5_margin_top));
            AppUtils.setBottomMargin(aqiTextView, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_aqi_margin_buttom));
            aqiTextView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_aqi_textsize)));

            AppUtils.setBottomMargin(lowTempView, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_low_temp_margin_top));
            lowTempView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_low_temp_textsize)));

            AppUtils.setBottomMargin(highAndLowTempView, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_temp_range_margin_buttom));

            AppUtils.setBottomMargin(highTempView, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_low_temp_margin_top));
            highTempView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_high_temp_textsize)));

            tempRangeUnit.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_temp_range_unit_textsize)));
            AppUtils.setBottomMargin(tempRangeUnit, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_temp_range_unit_margin_buttom));

            AppUtils.setBottomMargin(cityRl, getResources().getDimensionPixelSize(
                    R.dimen.weather_widget6x5_2x2_city_area_margin_top));
            AppUtils.setViewSize(imgIcon,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_icon_width_hight),
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_icon_width_hight));
            AppUtils.setTopMargin(imgIcon,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget6x5_2x2_icon_margin_top));
            AppUtils.setViewSize(localIconVIew,
                    getResources().getDimensionPixelSize(R.dimen.local_icon_view_6x5_width),
                    getResources().getDimensionPixelSize(R.dimen.local_icon_view_6x5_hight));
            AppUtils.setTopMargin(localIconVIew,
                    getResources().getDimensionPixelSize(R.dimen.local_icon_view_6x5_margin_top));
            warningTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.warning_textview_6x5_textsize)));
            cityNameView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                    getResources().getDimensionPixelSize(R.dimen.city_name_6x5_textsize)));
            return;
        }
        // When the system font level is above 3 and no forced update is pending, the city name is
        // capped at 50 dp wide so it does not crowd the locate icon.
        if (!AppUtils.getInstance(mContext).needForceUpdate) {
            if (VivoBlurFontUtils.getSysFontLevel(mContext) > 3) {
                cityNameView.setMaxWidth(AppUtils.dpToPx(mContext, 50.0f));
            }
        }
        AppUtils.setTopMargin(liveTempView,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_temp_image_margin_top));

        AppUtils.setBottomMargin(aqiTextView,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_aqi_margin_buttom));
        aqiTextView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_aqi_textsize)));

        AppUtils.setBottomMargin(lowTempView,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_low_temp_margin_top));
        lowTempView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_low_temp_textsize)));

        AppUtils.setBottomMargin(highAndLowTempView,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_temp_range_margin_buttom));

        AppUtils.setBottomMargin(highTempView,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_high_temp_margin_top));
        highTempView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_high_temp_textsize)));

        tempRangeUnit.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_temp_range_unit_textsize)));
        AppUtils.setBottomMargin(tempRangeUnit,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_temp_range_unit_margin_buttom));

        AppUtils.setBottomMargin(cityRl,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_city_area_margin_top));
        AppUtils.setViewSize(imgIcon,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_icon_width_hight),
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_icon_width_hight));
        AppUtils.setTopMargin(imgIcon,
                getResources().getDimensionPixelSize(R.dimen.weather_widget_2x2_icon_margin_top));

        AppUtils.setViewSize(localIconVIew,
                getResources().getDimensionPixelSize(R.dimen.local_icon_view_width),
                getResources().getDimensionPixelSize(R.dimen.local_icon_view_hight));
        AppUtils.setTopMargin(localIconVIew,
                getResources().getDimensionPixelSize(R.dimen.local_icon_view_margin_top));
        warningTextView.setTextSize(VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.warning_textview_textsize)));
        cityNameView.setTextSize(2, VivoBlurFontUtils.limitSpValue(mContext, 3,
                getResources().getDimensionPixelSize(R.dimen.city_name_textsize)));
    }

    /**
     * Builds a rain layer detached from the group, sizes it from the measured width and height,
     * and sets the day flag and level. The group is cleared and the drops are created before the
     * layer is added and started. addRainBall runs only after the animation starts. There is no
     * fade, unlike the matching case in dynamicFadeIn.
     */
    private void rainDynamicCreateAndShow() {
        mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain, mDynamicGroup,
                false);
        mDynamicLayout.setWidthAndHeight(width, height);
        mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
        mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
        mDynamicGroup.removeAllViews();
        ((BaseRainLayout) mDynamicLayout).createRainEx();
        mDynamicGroup.addView(mDynamicLayout);
        mDynamicLayout.visible();
        mDynamicLayout.startAnimation();
        ((BaseRainLayout) mDynamicLayout).addRainBall();
    }

    /**
     * Follows the same steps as the rain builder, but the thunder-rain level is fixed at 2 instead
     * of being looked up from the condition code.
     */
    private void thunderRainDynamicCreateAndShow() {
        mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_thunder_rain,
                mDynamicGroup, false);
        mDynamicLayout.setWidthAndHeight(width, height);
        mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
        mDynamicLayout.setLevel(2, 1);
        mDynamicGroup.removeAllViews();
        ((ThunderRainLayout) mDynamicLayout).createRainEx();
        mDynamicGroup.addView(mDynamicLayout);
        mDynamicLayout.visible();
        mDynamicLayout.startAnimation();
        ((ThunderRainLayout) mDynamicLayout).addRainBall();
    }

    /**
     * Follows the same steps as the rain builder with the snow layout. createSnowEx runs before
     * the view is added, and addSnowCollide runs after the animation starts.
     */
    private void snowDynamicCreateAndShow() {
        mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dyanmic_snow, mDynamicGroup,
                false);
        mDynamicLayout.setWidthAndHeight(width, height);
        mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
        mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
        mDynamicGroup.removeAllViews();
        ((SnowLayout) mDynamicLayout).createSnowEx();
        mDynamicGroup.addView(mDynamicLayout);
        mDynamicLayout.visible();
        mDynamicLayout.startAnimation();
        ((SnowLayout) mDynamicLayout).addSnowCollide();
    }

    /**
     * Replaces the dynamic layer with a new one that fades in, or clears the group for indices
     * other than 5, 6 and 7. It does nothing until both measured sizes are non-zero and the widget
     * is active. After building it, it asks DetectManager to check that the view draws.
     */
    private void dynamicFadeIn() {
        StringBuilder sb = new StringBuilder("dynamicFadeIn");
        sb.append(newBg).append("//").append(width).append("//");
        StringHelper.logInt(sb, height, TAG);
        if (height == 0 || width == 0) {
            return;
        }
        if (!isActive) {
            LogUtils.logInfo(TAG, "dynamicFadeIn disActice!");
            return;
        }
        // The current layer is released before it is replaced. mOldDynamicLayout is left as it is.
        if (mDynamicLayout != null) {
            mDynamicLayout.release();
            mDynamicLayout = null;
        }
        switch (newBg) {
            case 5:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                mDynamicLayout
                        .setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
                mDynamicGroup.removeAllViews();
                ((BaseRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((BaseRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;
            case 6:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_thunder_rain,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                // Thunder rain uses a fixed level of 2 here, while newDynamicChange looks the
                // level up from the condition code.
                mDynamicLayout.setLevel(2, 1);
                mDynamicGroup.removeAllViews();
                ((ThunderRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((ThunderRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;
            case 7:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dyanmic_snow,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                mDynamicLayout
                        .setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
                mDynamicGroup.removeAllViews();
                ((SnowLayout) mDynamicLayout).createSnowEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((SnowLayout) mDynamicLayout).addSnowCollide();
                mDynamicLayout.fadeIn();
                break;
            // Non-dynamic backgrounds only clear the group. mDynamicLayout stays null after the
            // release above.
            default:
                mDynamicGroup.removeAllViews();
                break;
        }
        DetectManager.getInstance().viewDrawDetect("2x2LayoutFadeIn", this, true, null);
    }

    /**
     * Crossfades from the current layer to a new one for indices 5 to 7. Unlike dynamicFadeIn it
     * does not check the measured size, and it does not release the outgoing layer; it only fades
     * it out.
     */
    private void newDynamicChange() {
        LogUtils.logInfo(TAG, "newDynamicChange");
        if (!isActive) {
            LogUtils.logInfo(TAG, "newDynamicChange disActice!");
            return;
        }

        switch (newBg) {
            case 5:
                // The outgoing layer is kept so it can be re-added and faded out beneath the new
                // one.
                mOldDynamicLayout = mDynamicLayout;
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                mDynamicLayout
                        .setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
                // Clearing and re-adding the old layer before the new one puts the old layer
                // underneath in drawing order.
                mDynamicGroup.removeAllViews();
                ((BaseRainLayout) mDynamicLayout).createRainEx();
                if (mOldDynamicLayout != null) {
                    mDynamicGroup.addView(mOldDynamicLayout);
                }
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((BaseRainLayout) mDynamicLayout).addRainBall();
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout.fadeout();
                }
                mDynamicLayout.fadeIn();
                break;
            case 6:
                mOldDynamicLayout = mDynamicLayout;
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_thunder_rain,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                mDynamicLayout
                        .setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
                mDynamicGroup.removeAllViews();
                ((ThunderRainLayout) mDynamicLayout).createRainEx();
                if (mOldDynamicLayout != null) {
                    mDynamicGroup.addView(mOldDynamicLayout);
                }
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((ThunderRainLayout) mDynamicLayout).addRainBall();
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout.fadeout();
                }
                mDynamicLayout.fadeIn();
                break;
            case 7:
                mOldDynamicLayout = mDynamicLayout;
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dyanmic_snow,
                        mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(weatherWidget2X2Entry.isDay());
                mDynamicLayout
                        .setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 1);
                mDynamicGroup.removeAllViews();
                ((SnowLayout) mDynamicLayout).createSnowEx();
                if (mOldDynamicLayout != null) {
                    mDynamicGroup.addView(mOldDynamicLayout);
                }
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((SnowLayout) mDynamicLayout).addSnowCollide();
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout.fadeout();
                }
                mDynamicLayout.fadeIn();
                break;
            // For a non-dynamic index, the current layer is re-added alone and faded out.
            // mDynamicLayout still references it afterwards, so the activation handler's null
            // check will not rebuild a layer.
            default:
                mDynamicGroup.removeAllViews();
                if (mDynamicLayout != null) {
                    mDynamicGroup.addView(mDynamicLayout);
                    mDynamicLayout.fadeout();
                    break;
                }
                break;
        }
        DetectManager.getInstance().viewDrawDetect("2x2LayoutChangeBg", this, true, null);
    }

    /**
     * Recomputes the low-temperature view's width from its current text, and only when that text
     * is non-empty.
     */
    private void resetTexViewMaxWidth() {
        if (lowTempView != null && !TextUtils.isEmpty(lowTempView.getText())) {
            lowTempView.resetTextViewWidth(lowTempView.getText());
        }
    }

    /**
     * When mHandler exists and the view is attached, posts a type 1 layout action to the
     * background thread. A WidgetUpdateRunnable is posted as well when forced or when AppUtils
     * reports desk exposure. While detached, nothing is posted.
     */
    public final void updateWidget(boolean forceUpdate) {
        if (mHandler != null && isAttachedToWindow()) {
            mHandler.post(new LayoutActionRunnable(this, 1));
        }
        if (forceUpdate || AppUtils.getInstance(mContext).isDeskExposure()) {
            if (mHandler != null && isAttachedToWindow()) {
                mHandler.post(new WidgetUpdateRunnable(this, forceUpdate, 1));
            }
        }
    }

    /**
     * Does nothing; mWidgetId is set only through setWidgetId.
     */
    @Override
    public void updateWidgetId(int widgetId) {
    }

    /**
     * Returns null when the weather app is not installed. Otherwise it returns a JSON object whose
     * "shortcut" value is a string holding a one-element JSON array. That element's "value" is
     * itself a JSON string with the widget id, city, city id and type 2, so a consumer must parse
     * three levels of strings. Requires a non-null entry. If a JSONException occurs, whatever was
     * added so far is returned.
     */
    @Override
    public String getWidgetDeepShortcutsData() {
        if (AppUtils.isWeatherAppInstalled(mContext)) {
            JSONObject shortcut = new JSONObject();
            JSONArray shortcutArray = null;
            try {
                JSONObject data = new JSONObject();
                data.put("widgetid", mWidgetId);
                data.put("city", weatherWidget2X2Entry.getCityName());
                data.put("cityid", weatherWidget2X2Entry.getCityID());
                data.put("type", 2);
                JSONObject shortcutObject = new JSONObject();
                shortcutObject.put("id", "1");
                shortcutObject.put("type", 1);
                shortcutObject.put("action", "com.vivo.weather.ACTION_SELECT_WEATHER");
                shortcutObject.put("component", "com.vivo.weather/com.vivo.weather.SelectWeatherActivity");
                shortcutObject.put("title", mContext.getString(R.string.edit_city));
                shortcutObject.put("value", data.toString());
                shortcutArray = new JSONArray();
                shortcutArray.put(shortcutObject);
                shortcut.put("shortcut", shortcutArray.toString());
            } catch (JSONException e) {
                LogUtils.logErrorWithException(TAG, "getWidgetDeepShortcutsData error!", e);
            }
            return shortcut.toString();
        }
        return null;
    }

    /**
     * Each attach starts a new HandlerThread and handler, initializes DetectManager with fixed
     * package and version parameters, and registers an observer on the high-text-contrast secure
     * setting. The observer is built with mHandler, so its change callbacks run on the background
     * thread. Descendant URIs are not observed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mThread = new HandlerThread("Widget2x2BaseLayout_thread");
        mThread.start();
        mHandler = new ContextHandler(mThread.getLooper(), mContext);
        DetectParamBuilder detectParamBuilder = new DetectParamBuilder();
        DetectManager.getInstance().initDetector(mContext,
                detectParamBuilder.setBasePackage("com.vivo.widgetweather").setBaseDetectorId(-1)
                        .setVersionCode(2800).setVersionName("2.8.0.0")
                        .setFFPMType(10012).build(),
                this);
        mContrastTextObserver = new WidgetContentObserver(this, mHandler, 3);
        getContext().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("high_text_contrast_enabled"), false, mContrastTextObserver);
    }

    /**
     * Acts only while the background index is 5, 6 or 7 and a layer exists. Command 2000 shows the
     * layer's dump bitmap and sets isNotDestroyed; command 2001 hides it and clears the flag.
     */
    @Override
    public void onCommandToWidgetExtra(int command, Bundle bundle) {
        if (newBg == 5 || newBg == 6 || newBg == 7) {
            if (command == 2000) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2000");
                if (mDynamicLayout != null) {
                    mDynamicLayout.showDumpBitmap();
                    isNotDestroyed = true;
                }
            } else if (command == 2001) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2001");
                if (mDynamicLayout != null) {
                    mDynamicLayout.hideDumpBitmap();
                    isNotDestroyed = false;
                }
            }
        }
    }

    /**
     * Only calls the superclass and fetches the WidgetTheme singleton. The dynamic layer, the
     * sizes and currentOrientation are not changed here.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WidgetTheme.getInstance(mContext);
    }

    /**
     * Pending handler work is removed before the thread quits, and the dynamic layer is released
     * and detached. The contrast observer is unregistered and nulled so a later detach does not
     * unregister it twice. mHandler keeps its reference, and updateWidget's attachment check
     * prevents posting to the quit looper.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logInfo(TAG, "onDetachedFromWindow!");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDynamicLayout != null) {
            mDynamicLayout.release();
            mDynamicGroup.removeAllViews();
            mDynamicLayout = null;
        }
        if (mOldDynamicLayout != null) {
            mOldDynamicLayout = null;
        }
        if (mContrastTextObserver != null && getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(mContrastTextObserver);
            mContrastTextObserver = null;
        }
        if (mThread != null) {
            mThread.quit();
        }
    }

    /**
     * Binds every child view by id; the inflated layout must contain them all, because several are
     * used right after lookup. It then sets blur animation types, system fonts and layout mode,
     * and caps font scaling: the warning and AQI texts at level 5, and the city and temperature
     * texts at level 4.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.weather_widget_2x2_background);
        backgroundViewOld = findViewById(R.id.weather_widget_2x2_background_old);
        backgroundViewOld.setVisibility(View.GONE);
        lowTempView = findViewById(R.id.weather_widget_2x2_low_temp);
        lowTempView.setBlurAnimType(1);
        highAndLowTempView = findViewById(R.id.weather_widget_2x2_temp_range);
        highAndLowTempView.setBlurAnimType(1);
        highTempView = findViewById(R.id.weather_widget_2x2_high_temp);
        highTempView.setBlurAnimType(1);
        warningParentView = findViewById(R.id.weather_widget_2x2_warning);
        mAlertIconBgView = findViewById(R.id.alert_icon_bg);
        warningIconView = findViewById(R.id.weather_widget_2x2_warning_icon);
        warningTextView = findViewById(R.id.weather_widget_2x2_warning_text);
        cityNameView = findViewById(R.id.weather_widget_2x2_city_name);
        cityNameView.setBlurAnimType(1);
        localIconVIew = findViewById(R.id.weather_widget_2x2_city_locate_icon);
        tempRangeUnit = findViewById(R.id.weather_widget_2x2_temp_range_unit);
        tempRangeUnit.setBlurAnimType(1);
        aqiTextView = findViewById(R.id.weather_widget_2x2_aqi);
        aqiTextView.setBlurAnimType(1);
        liveTempView = findViewById(R.id.weather_widget_2x2_temp_image);
        cityRl = findViewById(R.id.cityarea);
        imgIcon = findViewById(R.id.weather_widget_2x2_icon);
        mDynamicGroup = findViewById(R.id.weather_widget_2x2_dynamic_group);
        cityNameView.setTextViewGravity(8388613);
        // Sets the AQI texts in weight 700 at size 12, and the warning text, on the next line, in
        // weight 700 at size 10.
        AppUtils.setSystemFont(aqiTextView.getFirstTextView(), 700, 12, true);
        AppUtils.setSystemFont(aqiTextView.getSecondTextView(), 700, 12, true);
        AppUtils.setSystemFont(warningTextView, 700, 10, true);
        // Enables the font's ss12 stylistic set for the low temperature digits.
        lowTempView.setFontFeatureSettings("ss12");
        if (AppUtils.isOsVersionAtLeast14()) {
            // the temperature range is shown in one line by lowTempView
            highTempView.setVisibility(View.GONE);
            highAndLowTempView.setVisibility(View.GONE);
            lowTempView.setTextSize(2, 11.0f);
            AppUtils.setSystemFont(lowTempView.getFirstTextView(), 600, 11, false);
            AppUtils.setSystemFont(lowTempView.getSecondTextView(), 600, 11, false);
            // On OS 14 and later the unit's top margin is cleared and its bottom margin set to
            // 14.4 dp so it lines up with the single-line range. Views without layout params are
            // skipped.
            int unitBottomMargin = AppUtils.dpToPx(mContext, 14.4f);
            if (tempRangeUnit != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) tempRangeUnit.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = unitBottomMargin;
                    tempRangeUnit.setLayoutParams(layoutParams);
                }
            }
        } else {
            highTempView.setVisibility(View.VISIBLE);
            highAndLowTempView.setVisibility(View.VISIBLE);
            // On older systems, both temperature views use the cached Bebas typeface when it could
            // be loaded.
            Typeface bebasTypeface = FontCache.getBebasTypeface(mContext);
            if (bebasTypeface != null) {
                highTempView.setTypeface(bebasTypeface);
                lowTempView.setTypeface(bebasTypeface);
            }
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(warningTextView);
        arrayList.add(aqiTextView.getFirstTextView());
        arrayList.add(aqiTextView.getSecondTextView());
        VivoBlurFontUtils.limitFontSizes(mContext, arrayList, 5);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(cityNameView.getFirstTextView());
        arrayList2.add(cityNameView.getSecondTextView());
        arrayList2.add(tempRangeUnit.getFirstTextView());
        arrayList2.add(tempRangeUnit.getSecondTextView());
        arrayList2.add(lowTempView.getFirstTextView());
        arrayList2.add(lowTempView.getSecondTextView());
        arrayList2.add(highTempView.getFirstTextView());
        arrayList2.add(highTempView.getSecondTextView());
        arrayList2.add(highAndLowTempView.getFirstTextView());
        arrayList2.add(highAndLowTempView.getSecondTextView());
        VivoBlurFontUtils.limitFontSizes(mContext, arrayList2, 4);
        WidgetTheme.getInstance(mContext);
    }

    /**
     * Stores any positive measured size. The dynamic layer is rebuilt through changeDynamic only
     * when both height and width differ from the stored values. Example: 0x0 to 400x400 rebuilds.
     * 400x400 to 400x500 does not, because the width is the same. oldNewBg is reset first so the
     * change path runs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(widthMeasureSpec);
        boolean sizeChanged = height != size && width != size2;
        if (size > 0) {
            height = size;
        }
        if (size2 > 0) {
            width = size2;
        }
        if (sizeChanged) {
            oldNewBg = -1;
            StringHelper.logInt(new StringBuilder("onMeasure:  height = ").append(height).append(" width = "), width,
                    TAG);
            changeDynamic();
        }
    }

    @Override
    public void onWidgetColorChange(String colorInfo, Bundle bundle) {
    }

    @Override
    public void onWidgetStateChange(int state, Bundle bundle) {
        boolean flag = false;
        if (state == 10) {
            // widget became active
            LogUtils.logInfo(TAG, "---onActive---:");
            // Marks the start of exposure; the duration reported when the widget goes inactive is
            // measured from here.
            exposureTime = SystemClock.elapsedRealtime();
            isActive = true;
            // Rebuilds the layer only if none exists, then requests an unforced update, which runs
            // only with desk exposure.
            if (mDynamicLayout == null && mDynamicGroup != null) {
                dynamicFadeIn();
            }
            updateWidget(false);
        } else if (state == 11) {
            // widget became inactive
            LogUtils.logInfo(TAG, "---dis active---:" + bundle.getBoolean("MOTION_SCROLL_START", false));
            long elapsedRealtime = SystemClock.elapsedRealtime() - exposureTime;
            // An inactive state caused by a scroll starting keeps the layer and leaves isActive
            // true. Any other inactive state releases the layer. The bundle must be non-null for
            // this state and for state 41.
            if (!bundle.getBoolean("MOTION_SCROLL_START", false)) {
                isActive = false;
                if (mDynamicLayout != null) {
                    mDynamicLayout.release();
                    mDynamicGroup.removeAllViews();
                    mDynamicLayout = null;
                }
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout = null;
                }
            }
            // The exposure duration is reported with the current background index whether or not
            // the layer was released.
            VcodeReporter.getInstance(mContext).reportDuration(newBg, elapsedRealtime, "1");
        } else if (state == 40) {
            // launcher animation started: defer data updates until it ends
            isLauncherAnimating = true;
            // Clearing here means only bundles that arrive during this animation are replayed at
            // its end.
            mLastDataBundle = null;
            StringHelper.logBoolean(new StringBuilder("i==40"), isActive, TAG);
            if (mDynamicLayout != null) {
                mDynamicLayout.stopAnimation(false);
            }
        } else if (state == 41) {
            // launcher animation ended: apply deferred data
            isLauncherAnimating = false;
            if (mLastDataBundle != null) {
                setData(mLastDataBundle);
            }
            StringHelper.logBoolean(new StringBuilder("i==41:").append(isActive).append("//")
                    .append(bundle.getBoolean("MOTION_SCROLL_END", false)).append("//"), isNotDestroyed, TAG);
            // The layer restarts if the scroll has ended or if it was not slow-stopped.
            if (mDynamicLayout != null && isActive) {
                if (bundle.getBoolean("MOTION_SCROLL_END", false) || !mDynamicLayout
                        .isSlowStop()) {
                    mDynamicLayout.startAnimation();
                }
            }
            // Once the scroll has ended, the layer is released unless command 2000 marked a dump
            // bitmap as shown.
            if (bundle.getBoolean("MOTION_SCROLL_END", false) && !isNotDestroyed) {
                if (mDynamicLayout != null) {
                    mDynamicLayout.release();
                    mDynamicGroup.removeAllViews();
                    mDynamicLayout = null;
                }
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout = null;
                }
            }
        } else if (state == 4) {
            // widget transferred or restored from backup
            LogUtils.logInfo(TAG, "widget trans");
            // Either key enables the event; a key that is present but has no boolean value reads
            // as true. Example: a bundle with easy_transfer_widget_id true and a widget_id posts a
            // WidgetEventRunnable to the background thread. Without a widget_id, nothing is
            // posted.
            if (bundle != null) {
                if (bundle.containsKey("easy_transfer_widget_id")) {
                    flag = bundle.getBoolean("easy_transfer_widget_id", true);
                } else if (bundle.containsKey("widget_cloud_back_up")) {
                    flag = bundle.getBoolean("widget_cloud_back_up", true);
                }
                if (flag && bundle.containsKey("widget_id") && mHandler != null && isAttachedToWindow()) {
                    mHandler.post(new WidgetEventRunnable(this, bundle, 1));
                }
            }
        }
        // DetectManager is notified of every state, including states not handled above.
        DetectManager.getInstance().notifyWidgetStateChange(state, bundle);
    }

    /**
     * Entry point for widget data. A null bundle is ignored. A bundle without the entry key
     * overwrites the stored entry with null and returns, after which changeDynamic does nothing.
     * During launcher animation the new entry is stored but rendering is deferred. Otherwise the
     * views are refreshed in order: background, temperature, range, city, locate icon, and finally
     * AQI or alert.
     */
    @RemotableViewMethod
    public void setData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        weatherWidget2X2Entry = (WeatherWidget2X2Entry) bundle.getSerializable("KEY_IS_WEATHER_WIDGET2X2_ENTRY");
        if (weatherWidget2X2Entry == null) {
            return;
        }
        StringHelper.logBoolean(new StringBuilder("setData:").append(weatherWidget2X2Entry)
                .append(",isLauncherAnimating="), isLauncherAnimating, TAG);
        if (isLauncherAnimating) {
            mLastDataBundle = bundle;
            return;
        }
        // The resource ids switch to the OS 14 variants here and stay switched.
        if (AppUtils.isOsVersionAtLeast14()) {
            symbolSize = ESPF_SYMBOL_SIZE;
            tempSize = ESPF_TEMP_SIZE_ID;
            conditionSize = ESPF_CONDITION_SIZE_ID;
        }
        WidgetTheme.getInstance(mContext);
        LogUtils.logInfo(TAG, "setData:" + weatherWidget2X2Entry.toString());
        isSimpleMode = bundle.getBoolean("KEY_IS_SIMPLE_MODE");
        simpleMainColor = bundle.getInt("KEY_SIMPLE_MAIN_COLOR");
        simpleForeColor = bundle.getInt("KEY_SIMPLE_FORE_COLOR");
        simpleBackColor = bundle.getInt("KEY_SIMPLE_BACK_COLOR");
        conditionCode = weatherWidget2X2Entry.getConditionCode();
        setBackgroundView();
        // The type 2 layout action runs on the UI thread 300 ms later, after the views below have
        // been updated.
        postDelayed(new LayoutActionRunnable(this, 2), 300L);
        setOnClickListener(new WidgetLayoutClickListener(this, 0));
        liveTempView.setData(weatherWidget2X2Entry.getTemp(), weatherWidget2X2Entry.getCondition(), 0,
                weatherWidget2X2Entry.isDay(),
                isSimpleMode, simpleMainColor, simpleForeColor);
        // On OS 14 and later a single view shows the range as low~high, while the separate high
        // view stays hidden from onFinishInflate.
        if (AppUtils.isOsVersionAtLeast14()) {
            lowTempView.setText(AppUtils.formatTemperature(0, weatherWidget2X2Entry.getLowTemp()) + "~"
                    + AppUtils.formatTemperature(0, weatherWidget2X2Entry.getHighTemp()));
        } else {
            highTempView.setText(AppUtils.formatTemperature(0, weatherWidget2X2Entry.getHighTemp()));
            lowTempView.setText(AppUtils.formatTemperature(0, weatherWidget2X2Entry.getLowTemp()));
        }
        tempRangeUnit.setText(mContext.getString(R.string.temperature_unit));
        cityNameView.setText(weatherWidget2X2Entry.getCityName());
        WidgetTheme.getInstance(mContext);
        // City text starts at 11 sp and is capped by the font-size limit. A name longer than six
        // characters, for example seven, is set to 9 sp afterwards, so that size is not passed
        // through the limit again.
        cityNameView.setTextSize(2, 11.0f);
        VivoBlurFontUtils.limitFontSize(mContext, cityNameView.getFirstTextView());
        VivoBlurFontUtils.limitFontSize(mContext, cityNameView.getSecondTextView());
        if (!TextUtils.isEmpty(weatherWidget2X2Entry.getCityName()) && weatherWidget2X2Entry.getCityName().length() > 6) {
            cityNameView.setTextSize(2, 9.0f);
        }
        // The city name alpha is 0.6 in simple mode and 0.5 otherwise, and the same value becomes
        // the locate icon's final alpha.
        float alpha = 0.6f;
        if (isSimpleMode) {
            cityNameView.setTextColor(simpleMainColor);
            cityNameView.setAlpha(0.6f);
            tempRangeUnit.setTextColor(simpleMainColor);
            highAndLowTempView.setTextColor(simpleMainColor);
            highTempView.setTextColor(simpleMainColor);
            lowTempView.setTextColor(simpleMainColor);
            // Visibility is checked before setLocateIconVisibility runs, so an icon that call
            // makes visible keeps its earlier tint.
            if (localIconVIew.getVisibility() == View.VISIBLE) {
                localIconVIew.setColorFilter(simpleMainColor);
            }
        } else {
            cityNameView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            alpha = 0.5f;
            cityNameView.setAlpha(0.5f);
            tempRangeUnit.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            highAndLowTempView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            highTempView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            lowTempView.setTextColor(mContext.getColor(R.color.day_high_temp_color));
            if (localIconVIew.getVisibility() == View.VISIBLE) {
                localIconVIew.setColorFilter(mContext.getColor(R.color.day_high_temp_color));
            }
        }
        setLocateIconVisibility(weatherWidget2X2Entry.getCityName(), weatherWidget2X2Entry.isLocal(), alpha);
        LogUtils.logInfo(TAG, "updateAirOrAlert!");
        // Runs last because it reads isSimpleMode and the simple colors set above.
        updateAirOrAlert();
        WidgetTheme.getInstance(mContext);
    }

    /**
     * Reads KEY_WIDGET_ID, which gives 0 when the key is missing. A null bundle leaves mWidgetId
     * unchanged.
     */
    @RemotableViewMethod
    public void setWidgetId(Bundle bundle) {
        if (bundle == null) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }

        mWidgetId = bundle.getInt("KEY_WIDGET_ID");
        StringHelper.logInt(new StringBuilder("setWidgetId:"), mWidgetId, TAG);
    }
}
