/*
 * Renders a 4x2 weather widget as a RemoteViews-inflatable layout: a background image or flat
 * rounded color, plus an animated rain, thunder-rain or snow layer drawn over it. The host drives
 * it through remotable setters that take Bundles (setWidgetId, setRoundBackground) and through
 * widget state and command callbacks. setupBg and backgroundChange switch the background.
 * changeDynamic, newDynamicChange and dynamicFadeIn build, crossfade or remove the animated layer
 * from newBg, the measured size and isActive. onAttachedToWindow creates a worker HandlerThread, a
 * detector registration and a contrast-setting observer, and onDetachedFromWindow tears them down,
 * so the two must pair. City data is refreshed through a lazily bound location service, or by
 * broadcast while no bind has succeeded.
 */
package com.vivo.widgetweather.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.evmerel.widget.common.util.detector.DetectParam;
import com.evmerel.widget.common.util.detector.DetectParamBuilder;
import com.vivo.weather.provider.LocationAidlProxy;
import com.vivo.weather.provider.WeatherServiceInterface;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.dynamic.BaseRainLayout;
import com.vivo.widgetweather.dynamic.DynamicLayout;
import com.vivo.widgetweather.dynamic.SnowLayout;
import com.vivo.widgetweather.dynamic.ThunderRainLayout;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetContentObserver;
import com.vivo.widgetweather.utils.WidgetTheme;
import app.logger.LogUtils;
import app.text.StringHelper;
import util.BezierPathFactory;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Annotated so the class may be inflated inside RemoteViews; the methods marked
 * RemotableViewMethod are what the host can invoke with a Bundle or boolean.
 */
@RemoteViews.RemoteView
public class Widget4x2BaseLayout extends RelativeLayout implements IVivoWidgetBase {
    private static final String TAG = "Widget4x2BaseLayout";
    /**
     * Fill color for the simple-mode rounded rectangle, read from KEY_SIMPLE_BACK_COLOR in
     * setRoundBackground.
     */
    private int backColor;
    /**
     * Location service interface; while null, startUpdateCityData stores the request and binds
     * instead of calling it. cleanupServiceConnection resets it to null.
     */
    WeatherServiceInterface locationAidlInterface;
    RoundImageView background;
    int widgetTag;
    /**
     * Handler on mThread's looper, created in each onAttachedToWindow; it is null before the first
     * attach, so every post checks it first.
     */
    public ContextHandler mHandler;
    /**
     * Stays -1 until setWidgetId supplies KEY_WIDGET_ID; it is sent in the shortcut JSON and the
     * orientation broadcast.
     */
    int mWidgetId = -1;
    private boolean isAddHealth = false;
    /**
     * Wall-clock time of the last accepted tap on mLastClickView, used only by isFastClick.
     */
    private long mLastClickTime = 0;
    private View mLastClickView;
    private boolean isRegister = false;
    private int currentOrientation = 1;
    private String cityName = "";
    private String cityID = "";
    /**
     * Worker thread whose looper backs mHandler; started on attach and quit on detach.
     */
    private HandlerThread mThread;
    public Context mContext;

    private RelativeLayout relativeLayout = null;
    RoundImageView backgroundOld;
    /**
     * Corner radius in dp, converted to px by AppUtils.dpToPx when the simple background is drawn.
     */
    private int radius;
    /**
     * Container for the animated layer; null until onFinishInflate, and changeDynamic returns at
     * once while it is null.
     */
    private RelativeLayout mDynamicGroup = null;
    /**
     * Live animation layer; null whenever no animated background is shown or after a deactivation
     * released it.
     */
    private DynamicLayout mDynamicLayout = null;
    /**
     * During a crossfade in newDynamicChange, the layer that is fading out beneath mDynamicLayout.
     */
    private DynamicLayout mOldDynamicLayout = null;
    /**
     * Set true by command 2000 and false by command 2001 (only when a layer exists); while true, a
     * scroll end on event 41 keeps the layer instead of releasing it.
     */
    private boolean isNotDestroyed = false;
    private int mCurrentRes = -1;

    public Widget4x2BaseLayout(Context context) {
        super(context);
    }

