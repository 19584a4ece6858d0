/*
 * Renders the top area of a 4x2 weather widget that is hosted through RemoteViews. The host calls
 * setData with a Bundle, which fills the current temperature, the daily low-to-high range, and the
 * city name with its location icon. It then shows either an air-quality line or a weather-alert
 * chip and rebuilds the accessibility description of that area. Which alert transition runs
 * depends on the new alert text compared with oldAlertText from the previous call: a blurred show
 * or hide animation on API 31 and above, or an immediate switch below it. onWidgetStateChange
 * brackets launcher animations: while isLauncherAnimating is set, setData only stores its bundle,
 * and the stored bundle is replayed when the animation ends. onFinishInflate must have run before
 * setData, because setData uses the child views it looks up.
 */
package com.vivo.widgetweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.logger.EffectUtils;
import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.text.StringHelper;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.torviria.animation.interpolator.SpringInterpolator2;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.RenderEffectUtils;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

/**
 * The RemoteView annotation lets this class be inflated inside a RemoteViews hierarchy, and the
 * RemotableViewMethod setters below are the entry points the host can invoke on it by name.
 */
@RemoteViews.RemoteView
public class HourLayout4x2 extends LinearLayout implements IVivoWidgetBase {
   private static final String TAG = "HourLayout";
   private String alertText = "";
   private String alertType = "";
   private String alertLevel = "";
   private String aqi = "";
   View alertWarnParent;
   private ImageView alertIconView;
   private TextView alertTextView;
   private ImageView alertIconOverseas;
   public BlurAnimTextView airTextView;
   private LinearLayout alertParent;
   private BlurAnimTextView hourCityName;
   private ImageView hourCityLocalIcon;
   private MotionNumberTextView currentTemp;
   private BlurAnimTextView lowTempView;
   private BlurAnimTextView highAndLowTempMidLine;
   private BlurAnimTextView highTempView;
   private BlurAnimTextView tempRangeUnit;
   /**
    * Holds the alertText of the previous setData call. Comparing it with the new value selects one
    * of four alert transitions. Because it starts empty, the first call that carries an alert
    * plays the show animation.
    */
   private String oldAlertText = "";
   private String oldCityName = "";
   private String temp;
   private String condition;
   private int unit;
   private boolean isSimpleMode;
   private int mSimpleMainColor;
   private int mSimpleForceColor;
   String cityName = "";
   String cityID = "";
   boolean isForeign = false;
   private boolean isLocal = false;
   private boolean mIsDay = true;
   String alertContent = "";
   String alertUrl = "";
   private String alertTypeSimple = "";
   private String alertDesEn = "";
   private boolean isChineseLanguage = true;
   private boolean isCanSetAlert = true;
   private boolean isCanSetData = true;
   private int alertTextViewHeight = 0;
   private int airTextViewHeight = 0;
   private int aqiStartSize;
   private int aqiEndSize;
   private int tempSize;
   private int symbolSize;
   private int conditionSize;
   private int conditionY;
   private float changeValue = 0.0F;
   private float alertTextWidth = 0.0F;
   private float alertStartTextWidth = 0.0F;
   /**
    * Bundle held back while the launcher animates. It is cleared when an animation starts (state
    * 40), so only data that arrives during that animation is replayed at state 41. A later setData
    * during the same animation overwrites an earlier one.
    */
   private Bundle mLastDataBundle;
   private ValueAnimator mHideAlertValueAnimator;
   private RelativeLayout mAlertIconBgView;
   int mNewBg = -1;
   /**
    * Paired guard flags for the show and hide animations. Each is set when its animation begins,
    * so a repeated call does nothing until the flag is cleared again.
    */
   boolean mIsWarningAreaShowAnimating = false;
   ValueAnimator mShowAlertValueAnimator;
   boolean mIsWarningAreaHideAnimating = false;
   Context mContext;
   private int widgetHeight;
   private ListHourView4x2 listHourView4x2;
   private View liveParent;
   private String highTemp;
   private String lowTemp;
   /**
    * True after setData when the alert is visible or is becoming visible in place of the air text.
    * It is reset to false before each alert decision.
    */
   public boolean mIsAlertShow = false;

