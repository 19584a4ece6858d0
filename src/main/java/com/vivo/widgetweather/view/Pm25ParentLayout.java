/*
 * Renders an air-quality widget that shows the live PM2.5 value, the city name, and the peak value
 * expected over the next 12 hours with the hour of that peak. The widget host pushes a Bundle into
 * setData. setData parses the live value and scans up to 12 hourly entries for the peak. It hands
 * the results to the number, peak and hour child views and starts the peak view's progress
 * animator when that view asks for one. onFinishInflate must bind the child views before setData
 * runs, because setData and handleMessage dereference them without null checks. A delayed handler
 * message then rebuilds the parent's accessibility description from the children's current text.
 */
package com.vivo.widgetweather.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dataentry.HourPm25Entry;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;
import entry.PeakValue;
import app.text.StringHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RemoteViews.RemoteView
public class Pm25ParentLayout extends RelativeLayout {
    private static final String TAG = "Pm25ParentLayout";
    /**
     * Live PM2.5 from the latest setData, with -1 meaning missing, unparsable or negative;
     * oldLivePm25 keeps the previous call's value so the direction of change can be judged.
     */
    private int currentLivePm25 = -1;
    private int oldLivePm25 = -1;
    private int oldLevel = -1;
    private int currentLevel = -1;
    private boolean isMoveUp = false;
    private boolean isStartLiveAnimator = false;
    boolean isMoveRight = false;
    private boolean isPmPeakAnimator = false;
    boolean isMoveAnimator = false;
    private PmPeakView pmPeakView;
    private Pm25MotionNumberTextView pmScrollNumberView;
    private int currentDesktopLayout = 1;
    private int currentDeskType = 0;
    private int currentExplorDeskTop = 1;
    private boolean isShowImageAnimator = false;
    private boolean isStartImageAnimator = false;
    private PmHourView pmHourView;
    private HourPm25Entry mMaxValueEntry = null;
    private String mMaxValueTime = "";
    private int mMaxValue = -1;
    private int simpleMainColor;
    private int simpleForceColor;
    private int simpleBackColor;
    private WeatherInfo mWeatherInfo;
    private boolean isSimpleMode = false;
    private BlurAnimTextView cityNameTextView;
    private Pm25ParentLayout mPm25View_parent;
    private boolean isBlack = false;
    private boolean isAddToHealth = false;
    private Context mContext;
    private TextView peakTextView;
    /**
     * Carries the debounced content-description message; onDetachedFromWindow sets it to null,
     * after which refreshContentDescription and handleMessage return without doing anything.
     */
    private Pm25Handler mHandler = new Pm25Handler(this);
    private static final int MSG_REFRESH_CONTENTDESCRIPTION = 0x1001;
    private AnimatorSet mAnimatorSet;
    private ValueAnimator pmPeakAnimator;