    /**
     * Keeps the inflating context in mContext, which the resource, broadcast, detector and service
     * calls below use.
     */
    public Widget4x2BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Returns true when the same view is tapped again within 1500 ms of its last accepted tap. A
     * rejected tap does not move the timestamp, so the window counts from the accepted one.
     * Example: taps at 0, 1000 and 1600 ms on one view give false, true, false, because 1600 is
     * measured against 0.
     */
    private boolean isFastClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (mLastClickView != null && mLastClickView == v && (Math.abs(currentTime - mLastClickTime) < 1500)) {
            LogUtils.logInfo(TAG, "isFastClick");
            return true;
        } else {
            mLastClickView = v;
            mLastClickTime = currentTime;
            return false;
        }
    }

    @RemotableViewMethod
    public void setOnClick(boolean forceLaunch) {
        // Installs a ViewClickDispatcher holding this view and the value 3 as the root click
        // listener, replacing any listener set earlier.
        setOnClickListener(new ViewClickDispatcher(this, 3));
    }

    @RemotableViewMethod
    public void setClickToSetting(boolean launch) {
        // A view holds one click listener, so this and setOnClick replace each other; whichever
        // the host calls last wins.
        setOnClickListener(new ClickToSettingListener(this, launch, 3));
    }

    /**
     * A partial update does nothing unless AppUtils reports desk exposure. When it runs, city data
     * is requested from the bound service or, while no bind has succeeded, by broadcast. A
     * WidgetUpdateRunnable is then queued on the worker thread, but only while attached and after
     * onAttachedToWindow has created the handler.
     */
    public final void updateWidget(boolean isFullUpdate) {
        if (isFullUpdate || AppUtils.getInstance(mContext).isDeskExposure()) {
            if (aidlServiceBindSuccess) {
                startUpdateCityData();
            } else {
                // Uses the same action string that startUpdateCityData hands to the location
                // service.
                Intent intent = new Intent("com.vivo.widgetweather.update.citydata");
                AppUtils.sendBroadcastToWeatherApp(mContext, intent);
            }
            if (mHandler != null && isAttachedToWindow()) {
                mHandler.post(new WidgetUpdateRunnable(this, isFullUpdate, 4));
            }
        }
    }

    @RemotableViewMethod
    public void setWidgetId(Bundle params) {
        // A null bundle leaves the earlier id, tag and city values in place.
        if (params == null) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }
        // Missing int keys read as 0 and missing string keys as null, so cityName and cityID can
        // become null here.
        mWidgetId = params.getInt("KEY_WIDGET_ID");
        widgetTag = params.getInt("KEY_WIDGET_TAG");
        isAddHealth = params.getBoolean("KEY_IS_ADD_HEALTH_TAG", false);
        cityName = params.getString("KEY_CITY_NAME");
        cityID = params.getString("KEY_CITY_ID");
        LogUtils.logInfo(TAG, "setWidgetId:" + mWidgetId + ",cityName:" + cityName + ",cityID:" + cityID);
    }

    @RemotableViewMethod
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setRoundBackground(Bundle params) {
        // Every parameter is stored before the isCanUpdateUi check, so values sent while updates
        // are paused are kept for a later setupBg call.
        isSimpleMode = params.getBoolean("KEY_IS_SIMPLE_MODE");
        res = params.getInt("KEY_BACKGROUND_RES");
        // -2 is the default when the index is absent; updateBasebg maps it to the sun_day
        // drawable.
        res_index = params.getInt("KEY_BACKGROUND_RES_INDEX", -2);
        // The previous day flag is saved so that changeDynamic can tell a day/night switch from an
        // unchanged one.
        oldIsDay = isDay;
        isDay = params.getBoolean("KEY_IS_DAY", false);
        conditionCode = params.getString("KEY_CONDITION_CODE");
        // -1 when absent; the values 5, 6 and 7 select the rain, thunder-rain and snow layers in
        // the dynamic methods.
        newBg = params.getInt("KEY_IS_NEW_BG", -1);
        backColor = params.getInt("KEY_SIMPLE_BACK_COLOR");
        radius = params.getInt("KEY_BACKGROUND_ROUND");

        // Events 40 and 41 clear and set this flag; while it is cleared, the background and layer
        // are left as they are.
        if (!isCanUpdateUi) {
            LogUtils.logInfo(TAG, "isCanUpdateUi false!!");
            return;
        }
        setupBg();
        // The follow-up Widget4x2Task with code 1 goes to this view's own UI-thread queue, 300 ms
        // after setupBg has already applied the drawable, not to mHandler's worker thread.
        postDelayed(new Widget4x2Task(this, 1), 300);
    }

    @Override
    public void updateWidgetId(int mAppWidgetId) {

    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // Returns null when the weather app is not installed. Otherwise it builds one shortcut
        // item whose value is the widget id, city, city id and type 5 as a JSON string, and puts
        // the stringified item array under the key shortcut. If a JSONException occurs, the outer
        // object is still empty, so the string {} is returned.
        if (AppUtils.isWeatherAppInstalled(mContext)) {
            LogUtils.logInfo(TAG, "getWidgetDeepShortcutsData：" + mWidgetId);
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject obj = new JSONObject();
                obj.put("widgetid", mWidgetId);
                // With org.json, putting a null value removes the key, so a null city name or id
                // is simply absent from the value.
                obj.put("city", cityName);
                obj.put("cityid", cityID);
                obj.put("type", 5);
                JSONObject item = new JSONObject();
                item.put("id", "1");
                item.put("type", 1);
                item.put("action", "com.vivo.weather.ACTION_SELECT_WEATHER");
                item.put("component", "com.vivo.weather/com.vivo.weather.SelectWeatherActivity");
                item.put("title", this.mContext.getString(com.vivo.widgetweather.R.string.edit_city));
                item.put("value", obj.toString());
                JSONArray array = new JSONArray();
                array.put(item);
                jsonObject.put("shortcut", array.toString());
            } catch (JSONException e) {
                LogUtils.logErrorWithException(TAG, "getWidgetDeepShortcutsData error!", e);
            }
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Each attach builds a fresh worker thread and handler; onDetachedFromWindow quits the thread,
     * and the next attach makes a new one.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mThread = new HandlerThread(TAG + "_thread");
        mThread.start();
        mHandler = new ContextHandler(mThread.getLooper(), mContext);
        // The handler reads the context through this weak reference, set after construction.
        mHandler.contextRef = new WeakReference<>(mContext);
        DetectParamBuilder detectBuilder = new DetectParamBuilder();
        DetectParam param = null;
        param = detectBuilder.setBasePackage("com.vivo.widgetweather")
                .setBaseDetectorId(-1)
                .setVersionCode(2800)
                .setVersionName("2.8.0.0")
                .setFFPMType(10012)
                .build();
        // This view is registered as the detector's listener here and removed in
        // onDetachedFromWindow; command, color and state callbacks are also forwarded to the
        // detector.
        DetectManager.getInstance().initDetector(mContext, param, this);
        mContrastTextObserver = new WidgetContentObserver(this, mHandler, 6);
        // Watches only the high_text_contrast_enabled secure setting itself, not its descendant
        // URIs.
        getContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, mContrastTextObserver);

        // The initial task with code 0 is skipped for the host identified by AppUtils' attachment
        // check; the same check decides whether detaching unbinds the service.
        if (mHandler != null && !AppUtils.isAttachedToHiBoard(this) && isAttachedToWindow()) {
            mHandler.post(new Widget4x2Task(this, 0));
        }
    }

    @Override
    public void onCommandToWidgetExtra(int viewId, @androidx.annotation.Nullable Bundle args) {
        // Every command reaches the detector first, whether or not the widget shows an animation.
        DetectManager.getInstance().notifyCommandToWidgetExtra(viewId, args);
        // Only with an animated background (5, 6 or 7) do commands 2000 and 2001 act; with no
        // layer, isNotDestroyed is left unchanged.
        if (newBg == 6 || newBg == 5 || newBg == 7) {
            if (viewId == 2000) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2000");
                if (mDynamicLayout != null) {
                    mDynamicLayout.showDumpBitmap();
                    isNotDestroyed = true;
                }
            } else if (viewId == 2001) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2001");
                if (mDynamicLayout != null) {
                    mDynamicLayout.hideDumpBitmap();
                    isNotDestroyed = false;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The returned theme is not used here.
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending worker tasks are dropped before the thread quits below, so none run after
        // detach.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        DetectManager.getInstance().removeDetector(mContext, this);
        if (mDynamicLayout != null) {
            mDynamicLayout.release();
            // mDynamicGroup is non-null here, because a layer is only ever created after the group
            // was found.
            mDynamicGroup.removeAllViews();
            mDynamicLayout = null;
        }
        if (mOldDynamicLayout != null) {
            mOldDynamicLayout = null;
        }
        // The field is nulled after unregistering, so a second detach does not unregister again.
        if (mContrastTextObserver != null && getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(mContrastTextObserver);
            mContrastTextObserver = null;
        }
        if (!AppUtils.isAttachedToHiBoard(this)) {
            unBindAidlService();
        }
        if (mThread != null) {
            mThread.quit();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the layout declares these ids as RoundImageView and RelativeLayout; all
        // later drawing goes through these three views.
        background = (RoundImageView) this.findViewById(R.id.widget_background);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundOld = (RoundImageView) this.findViewById(R.id.widget_background_old);
        mDynamicGroup = (RelativeLayout) this.findViewById(R.id.weather_dynamic_group);
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int hei = MeasureSpec.getSize(heightMeasureSpec);
        int wid = MeasureSpec.getSize(widthMeasureSpec);
        // A relayout counts as a change only when both dimensions differ from the stored ones.
        // Example: stored 0x0 and a spec of 1000x480 gives true; a later 1000x500 changes only the
        // height and gives false.
        boolean isChanged = height != hei && width != wid;
        // A size of 0 never overwrites a stored one, so a zero spec cannot make dynamicFadeIn
        // return early once a size is known.
        if (hei > 0) {
            height = hei;
        }
        if (wid > 0) {
            width = wid;
        }
        if (isChanged) {
            // Resetting oldNewBg to -1 makes changeDynamic treat the current newBg as new and
            // build its layer at the new size.
            oldNewBg = -1;
            StringHelper.logInt(new StringBuilder("onMeasure:  height = ").append(height).append(" width = "), width, TAG);
            changeDynamic();
        }
    }

    @Override
    public void onWidgetColorChange(String s, @androidx.annotation.Nullable Bundle bundle) {
        DetectManager.getInstance().notifyWidgetColorChange(s, bundle);
    }

    /**
     * Day flag from KEY_IS_DAY; it picks the day or night base image and is passed to each layer.
     */
    private boolean isDay = false;
    /**
     * elapsedRealtime at the last event 10; event 11 reports the time since then, which clock
     * changes do not affect.
     */
    private long exposureTime = 0;

    private boolean isCanUpdateUi = true;

    /**
     * Event 10 activates the widget and rebuilds a missing layer. Event 11 reports exposure and,
     * unless a scroll is starting, deactivates and tears down the layers. Event 4 forwards
     * transfer bundles to the worker thread. Events 40 and 41 pause and resume UI updates and the
     * animation. Every event, known or not, is then passed to the detector.
     */
    @Override
    public void onWidgetStateChange(int eventID, Bundle extra) {
        if (eventID == 10) {
            LogUtils.logInfo(TAG, "---onActive---");
            exposureTime = SystemClock.elapsedRealtime();
            isActive = true;
            // Rebuilt only when no layer exists, so repeated activations do not restart a running
            // animation.
            if (mDynamicLayout == null && mDynamicGroup != null) {
                setupBg();
                dynamicFadeIn();
            }
            updateWidget(false);
        } else if (eventID == 11) {
            LogUtils.logInfo(TAG, "---dis active---:" + extra.getBoolean("MOTION_SCROLL_START", false));
            long stateExposureTime = SystemClock.elapsedRealtime() - exposureTime;
            // A deactivation that starts a scroll keeps isActive and the layer, so the animation
            // survives the scroll.
            if (!extra.getBoolean("MOTION_SCROLL_START", false)) {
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
            // The duration is reported even when a scroll kept the widget active. Example: event
            // 10 at 5000 ms and event 11 at 8200 ms report 3200 for the current newBg.
            VcodeReporter.getInstance(mContext).reportDuration(newBg, stateExposureTime, "3");
        } else if (eventID == 4) {
            LogUtils.logInfo(TAG, "widget trans");
            boolean widgetTrans = false;
            if (extra != null) {
                // The transfer key wins over the cloud backup key when both are present; a present
                // key whose value is not a boolean reads as true.
                if (extra.containsKey("easy_transfer_widget_id")) {
                    widgetTrans = extra.getBoolean("easy_transfer_widget_id", true);
                } else if (extra.containsKey("widget_cloud_back_up")) {
                    widgetTrans = extra.getBoolean("widget_cloud_back_up", true);
                }
                // Only bundles that name a widget_id are forwarded, and only while attached with a
                // live handler.
                if (widgetTrans && extra.containsKey("widget_id")) {
                    if (mHandler != null && isAttachedToWindow()) {
                        mHandler.post(new WidgetEventRunnable(this, extra, 3));
                    }
                }
            }
        } else if (eventID == 40) {
            LogUtils.logInfo(TAG, "i=40!");
            isCanUpdateUi = false;
            // The layer is stopped but kept in place, so that event 41 can start it again.
            if (mDynamicLayout != null) {
                mDynamicLayout.stopAnimation(false);
            }

        } else if (eventID == 41) {
            isCanUpdateUi = true;
            StringHelper.logBoolean(new StringBuilder("i==41:").append(isActive).append("//")
                    .append(extra.getBoolean("MOTION_SCROLL_END", false)).append("//"), isNotDestroyed, TAG);
            // A restart happens only while active, and either at scroll end or when the layer does
            // not report a slow stop.
            if (mDynamicLayout != null && isActive) {
                if (extra.getBoolean("MOTION_SCROLL_END", false) ||
                        !mDynamicLayout.isSlowStop()) {
                    mDynamicLayout.startAnimation();
                }
            }
            // At scroll end the layer is released unless command 2000 set isNotDestroyed.
            if (extra.getBoolean("MOTION_SCROLL_END", false) && !isNotDestroyed) {
                if (mDynamicLayout != null) {
                    mDynamicLayout.release();
                    mDynamicGroup.removeAllViews();
                    mDynamicLayout = null;
                }
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout = null;
                }
            }
        }

        DetectManager.getInstance().notifyWidgetStateChange(eventID, extra);
    }

    /**
     * Sends this widget's id and currentOrientation to the 4x2 provider component; setComponent
     * makes it an explicit broadcast.
     */
    private void updateWidgetOrientation() {
        LogUtils.logInfo(TAG, "updateWidgetOrientation.");
        Intent intent = new Intent();
        intent.putExtra("widgetID", mWidgetId);
        intent.setAction("com.vivo.widgetweather.action.updateview.orientation");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("launcher_orientation_changed", currentOrientation);
        intent.setComponent(AppUtils.widget4x2Provider);
        mContext.sendBroadcast(intent);
    }

    /**
     * Observer for the high-contrast text setting; non-null from attach until detach.
     */
    private ContentObserver mContrastTextObserver;
    /**
     * Explicit intent naming the location service class; null before the first bind and after each
     * cleanup.
     */
    private Intent mAidlServiceIntent = null;
    /**
     * City-data request stored by startUpdateCityData while the interface is not connected;
     * cleanupServiceConnection clears it.
     */
    Intent mLocationIntent = null;
    /**
     * Chooses between a service call and a broadcast in updateWidget, and gates unbinding in
     * unBindAidlService; every cleanup resets it to false.
     */
    boolean aidlServiceBindSuccess = false;
    /**
     * Last background resource id applied by setupBg. It is -1 after simple mode, so the next
     * image is shown directly, without a crossfade.
     */
    private int mLastRes = -1;
    private boolean isSimpleMode = false;
    private int res = -1;
    private int res_index = -1;

    /**
     * Simple mode draws a flat rounded rectangle in backColor and forgets the last image. Image
     * mode with a positive res shows the base image directly when no earlier id is known, or
     * crossfades when the id changed. A res of 0 or less draws nothing but is still recorded.
     * Example: mLastRes -1 and res 7 call updateBasebg; then res 9 crossfades from 7 to 9; then
     * res 9 again does nothing.
     */
    private void setupBg() {
        StringHelper.logInt(new StringBuilder("setupBg isSimpleMode:").append(isSimpleMode).append(",res:").append(res)
                .append(",mLastRes:"), mLastRes, TAG);
        if (isSimpleMode) {
            GradientDrawable backGroundDrawable = new GradientDrawable();
            backGroundDrawable.setColor(backColor);
            // The radius is in dp; a value of 0 gives square corners.
            backGroundDrawable.setCornerRadius(AppUtils.dpToPx(mContext, radius));
            backGroundDrawable.setGradientType(GradientDrawable.RECTANGLE);
            if (background != null) {
                background.setImageDrawable(backGroundDrawable);
            }
            mLastRes = -1;
        } else {
            if (res > 0) {
                Drawable drawable = AppCompatResources.getDrawable(mContext, res);
                // mLastRes of -1 or 0 means no earlier image id is known. The base image is shown
                // straight away and the old layer is hidden and emptied.
                if (mLastRes <= 0 && background != null && backgroundOld != null) {
                    background.setVisibility(VISIBLE);
                    backgroundOld.setVisibility(GONE);
                    backgroundOld.setImageDrawable(null);
                    // The direct path draws from res_index and isDay in updateBasebg, not from res
                    // itself.
                    updateBasebg();
                } else {
                    // An id equal to the last one does nothing, so repeated calls with unchanged
                    // parameters start no animation.
                    if (res != mLastRes && background != null && backgroundOld != null) {
                        Drawable oldDrawable = AppCompatResources.getDrawable(mContext, mLastRes);
                        backgroundChange(oldDrawable, drawable);
                    }
                }

            }
            mLastRes = res;
        }
    }

    /**
     * Decodes the resource into a bitmap and wraps it with anti-aliased corners of the given dp
     * radius converted to px.
     */
    private RoundedBitmapDrawable getRoundedBitmapDrawable(int id, float radius) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setCornerRadius(AppUtils.dpToPx(mContext, radius));
        return drawable;
    }

    /**
     * Index -2, the default when setRoundBackground got none, gives sun_day. Other negative values
     * clamp to 0, and any other index picks from the night or day 4x2 table by isDay. Example:
     * index 3 at night gives nightIcons4x2[3]. The index must stay below the table length.
     */
    private void updateBasebg() {
        int resIndex = res_index;
        int basebgid;
        if (resIndex == -2) {
            basebgid = R.drawable.sun_day;
        } else {
            boolean isDay = this.isDay;
            ComponentName cn = AppUtils.weatherReceiverComponent;
            if (resIndex < 0) {
                resIndex = 0;
            }
            basebgid = (!isDay ? AppUtils.nightIcons4x2[resIndex] : AppUtils.dayIcons4x2[resIndex]);
        }
        WidgetTheme widgetLayoutConfig = WidgetTheme.getInstance(mContext);
        Drawable drawable = AppCompatResources.getDrawable(mContext, basebgid);
        // There is no null check on background here; setupBg checks it before calling.
        background.setImageDrawable(drawable);

    }

    /**
     * Starts a bind only when no connection object exists; the connection keeps a weak reference
     * back to this view. When bindService throws or returns false, the finally block clears all
     * connection state, so the next startUpdateCityData starts a fresh bind.
     */
    final void bindAidlService() {
        boolean connectService = false;
        try {
            if (mSerCon == null) {
                LogUtils.logInfo(TAG, "bindService");
                mAidlServiceIntent = new Intent();
                mAidlServiceIntent.setClassName("com.vivo.weather.provider", "com.vivo.weather.provider.LocationAidlService");
                WeatherServiceConnection con = new WeatherServiceConnection();// Get the Server Conn,so when back can release it
                con.payload = new WeakReference<>(this);
                mSerCon = con;
                // BIND_AUTO_CREATE starts the service if needed; a true result only means the bind
                // was requested, and the connection object is called back once it connects.
                connectService = mContext.bindService(mAidlServiceIntent, mSerCon, Context.BIND_AUTO_CREATE);
                LogUtils.logDebug(TAG, "bind aidl service success!");
            }
        } catch (Exception e) {
            connectService = false;
            LogUtils.logDebug(TAG, "bind aidl service error!" + e);
            aidlServiceBindSuccess = false;
        } finally {
            if  (!connectService) {
                cleanupServiceConnection();
                LogUtils.logInfo(TAG, "cleanup due to bind failure");
            }
        }
    }

    final void unBindAidlService() {
        // Unbinds only when a connection exists and the bind was marked successful; a failing
        // unbindService is logged and the cleanup still runs.
        if (mSerCon != null && aidlServiceBindSuccess) {
            try {
                mContext.unbindService(mSerCon);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "unbind failed: " + mSerCon + "," + e);
            } finally {
                cleanupServiceConnection();
            }
            mAidlServiceIntent = null;
            LogUtils.logInfo(TAG, "unBindService");
        }
    }

    private void cleanupServiceConnection() {
        // 彻底清理服务连接
        mSerCon = null;
        // Resets every service-related field, so the next startUpdateCityData rebinds; a pending
        // mLocationIntent is dropped with them.
        mAidlServiceIntent = null;
        locationAidlInterface = null;
        aidlServiceBindSuccess = false;
        mLocationIntent = null;
    }

    /**
     * Current connection object; non-null once bindAidlService has created it and until a cleanup.
     */
    private ServiceConnection mSerCon;

    /**
     * With a connected interface, the request goes straight to the service through a
     * LocationAidlProxy cast, and a RemoteException is only logged. Without one, the request is
     * stored in mLocationIntent and a bind is started. A missing intent or connection gets an
     * unbind and a fresh bind; otherwise bindService is called again with the existing pair.
     */
    private void startUpdateCityData() {
        final Intent intent = new Intent("com.vivo.widgetweather.update.citydata");
        LogUtils.logInfo(TAG, "startUpdateCityData.");
        if (locationAidlInterface != null) {
            try {
                ((LocationAidlProxy) locationAidlInterface).startLocation(intent);
            } catch (RemoteException e) {
                LogUtils.logDebug(TAG, "startLoacate fail: " + e.getMessage());
            }
        } else {
            LogUtils.logDebug(TAG, "locationAidlInterface = " + locationAidlInterface);
            mLocationIntent = intent;
            if (mAidlServiceIntent == null || mSerCon == null) {
                unBindAidlService();
                // Cleared again because unBindAidlService clears only after a successful bind;
                // this way bindAidlService always sees no connection and creates one.
                mSerCon = null;
                bindAidlService();
            } else {
                LogUtils.logInfo(TAG, "startUpdateCityData bindService");
                mContext.bindService(mAidlServiceIntent, mSerCon, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Set by event 10 and cleared by event 11 when no scroll is starting; newDynamicChange and
     * dynamicFadeIn do nothing while it is false.
     */
    boolean isActive = true;


    /**
     * The rain layer is sized, configured and its rain created before it is added to the group; it
     * is then shown and started, with no fade.
     */
    private void rainDynamicCreateAndShow() {
        mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dynamic_rain, this.mDynamicGroup, false);
        mDynamicLayout.setWidthAndHeight(width, height);
        mDynamicLayout.setIsDay(isDay);
        mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
        mDynamicGroup.removeAllViews();
        ((BaseRainLayout) mDynamicLayout).createRainEx();
        mDynamicGroup.addView(mDynamicLayout);
        mDynamicLayout.visible();
        mDynamicLayout.startAnimation();
        ((BaseRainLayout) mDynamicLayout).addRainBall();
    }

    /**
     * newBg at the previous changeDynamic call; -1 forces the next call to treat newBg as changed.
     */
    private int oldNewBg = 0;
    int newBg = 0;
    private String conditionCode = "";
    /**
     * Condition-derived levels from the previous and current changeDynamic calls, compared to
     * detect a level change.
     */
    private int oldLevel = -1;
    private int currentLevel = -1;
    private boolean oldIsDay = false;

    /**
     * Simple mode tears down every layer and resets oldNewBg. A different kind crossfades from an
     * old animated layer (previous 5, 6 or 7) or builds a fresh one. The same kind is rebuilt only
     * for 5 or 7, and only when the level or day flag changed. Example: oldNewBg 5 and newBg 7
     * crossfade rain to snow; 7 and 7 with the level going from 1 to 2 rebuild snow; 6 and 6 with
     * a level change do nothing.
     */
    final void changeDynamic() {
        if (mDynamicGroup == null) {
            return;
        }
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
        // Levels shift on every call, even when no layer changes, so the next comparison is made
        // against this call.
        oldLevel = currentLevel;
        currentLevel = AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode);
        StringHelper.logInt(new StringBuilder("changeDynamic newBg:").append(newBg).append(",oldBg:"), oldNewBg, TAG);
        if (oldNewBg != newBg) { //新旧动效切换不一样
            if (oldNewBg == 5 || oldNewBg == 6 || oldNewBg == 7) { //以前是动效
                newDynamicChange();
            } else {
                dynamicFadeIn();
            }
        } else { //动效相同，需要切换动效差异
            boolean isChanged = (oldLevel != currentLevel || oldIsDay != isDay);
            if ((newBg == 7 || newBg == 5) && isChanged) {
                newDynamicChange();
            }
        }
        // Recorded even when the layer methods returned early for inactivity, so a later call with
        // the same kind rebuilds only on a level or day change.
        oldNewBg = newBg;
    }

    /**
     * Replaces the current layer with a new one of the newBg kind. The old layer is added first,
     * so it sits beneath the new one, and it fades out while the new one fades in. Any other newBg
     * fades out the current layer in place and keeps it as mDynamicLayout.
     */
    private void newDynamicChange() {
        if (!isActive) {
            LogUtils.logInfo(TAG, "newDynamicChange disActice!");
            return;
        }
        switch (newBg) {
            case 5:
                mOldDynamicLayout = mDynamicLayout;
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dynamic_rain, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
                // The group is cleared after the new layer's setup but before adding, so only the
                // old and new layers remain, in that stacking order.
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
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dynamic_thunder_rain, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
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
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dyanmic_snow, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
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
            default:
                mDynamicGroup.removeAllViews();
                if (mDynamicLayout != null) {
                    mDynamicGroup.addView(mDynamicLayout);
                    mDynamicLayout.fadeout();
                }

                break;
        }
    }

    /**
     * Builds the layer for newBg with no crossfade, releasing any existing one first. It returns
     * early before measurement (width or height 0) or while inactive, leaving the old layer
     * untouched. After measuring, onMeasure's reset of oldNewBg makes changeDynamic call here
     * again.
     */
    private void dynamicFadeIn() {
        StringHelper.logBoolean(new StringBuilder("dynamicFadeIn :").append(width).append("//").append(height).append("//"), isActive, TAG);
        if (height == 0 || width == 0) {
            return;
        }
        if (!isActive) {
            LogUtils.logInfo(TAG, "dynamicFadeIn disActice!");
            return;
        }
        // The released layer stays in the group until removeAllViews in whichever case runs.
        if (mDynamicLayout != null) {
            mDynamicLayout.release();
            mDynamicLayout = null;
        }
        switch (newBg) {
            case 5:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dynamic_rain, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
                mDynamicGroup.removeAllViews();
                ((BaseRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((BaseRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;
            case 6:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dynamic_thunder_rain, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(2, 3);
                mDynamicGroup.removeAllViews();
                ((ThunderRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((ThunderRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;
            case 7:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(this.mContext).inflate(R.layout.dyanmic_snow, this.mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 3);
                mDynamicGroup.removeAllViews();
                ((SnowLayout) mDynamicLayout).createSnowEx();
                mDynamicGroup.addView(mDynamicLayout);
                mDynamicLayout.visible();
                mDynamicLayout.startAnimation();
                ((SnowLayout) mDynamicLayout).addSnowCollide();
                mDynamicLayout.fadeIn();
                break;
            // For non-animated backgrounds the group is just emptied.
            default:
                mDynamicGroup.removeAllViews();
                break;
        }
    }

    /**
     * Animates the background view's alpha from 0 to 1 over 500 ms along the path built from the
     * two control points; BackgroundChangeListener2 receives both the old and the new drawable.
     */
    private void backgroundChange(Drawable oldDrawable, Drawable newDrawable) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(background, "alpha", 0f, 1f);
        Path path = BezierPathFactory.createPath(new PointF(0.28f, 0.85f), new PointF(0.3f, 1f));
        PathInterpolator interpolator = new PathInterpolator(path);
        oa.setInterpolator(interpolator);
        oa.setDuration(500);
        oa.addListener(new BackgroundChangeListener2(this, oldDrawable, newDrawable));
        oa.start();
    }

    /**
     * Last non-zero measured size in px, set in onMeasure; it stays 0 until then, which makes
     * dynamicFadeIn return early.
     */
    int height = 0;
    int width = 0;
}