   /**
    * Unlike setData, this sets isForeign to true regardless of the bundle. The click listener on
    * alertParent is attached only when there is alert content; with empty content, any listener
    * attached earlier stays in place.
    */
   @RemotableViewMethod
   public void setAlertIconClick(Bundle bundle) {
      this.cityName = bundle.getString("KEY_CITY_NAME");
      this.cityID = bundle.getString("KEY_CITY_ID");
      this.isForeign = true;
      this.alertContent = bundle.getString("KEY_ALERT_CONTENT");
      this.alertUrl = bundle.getString("KEY_ALERT_URL");
      if (!TextUtils.isEmpty(this.alertContent) && this.alertParent != null) {
         this.alertParent.setOnClickListener(new HourLayoutClickListener(this, 1));
      }
   }

   /**
    * A null bundle is tolerated, and both targets then get an empty area id and city. The whole
    * layout and the hourly list get listeners built from the same area and city but with different
    * final arguments, 0 for the layout and 1 for the list.
    */
   @RemotableViewMethod
   public void setClickToWeather(Bundle bundle) {
      String areaId = "";
      String city = "";
      if (bundle != null) {
         areaId = bundle.getString("area_id", "");
         city = bundle.getString("city", "");
      }

      this.setOnClickListener(new HourWeatherClickListener(this, areaId, city, 0));
      this.listHourView4x2.setOnClickListener(new HourWeatherClickListener(this, areaId, city, 1));
   }