    /**
     * Joins the widget label, city name, live label and value, hour text, and peak label and text
     * with commas, then sets the result as the parent view's content description.
     */
    final void handleMessage(Message msg) {
        if (mHandler == null) {
            return;
        }
        int type = msg.what;
        switch (type) {
            case MSG_REFRESH_CONTENTDESCRIPTION:
                if (MSG_REFRESH_CONTENTDESCRIPTION == type) {
                    String s = mContext.getResources().getString(R.string.desc_pm_widget) +
                            "," + cityNameTextView.getText() + "," + mContext
                            .getResources().getString(R.string.pm_live) + pmScrollNumberView
                            .getCurrentText() + "," + pmHourView.getDrawText() + "," + mContext
                            .getResources().getString(R.string.hour_peak) + pmPeakView.getDrawText();
                    ((View)getParent()).setContentDescription(s);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removing any pending message before posting a new one 100 ms later collapses several calls
     * within that window into a single rebuild. Nothing is posted when the parent is not a View.
     */
    final void refreshContentDescription() {
        if (getParent() instanceof View) {
            if (null == mHandler) {
                return;
            }
            mHandler.removeMessages(MSG_REFRESH_CONTENTDESCRIPTION);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CONTENTDESCRIPTION, 100);
        }
    }

    /**
     * Each constructor passes the context through AppUtils.disableDisplayDpiChange for both the
     * superclass and mContext, so the dp and resource lookups made through mContext use the
     * wrapped context.
     */
    public Pm25ParentLayout(Context context) {
        super(AppUtils.disableDisplayDpiChange(context));
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public Pm25ParentLayout(Context context, AttributeSet attrs) {
        super(AppUtils.disableDisplayDpiChange(context), attrs);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public Pm25ParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    public Pm25ParentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppUtils.disableDisplayDpiChange(context), attrs, defStyleAttr, defStyleRes);
        mContext = AppUtils.disableDisplayDpiChange(context);
    }

    /**
     * Only when the view is added to health and the device check passes, this sets horizontal
     * padding of 14/16 dp (18/20 dp on extra-large screens) and zeroes vertical padding. Otherwise
     * the existing padding is left as it was.
     */
    private void setPmPadding() {
        if (isAddToHealth && AppUtils.isPR2003Device()) {
            int paddingLeft = AppUtils.dpToPx(mContext, 14f);
            int paddingRight = AppUtils.dpToPx(mContext, 16f);
            if (AppUtils.isXLargeScreen(mContext)) {
                paddingLeft = AppUtils.dpToPx(mContext, 18f);
                paddingRight = AppUtils.dpToPx(mContext, 20f);
            }
            setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * When the theme's currentDesktopLayout equals 5, this applies the 6x5 dimension resources to
     * the city name top margin, the inner parent's side margins and the peak view's top margin.
     * Any other value gets the 6x4 resources.
     */
    private void updateLayoutParamMargin() {
        WidgetTheme config = WidgetTheme.getInstance(mContext);
        if (5 == config.currentDesktopLayout) {
            if (!AppUtils.getInstance(mContext).needForceUpdate) {
                AppUtils.setTopMargin(cityNameTextView, getResources()
                        .getDimensionPixelSize(R.dimen.citynametextview_6x5_margin_top));
                AppUtils.setLeftRightMargin(mPm25View_parent, getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right), getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right));
                AppUtils.setTopMargin(pmPeakView, getResources()
                        .getDimensionPixelSize(R.dimen.mpeak_view_6x5_margin_top));
            } else {
                AppUtils.setTopMargin(cityNameTextView, getResources()
                        .getDimensionPixelSize(R.dimen.citynametextview_6x5_margin_top));
                AppUtils.setLeftRightMargin(mPm25View_parent, getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right), getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x5_margin_left_right));
                AppUtils.setTopMargin(pmPeakView, getResources()
                        .getDimensionPixelSize(R.dimen.mpeak_view_6x5_margin_top));
            }
        } else {
            if (!AppUtils.getInstance(mContext).needForceUpdate) {
                AppUtils.setTopMargin(cityNameTextView, getResources()
                        .getDimensionPixelSize(R.dimen.citynametextview_6x4_margin_top));
                AppUtils.setLeftRightMargin(mPm25View_parent, getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right), getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right));
                AppUtils.setTopMargin(pmPeakView, getResources()
                        .getDimensionPixelSize(R.dimen.mpeak_view_6x4_margin_top));
            } else {
                AppUtils.setTopMargin(cityNameTextView, getResources()
                        .getDimensionPixelSize(R.dimen.citynametextview_6x4_margin_top));
                AppUtils.setLeftRightMargin(mPm25View_parent, getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right), getResources()
                        .getDimensionPixelSize(R.dimen.pm25_view_parent_6x4_margin_left_right));
                AppUtils.setTopMargin(pmPeakView, getResources()
                        .getDimensionPixelSize(R.dimen.mpeak_view_6x4_margin_top));
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mHandler) {
            // Dropping every queued message stops a pending content-description rebuild from
            // touching views after detach.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the inflated layout holds these ids with these view types; a mismatch
        // throws ClassCastException here.
        pmPeakView = (PmPeakView)findViewById(R.id.pm25_peak_value);
        pmScrollNumberView = (Pm25MotionNumberTextView)findViewById(R.id.pm25_live_value);
        pmHourView = (PmHourView)findViewById(R.id.pm25_peak_hour);
        peakTextView = (TextView)findViewById(R.id.pm_25_peak_hour_text);
        cityNameTextView = (BlurAnimTextView)findViewById(R.id.pm25_city_name);
        cityNameTextView.setBlurAnimType(1);
        mPm25View_parent = (Pm25ParentLayout)findViewById(R.id.pm25_views_parent);
        AppUtils.setSystemFont(peakTextView, 550, 8, true);
        ArrayList<TextView> list = new ArrayList<>();
        list.add(peakTextView);
        list.add(cityNameTextView.getFirstTextView());
        list.add(cityNameTextView.getSecondTextView());
        VivoBlurFontUtils.limitFontSizes(mContext, list, 5);
        // At a system font level above 3, narrower maximum widths are used (40 dp city, 20 dp peak
        // label instead of 55 and 35) so larger text still fits.
        if (VivoBlurFontUtils.getSysFontLevel(mContext) > 3) {
            cityNameTextView.setMaxWidth(AppUtils.dpToPx(mContext, 40f));
            peakTextView.setMaxWidth(AppUtils.dpToPx(mContext, 20f));
        } else {
            cityNameTextView.setMaxWidth(AppUtils.dpToPx(mContext, 55f));
            peakTextView.setMaxWidth(AppUtils.dpToPx(mContext, 35f));
        }
        WidgetTheme.getInstance(mContext);
    }

    /**
     * Does nothing beyond logging when the bundle is null or lacks KEY_WEATHERINFO.
     */
    @RemotableViewMethod
    public void setData(Bundle bundle) {
        LogUtils.logInfo(TAG, "setData");
        WidgetTheme mWidgetLayoutConfig = WidgetTheme.getInstance(mContext);
        mWidgetLayoutConfig.updateLayout();
        if (bundle != null && bundle.containsKey("KEY_WEATHERINFO")) {
            mWeatherInfo = (WeatherInfo)bundle.getSerializable("KEY_WEATHERINFO");
            isBlack = bundle.getBoolean("KEY_UV_IS_BLACK_TAG");
            // isBlack has already been overwritten at this point, but every other field keeps its
            // value from the previous call.
            if (null == mWeatherInfo) {
                LogUtils.logInfo(TAG, "setData, data is null, return.");
                return;
            }
            isSimpleMode = bundle.getBoolean("KEY_IS_SIMPLE_MODE");
            simpleMainColor = bundle.getInt("KEY_SIMPLE_MAIN_COLOR");
            simpleForceColor = bundle.getInt("KEY_SIMPLE_FORE_COLOR");
            simpleBackColor = bundle.getInt("KEY_SIMPLE_BACK_COLOR");
            isAddToHealth = bundle.getBoolean("KEY_PM_IS_ADD_HEALTH_TAG");
            setPmPadding();
            // "--" stands in when there is no air data; it fails to parse, leaving the live value
            // at -1.
            String livePm = "--";
            if (mWeatherInfo.getAirBean() != null) {
                livePm = mWeatherInfo.getAirBean().getPm25Value();
            }
            oldLivePm25 = currentLivePm25;
            currentLivePm25 = -1;
            oldLevel = AppUtils.getAqiLevel(oldLivePm25);
            try {
                // A null PM2.5 string also throws NumberFormatException from parseInt, so it too
                // ends up as -1.
                currentLivePm25 = Integer.parseInt(livePm);
            } catch (NumberFormatException e) {
                LogUtils.logErrorWithException(TAG, "parseInt pm25 error.", e);
            }
            // Negative readings are folded into -1, so every unknown value shares one sentinel,
            // and the level and animation checks below treat them alike.
            if (currentLivePm25 < 0) {
                currentLivePm25 = -1;
            }
            currentLevel = AppUtils.getAqiLevel(currentLivePm25);
            // Peak over the next 12 hours; if the live value is not lower, it is the peak at the current hour
            PeakValue peak;
            int peakValue = currentLivePm25;
            // The hourly scan runs only with live data present and a known live value; otherwise
            // the peak is reported as "--" with value -1.
            if (mWeatherInfo != null && mWeatherInfo.getLiveBean() != null && peakValue != -1) {
                List<HourBean> hourBeans = mWeatherInfo.getHourBeans();
                if (hourBeans != null && !hourBeans.isEmpty()) {
                    String updateTime = mWeatherInfo.getLiveBean().getUpdateTime();
                    String currentDate = mWeatherInfo.getLiveBean().getCurrentdate();
                    int invalid = mWeatherInfo.getLiveBean().getInvalid();
                    // The start time from AppUtils is fed to getHourTime to build each hour's key.
                    // The clock is the second space-separated part of that key, or empty when it
                    // does not split into exactly two parts.
                    String startTime = (String) AppUtils.getValidWeatherDate2(hourBeans, updateTime, currentDate, invalid)
                            .target;
                    // At most 12 hours are examined, fewer when the list is shorter.
                    int count = Math.min(hourBeans.size(), 12);
                    String maxTime = "--";
                    int maxValue = -1;
                    int beanIndex = 0;
                    for (int hour = 0; hour < count; hour++) {
                        String hourPm25 = "";
                        String hourTime = AppUtils.getHourTime(hour, startTime);
                        String[] parts = hourTime.split(" ");
                        String clock = parts.length == 2 ? parts[1] : "";
                        if (invalid == 0) {
                            // beanIndex is not reset between hours, so the search resumes after
                            // the last match; this relies on hourBeans being ordered by time, and
                            // an hour with no match restores beanIndex so later hours still
                            // search from the last match.
                            int searchStart = beanIndex;
                            for (; beanIndex < hourBeans.size(); beanIndex++) {
                                String time = hourBeans.get(beanIndex).getTime();
                                if (!TextUtils.isEmpty(time) && time.startsWith(hourTime)) {
                                    hourPm25 = hourBeans.get(beanIndex).getPm25();
                                    // The break leaves beanIndex on the matched bean itself, so
                                    // the next hour's search re-checks that bean first.
                                    break;
                                }
                            }
                            if (beanIndex >= hourBeans.size()) {
                                beanIndex = searchStart;
                            }
                        }
                        // When invalid is non-zero no lookup happens, hourPm25 stays empty, and
                        // every hour parses to -1 with an exception logged.
                        int value;
                        try {
                            value = Integer.parseInt(hourPm25);
                        } catch (NumberFormatException e) {
                            LogUtils.logErrorWithException("Pm25DataHelper", "setHourDataList parseInt pm25 error.", e);
                            value = -1;
                        }
                        // Only a strictly greater value replaces the maximum, so ties keep the
                        // earliest hour. For hourly values 35, 52, 52, the peak is 52 at the
                        // second hour's clock.
                        if (value > maxValue) {
                            maxValue = value;
                            maxTime = clock;
                        }
                    }
                    // A live value at or above the forecast maximum becomes the peak itself. Its
                    // time is the device's current hour with minutes and seconds zeroed, for
                    // example 14:37 giving "14:00".
                    if (peakValue >= maxValue) {
                        try {
                            DateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            maxTime = format.format(new Date(calendar.getTimeInMillis()));
                        } catch (Exception e) {
                            StringHelper.logException(e, new StringBuilder("getCurrentHourTime exception:"), "WeatherUtils");
                            maxTime = "";
                        }
                    } else {
                        // Otherwise the forecast wins. For example, live 40 against a maximum of
                        // 52 gives peak 52 at that hour's clock.
                        peakValue = maxValue;
                    }
                    if (peakValue >= 0) {
                        peak = new PeakValue(maxTime, peakValue);
                    } else {
                        peak = new PeakValue("--", -1);
                    }
                } else {
                    peak = new PeakValue("--", -1);
                }
            } else {
                peak = new PeakValue("--", -1);
            }
            mMaxValueTime = (String) peak.time;
            mMaxValue = peak.value;
            // The live-number animation is flagged only when both the previous and current values
            // are known and differ. A change from 35 to 48 moves up, and 48 to 35 moves down.
            if (oldLivePm25 != -1 && currentLivePm25 != -1) {
                if (oldLivePm25 < currentLivePm25) {
                    isStartLiveAnimator = true;
                    isMoveUp = true;
                } else if (oldLivePm25 > currentLivePm25) {
                    isStartLiveAnimator = true;
                    isMoveUp = false;
                } else {
                    isStartLiveAnimator = false;
                }
            } else {
                isStartLiveAnimator = false;
            }
            // The live, peak and hour child views receive the same simple-mode colours and black
            // flag, so their styling matches.
            pmScrollNumberView.setData(currentLivePm25, isSimpleMode, simpleMainColor, isBlack);
            pmPeakView.setData(mMaxValue, isSimpleMode, simpleMainColor, simpleForceColor, isBlack,
                    isAddToHealth);
            // The peak view's animator and motion flags are read after its setData call, from the
            // state that call leaves behind.
            pmPeakAnimator = pmPeakView.getProgressAnimator();
            isMoveRight = pmPeakView.getIsMoveRight();
            isPmPeakAnimator = pmPeakView.getIsAnimator();
            isMoveAnimator = pmPeakView.getIsMoveAnimator();
            // A new AnimatorSet is built on every call, with Pm25MoveAnimatorListener attached. It
            // is started only when the peak view reports an animation.
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.addListener(new Pm25MoveAnimatorListener(this));
            if (isPmPeakAnimator) {
                mAnimatorSet.playTogether(pmPeakAnimator);
                mAnimatorSet.start();
            }
            pmHourView.setData(mMaxValueTime, isSimpleMode, simpleMainColor, simpleForceColor, isBlack, isAddToHealth);
            // Scheduled last so the delayed description reads the text the children were just
            // given.
            refreshContentDescription();
        } else {
            LogUtils.logDebug(TAG, "setData no info");
        }
    }
}