   /**
    * Overwrites the fields from the bundle in one pass. Any missing string key yields null, which
    * the TextUtils.isEmpty checks below treat the same as an empty string.
    */
   @RemotableViewMethod
   public void setData(Bundle bundle) {
      StringHelper.logBoolean(new StringBuilder("setData isLauncherAnimating = "), this.isLauncherAnimating, "HourLayout");
      if (this.isLauncherAnimating) {
         // Applied once the launcher animation has finished
         this.mLastDataBundle = bundle;
      } else {
         this.temp = bundle.getString("KEY_CURRENT_TEMP");
         this.lowTemp = bundle.getString("KEY_DAYS_LOW_TEMP");
         this.highTemp = bundle.getString("KEY_DAYS_HIGH_TEMP");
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
         // Derived from the raw alert type before the language check further down may replace it
         // or add the append_alert suffix.
         this.alertTypeSimple = AppUtils.getSimpleAlertType(this.mContext, this.alertType);
         this.mIsDay = bundle.getBoolean("KEY_IS_DAY");
         this.isLocal = bundle.getBoolean("KEY_IS_LOCAL");
         this.mNewBg = bundle.getInt("KEY_IS_NEW_BG");
         if (this.currentTemp != null) {
            this.currentTemp.setData(this.temp, this.condition, this.unit, this.mIsDay, this.isSimpleMode, this.mSimpleMainColor, this.mSimpleForceColor);
         }

         // The range texts are formatted with unit 0 and followed by the fixed temperature_unit
         // string, whereas the accessibility text further down formats them with this.unit.
         this.lowTempView.setText(AppUtils.formatTemperature(0, this.lowTemp));
         this.highAndLowTempMidLine.setText("~");
         this.highTempView.setText(AppUtils.formatTemperature(0, this.highTemp));
         this.tempRangeUnit.setText(this.mContext.getString(R.string.temperature_unit));
         this.hourCityName.setText(this.cityName);
         // The animated setText runs only when neither the new nor the previous call had alert
         // text. If either had one, the air text changes without animation.
         if (TextUtils.isEmpty(this.alertText)) {
            if (!TextUtils.isEmpty(this.oldAlertText)) {
               this.airTextView.setTextWithoutAnim(this.aqi);
            } else {
               this.airTextView.setText(this.aqi);
            }
         } else {
            this.airTextView.setTextWithoutAnim(this.aqi);
         }

         // The default colour is set first and then replaced in simple mode.
         this.airTextView.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
         // The opacity that setLocateIconVisibility brings the location icon to: 0.6 in simple
         // mode and 0.75 otherwise, matching the alpha given to the city name.
         float finalAlpha = 0.75F;
         if (this.isSimpleMode) {
            this.airTextView.setTextColor(this.mSimpleMainColor);
            this.hourCityName.setTextColor(this.mSimpleMainColor);
            this.lowTempView.setTextColor(this.mSimpleForceColor);
            this.highTempView.setTextColor(this.mSimpleForceColor);
            this.tempRangeUnit.setTextColor(this.mSimpleForceColor);
            this.highAndLowTempMidLine.setTextColor(this.mSimpleForceColor);
            finalAlpha = 0.6F;
            this.hourCityName.setAlpha(0.6F);
            this.hourCityLocalIcon.setColorFilter(this.mSimpleMainColor);
         } else {
            this.hourCityName.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.hourCityName.setAlpha(0.75F);
            this.lowTempView.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.highTempView.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.tempRangeUnit.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.highAndLowTempMidLine.setTextColor(this.mContext.getColor(R.color.day_high_temp_color));
            this.hourCityLocalIcon.setColorFilter(this.mContext.getColor(R.color.day_high_temp_color));
            finalAlpha = 0.75F;
         }

         this.setLocateIconVisibility(this.cityName, this.isLocal, finalAlpha);
         // For a non-Chinese UI with an English description, that description replaces both the
         // short type and the full alert text. So an alert with an empty KEY_ALERT_TEXT but a
         // non-empty KEY_ALERT_EN still shows. Otherwise the short type gets the append_alert
         // suffix.
         if (!this.isChineseLanguage && !TextUtils.isEmpty(this.alertDesEn)) {
            this.alertTypeSimple = this.alertDesEn;
            this.alertText = this.alertDesEn;
         } else if (!TextUtils.isEmpty(this.alertTypeSimple)) {
            this.alertTypeSimple = this.alertTypeSimple + this.mContext.getString(R.string.append_alert);
         }

         // Clears any blur, scale or fade left by an earlier animation before the alert area is
         // restyled.
         if (!TextUtils.isEmpty(this.alertText)) {
            if (this.alertWarnParent != null) {
               if (Build.VERSION.SDK_INT >= 31) {
                  RenderEffectUtils.clearRenderEffect(this.alertWarnParent);
               }

               this.alertWarnParent.setScaleX(1.0F);
               this.alertWarnParent.setScaleY(1.0F);
               this.alertWarnParent.setAlpha(1.0F);
            }

            this.alertIconView.clearColorFilter();
            this.alertIconView.setImageDrawable(AppUtils.getInstance(this.mContext).getAlertIcon(this.alertType));
            this.alertTextView.setTextColor(this.mContext.getColor(R.color.weather_back_color));
            // The level colour is applied only when the icon background is a GradientDrawable. In
            // simple mode it is replaced by the main colour, and the background alpha is set to
            // 153 of 255, which is 60 percent.
            int iconBgColor = AppUtils.getInstance(this.mContext).getAlertColor(this.alertLevel);
            Drawable bg = this.mAlertIconBgView.getBackground();
            boolean isGradient = bg instanceof GradientDrawable;
            if (isGradient) {
               ((GradientDrawable)bg).setColor(iconBgColor);
            }

            // Gives the alert area a newly built background on each update with an alert.
            this.setAlertBack();
            if (this.isSimpleMode) {
               this.alertIconView.setColorFilter(this.mSimpleMainColor);
               this.alertTextView.setTextColor(this.mSimpleMainColor);
               if (isGradient) {
                  ((GradientDrawable)bg).setColor(this.mSimpleMainColor);
               }

               bg.setAlpha(153);
            }

            // Foreign cities show the full alert text. Others show the short type, which by now
            // carries either the append_alert suffix or the English description.
            if (this.isForeign) {
               this.alertTextView.setText(this.alertText);
            } else {
               this.alertTextView.setText(this.alertTypeSimple);
            }

            this.alertWarnParent.setOnClickListener(new HourLayoutClickListener(this, 0));
         }

         this.mIsAlertShow = false;
         // Four cases, by (new alert, previous alert). Empty after non-empty hides the alert with
         // animation. Non-empty after empty shows it. Both non-empty keeps the alert and keeps the
         // air text transparent. Both empty keeps the alert transparent and the air text opaque.
         // In the first two cases the opposite animator is cancelled first if it is running, so
         // show and hide do not overlap.
         if (TextUtils.isEmpty(this.alertText) && !TextUtils.isEmpty(this.oldAlertText)) {
            if (this.mShowAlertValueAnimator != null && this.mShowAlertValueAnimator.isRunning()) {
               this.mShowAlertValueAnimator.cancel();
            }

            this.startHideAlertAnimator();
         } else if (!TextUtils.isEmpty(this.alertText) && TextUtils.isEmpty(this.oldAlertText)) {
            this.mIsAlertShow = true;
            if (this.mHideAlertValueAnimator != null && this.mHideAlertValueAnimator.isRunning()) {
               this.mHideAlertValueAnimator.cancel();
            }

            this.startShowAlertAnimator();
         } else if (!TextUtils.isEmpty(this.alertText) && !TextUtils.isEmpty(this.oldAlertText)) {
            this.mIsAlertShow = true;
            this.airTextView.setTextViewAlpha(0.0F);
         } else if (TextUtils.isEmpty(this.alertText) && TextUtils.isEmpty(this.oldAlertText)) {
            this.alertWarnParent.setAlpha(0.0F);
            this.airTextView.setTextViewAlpha(1.0F);
         }

         // Recorded only after the transition has been chosen, so the next call compares against
         // this call's text.
         this.oldAlertText = this.alertText;

         // Accessibility description of the top area
         String tempText = AppUtils.formatTemperature(this.unit, this.temp);
         // Read back from the view rather than from this.aqi, so the description uses whatever
         // text the view reports after the update above.
         String aqiText = this.airTextView.getText().toString();
         String cityText = this.hourCityName.getText().toString();
         String highTempText = AppUtils.formatTemperature(this.unit, this.highTemp);
         String lowTempText = AppUtils.formatTemperature(this.unit, this.lowTemp);
         String description;
         if (this.mContext == null) {
            LogUtils.e("DescriptionCreator", "createWidget4x2TopInfo: context is null");
            description = "";
         } else {
            // Parts are joined with commas in this order: components label, city, temperature with
            // its unit word, condition, low-to-high range, air text, alert text, and finally
            // click_des. A part is skipped when it is empty, and a temperature is also skipped
            // when it formats as "--". For example, an empty city and a "--" current temperature
            // give the label, then the condition, then the range and the rest.
            StringBuilder builder = new StringBuilder();
            builder.append(this.mContext.getString(R.string.weather_components));
            builder.append(",");
            if (!TextUtils.isEmpty(cityText)) {
               builder.append(cityText);
               builder.append(",");
            }

            if (!TextUtils.isEmpty(tempText) && !"--".equals(tempText)) {
               builder.append(tempText);
               builder.append(this.mContext.getString(R.string.description_temp_unit));
               builder.append(",");
            }

            if (!TextUtils.isEmpty(this.condition)) {
               builder.append(this.condition);
               builder.append(",");
            }

            // Both ends must be valid, so a single missing value drops the whole range.
            if (!TextUtils.isEmpty(highTempText) && !TextUtils.isEmpty(lowTempText) && !"--".equals(highTempText) && !"--".equals(lowTempText)) {
               builder.append(lowTempText);
               builder.append(this.mContext.getString(R.string.temperature_to));
               builder.append(highTempText);
               StringHelper.appendResString(this.mContext, R.string.description_temp_unit, builder, ",");
            }

            if (!TextUtils.isEmpty(aqiText)) {
               builder.append(aqiText);
               builder.append(",");
            }

            if (!TextUtils.isEmpty(this.alertText)) {
               builder.append(this.alertText);
               builder.append(",");
            }

            description = builder.append(this.mContext.getString(R.string.click_des)).toString();
         }

         // The description goes on liveParent rather than on this layout.
         this.liveParent.setContentDescription(description);
         LogUtils.debug("HourLayout", "updateAirOrAlert end cityName:" + this.cityName + ",mIsAlertShow:" + this.mIsAlertShow + ",alertText:" + this.alertText + ",oldAlertText:" + this.oldAlertText + ",aqi:" + this.aqi);
      }

   }

   /**
    * Places the location icon through its end margin: the pixel width of a city name plus 2 dp.
    * When the icon is to show, the new name is measured; when it is to go, the name still
    * displayed is measured, so the icon stays beside the text on screen during the change. If the
    * city view reports no paint, both widths stay 0 and the margin is just 2 dp.
    */
   private void setLocateIconVisibility(String newCityName, boolean isLocal, float finalAlpha) {
      String curCityName = this.hourCityName.getCurrentText();
      int oldTextWidth = 0;
      int newTextWidth = 0;
      Paint mText12Paint = this.hourCityName.getTextPaint();
      if (mText12Paint != null) {
         // Measures with a copy, so that setting the text size does not alter the paint the city
         // view draws with.
         Paint paint = new Paint();
         paint.set(mText12Paint);
         paint.setTextSize(this.hourCityName.getTextSize());
         if (!TextUtils.isEmpty(curCityName)) {
            oldTextWidth = (int)paint.measureText(curCityName, 0, curCityName.length());
         }

         if (!TextUtils.isEmpty(newCityName)) {
            newTextWidth = (int)paint.measureText(newCityName, 0, newCityName.length());
         }
      }

      android.widget.RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams)this.hourCityLocalIcon.getLayoutParams();
      LogUtils.debug("HourLayout", "newCityName: " + newCityName + ", newTextWidth: " + newTextWidth + ", curCityName: " + curCityName + ", oldTextWidth: " + oldTextWidth + ", finalAlpha: " + finalAlpha);
      if (isLocal) {
         mParam.setMarginEnd(newTextWidth + AppUtils.dpToPx(this.mContext, 2.0F));
         // If the icon is already visible and not fully transparent, it just takes finalAlpha.
         // Otherwise it starts at alpha 0 and animateScaleIn brings it in.
         if (this.hourCityLocalIcon.getVisibility() != View.GONE && this.hourCityLocalIcon.getAlpha() != 0.0F) {
            this.hourCityLocalIcon.setVisibility(View.VISIBLE);
            this.hourCityLocalIcon.setAlpha(finalAlpha);
         } else {
            this.hourCityLocalIcon.setVisibility(View.VISIBLE);
            this.hourCityLocalIcon.setAlpha(0.0F);
            EffectUtils.animateScaleIn(this.hourCityLocalIcon, finalAlpha);
         }
      } else {
         mParam.setMarginEnd(oldTextWidth + AppUtils.dpToPx(this.mContext, 2.0F));
         // An icon showing at exactly finalAlpha goes through animateRenderEffect. In any other
         // state the icon is set to GONE at once.
         if (this.hourCityLocalIcon.getVisibility() == View.VISIBLE && this.hourCityLocalIcon.getAlpha() == finalAlpha) {
            EffectUtils.animateRenderEffect(this.hourCityLocalIcon);
         } else {
            this.hourCityLocalIcon.setVisibility(View.GONE);
         }
      }

   }

   /**
    * The flag stops a second hide while one is running. Below API 31 the area is hidden at once and
    * the flag is cleared.
    */
   private void startHideAlertAnimator() {
      if (!this.mIsWarningAreaHideAnimating) {
         this.mIsWarningAreaHideAnimating = true;
         LogUtils.v("HourLayout", "startHideAlertAnimator");
         // A one-element array lets the update and end listeners created below share one blur
         // effect reference.
         final RenderEffect[] renderEffects = new RenderEffect[]{null};
         if (Build.VERSION.SDK_INT >= 31) {
            renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            this.alertWarnParent.setRenderEffect(renderEffects[0]);
            // Runs from 0 to 1 over 600 ms with a spring interpolator that starts at zero
            // velocity. Both listeners receive the shared effect array.
            this.mHideAlertValueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.mHideAlertValueAnimator.setDuration(600L);
            SpringInterpolator2 interpolator = new SpringInterpolator2(0.0F, 1.0F, 0.6F, 0.0F, 1);
            interpolator.setMinimumVisibleChange(1.0E-6F);
            interpolator.setStartVelocity(0);
            this.mHideAlertValueAnimator.setInterpolator(interpolator);
            this.mHideAlertValueAnimator.addUpdateListener(new HourLayoutBlurUpdateListener2(this, renderEffects));
            this.mHideAlertValueAnimator.addListener(new HourLayoutHideAlertListener(this, renderEffects));
            this.mHideAlertValueAnimator.start();
            // A further action on this layout is posted 200 ms after the hide animation starts.
            this.alertWarnParent.postDelayed(new DelayedActionRunnable(this, 9), 200L);
         } else {
            this.alertWarnParent.setVisibility(View.GONE);
            this.airTextView.setTextViewAlpha(1.0F);
            this.mIsWarningAreaHideAnimating = false;
         }

      }
   }

   /**
    * Same guard pattern as startHideAlertAnimator. Below API 31 the area is shown at once and the
    * flag is cleared.
    */
   private void startShowAlertAnimator() {
      if (!this.mIsWarningAreaShowAnimating) {
         this.mIsWarningAreaShowAnimating = true;
         LogUtils.v("HourLayout", "startShowAlertAnimator");
         final RenderEffect[] renderEffects = new RenderEffect[]{null};
         if (Build.VERSION.SDK_INT >= 31) {
            // Starting state for the show: the alert area is visible, scaled to 70 percent, fully
            // transparent and blurred. HourAlertRunnable, posted 200 ms later with the shared
            // effect, continues from there.
            this.airTextView.goneWithAnim();
            this.alertWarnParent.setVisibility(View.VISIBLE);
            renderEffects[0] = RenderEffectUtils.createBlurEffect(Shader.TileMode.DECAL);
            this.alertWarnParent.setRenderEffect(renderEffects[0]);
            this.alertWarnParent.setScaleX(0.7F);
            this.alertWarnParent.setScaleY(0.7F);
            this.alertWarnParent.setAlpha(0.0F);
            this.alertWarnParent.postDelayed(new HourAlertRunnable(this, renderEffects), 200L);
         } else {
            this.alertWarnParent.setVisibility(View.VISIBLE);
            this.alertWarnParent.setScaleX(1.0F);
            this.alertWarnParent.setScaleY(1.0F);
            this.alertWarnParent.setAlpha(1.0F);
            this.airTextView.setTextViewAlpha(0.0F);
            this.mIsWarningAreaShowAnimating = false;
         }

      }
   }

   /**
    * Builds a rounded background with a 3 dp radius. In simple mode its colour is the fore colour
    * at alpha 76 of 255, about 30 percent. Otherwise it is the day or night alert colour, chosen
    * by mIsDay.
    */
   private void setAlertBack() {
      LogUtils.debug("HourLayout", "setBackgroundView:" + this.isSimpleMode);
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(AppUtils.dpToPx(this.mContext, 3.0F));
      drawable.setGradientType(1);
      if (this.isSimpleMode) {
         drawable.setColor(ColorUtils.setAlphaComponent(this.mSimpleForceColor, 76));
      } else if (this.mIsDay) {
         drawable.setColor(this.mContext.getColor(R.color.weather_widget_2x2_alert_back_day_color));
      } else {
         drawable.setColor(this.mContext.getColor(R.color.weather_widget_2x2_alert_back_night_color));
      }

      this.alertWarnParent.setBackground(drawable);
   }

   /**
    * Each constructor passes the context through disableDisplayDpiChange, both for the superclass
    * and for mContext, so the view and the resource lookups through mContext each use a context
    * returned by that call.
    */
   public HourLayout4x2(Context context) {
      super(AppUtils.disableDisplayDpiChange(context));
      this.mContext = AppUtils.disableDisplayDpiChange(context);
   }

   public HourLayout4x2(Context context, AttributeSet attrs) {
      super(AppUtils.disableDisplayDpiChange(context), attrs);
      this.mContext = AppUtils.disableDisplayDpiChange(context);
   }

   public HourLayout4x2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
      this.mContext = AppUtils.disableDisplayDpiChange(context);
   }

   public HourLayout4x2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
      this.mContext = AppUtils.disableDisplayDpiChange(context);
   }

   /**
    * Looks up and configures the child views that setData and the alert animations use. The
    * air-text start and end sizes and conditionY are fixed numbers here rather than values read
    * from the theme.
    */
   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      this.tempSize = WidgetTheme.getInstance(this.mContext).liveTempLayoutTextSize;
      this.symbolSize = WidgetTheme.getInstance(this.mContext).liveTempSymbolTextSize;
      this.conditionSize = WidgetTheme.getInstance(this.mContext).liveConditionTextSize;
      WidgetTheme.getInstance(this.mContext);
      this.aqiStartSize = 10;
      WidgetTheme.getInstance(this.mContext);
      this.aqiEndSize = 8;
      WidgetTheme.getInstance(this.mContext);
      this.conditionY = 8;
      this.airTextView = (BlurAnimTextView)this.findViewById(R.id.hour_aqi_text);
      this.airTextView.setBlurAnimType(1);
      // In RTL the city name is aligned to START instead.
      this.airTextView.setTextViewGravity(Gravity.END);
      this.alertIconView = (ImageView)this.findViewById(R.id.hour_weather_widget_warning_icon);
      this.mAlertIconBgView = (RelativeLayout)this.findViewById(R.id.alert_icon_bg);
      this.alertTextView = (TextView)this.findViewById(R.id.hour_weather_widget_warning_text);
      this.alertWarnParent = this.findViewById(R.id.hour_weather_widget_warning);
      this.alertParent = (LinearLayout)this.findViewById(R.id.hour_aqi_parent);
      this.hourCityName = (BlurAnimTextView)this.findViewById(R.id.hour_city_text);
      this.hourCityName.setBlurAnimType(1);
      if (AppUtils.isRtlLayout()) {
         this.hourCityName.setTextViewGravity(Gravity.START);
      } else {
         this.hourCityName.setTextViewGravity(Gravity.END);
      }

      this.hourCityLocalIcon = (ImageView)this.findViewById(R.id.hour_city_local_icon);
      this.currentTemp = (MotionNumberTextView)this.findViewById(R.id.live_temp_image);
      this.listHourView4x2 = (ListHourView4x2)this.findViewById(R.id.list_hour_view_4x2);
      this.liveParent = this.findViewById(R.id.hour_live_parent);
      this.lowTempView = (BlurAnimTextView)this.findViewById(R.id.weather_widget_4x2_low_temp);
      this.lowTempView.setBlurAnimType(1);
      this.highAndLowTempMidLine = (BlurAnimTextView)this.findViewById(R.id.weather_widget_4x2_temp_range);
      this.highAndLowTempMidLine.setBlurAnimType(1);
      this.highTempView = (BlurAnimTextView)this.findViewById(R.id.weather_widget_4x2_high_temp);
      this.highTempView.setBlurAnimType(1);
      this.tempRangeUnit = (BlurAnimTextView)this.findViewById(R.id.weather_widget_4x2_temp_range_unit);
      this.tempRangeUnit.setBlurAnimType(1);
      AppUtils.setSystemFont(this.alertTextView, 700, 9, true);
      // Font size limits apply to both inner text views of each BlurAnimTextView, and to the alert
      // text.
      VivoBlurFontUtils.limitFontSize(this.mContext, this.airTextView.getFirstTextView());
      VivoBlurFontUtils.limitFontSize(this.mContext, this.airTextView.getSecondTextView());
      VivoBlurFontUtils.limitFontSize(this.mContext, this.alertTextView);
      VivoBlurFontUtils.limitFontSize(this.mContext, this.hourCityName.getFirstTextView());
      VivoBlurFontUtils.limitFontSize(this.mContext, this.hourCityName.getSecondTextView());
      // Runs after alertWarnParent has been found, which this margin update depends on.
      this.updateLayoutParamMargin();
      WidgetTheme.getInstance(this.mContext).updateLayout();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      WidgetTheme.getInstance(this.mContext);
   }

   /**
    * At system font level 4 or above, the alert area gets an 18 dp top margin. At lower levels, or
    * with a null context or alert view, the margin from the layout is left unchanged.
    */
   private void updateLayoutParamMargin() {
      WidgetTheme.getInstance(this.mContext);
      if (this.mContext != null && this.alertWarnParent != null && VivoBlurFontUtils.getSysFontLevel(this.mContext) >= 4) {
         AppUtils.setTopMargin(this.alertWarnParent, AppUtils.dpToPx(this.mContext, 18.0F));
      }

   }

   /**
    * Starts false, so data is applied directly until the launcher first reports state 40.
    */
   private boolean isLauncherAnimating = false;

   @Override
   public String getWidgetDeepShortcutsData() {
      return null;
   }

   @Override
   public void onWidgetColorChange(String innerKey, Bundle bundle) {
   }

   @Override
   public void onWidgetStateChange(int widgetState, Bundle bundle) {
      StringHelper.logWithValue(widgetState, "onWidgetStateChange status = ", "HourLayout");
      // 40: launcher animation started, 41: finished, apply the deferred data
      if (widgetState == 40) {
         this.isLauncherAnimating = true;
         // Dropping the stored bundle here means data kept from an earlier animation is not
         // replayed after this one.
         this.mLastDataBundle = null;
      } else if (widgetState == 41) {
         this.isLauncherAnimating = false;
         if (this.mLastDataBundle != null) {
            // The flag is already cleared, so the replayed bundle is applied in full. Its alert
            // transition is computed against the oldAlertText left by the last applied call.
            this.setData(this.mLastDataBundle);
         }
      }

      // Every state, including 40 and 41, is then passed on to DetectManager with the original
      // bundle.
      DetectManager.getInstance().notifyWidgetStateChange(widgetState, bundle);
   }

   @Override
   public void updateWidgetId(int widgetId) {
   }

}
