/*
 * Serves as the root view of widget layouts. It implements BBKAnimWidgetBase so the host calls
 * onActive and onInactive. On activation it broadcasts an "updateview" intent to the provider
 * selected by widgetTag, carrying mWidgetId. RemoteViews calls setWidgetId beforehand to fill both
 * fields. While attached, it watches the "deform_icons_size_explore" system setting and switches
 * between small and normal sizes from XML attributes. Other @RemotableViewMethod setters install
 * click listeners and a rounded background that cross-fades from the previous resource.
 */
package com.vivo.widgetweather.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.logger.LogUtils;
import app.text.StringHelper;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.VcodeReporter;
import com.vivo.widgetweather.utils.WidgetContentObserver;

/**
 * 微件布局的基类，主要处理与大小相关的部分
 */
@RemoteViews.RemoteView
public class BaseSizeChangeLayout extends RelativeLayout implements BBKAnimWidgetBase {

    private static final String TAG = "BaseLayout";
    public Context mContext;
    /**
     * Created lazily on first attach and kept for reuse; registered only while hasRegistered is
     * true.
     */
    private ContentObserver mSizeChangeReceiver;
    private boolean hasRegistered = false;
    /**
     * Both set by setWidgetId. widgetTag picks the broadcast target in updateWidget: 0 weather, 1
     * allaDex, 2 PM2.5; any other value sends nothing.
     */
    private int mWidgetId;
    public int widgetTag;
    /**
     * Together with mLastClickView this is the reference point for isFastClick's 1500 ms window.
     */
    private long mLastClickTime = 0;
    private View mLastClickView;
    private boolean isRegister = false;

    public BaseSizeChangeLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor reads the size attributes; views made with the one-argument
     * constructor keep all four sizes at 0.
     */
    public BaseSizeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setResource(context, attrs);
    }

    private RoundedBitmapDrawable getRoundedBitmapDrawable(int id, int round) {
        // Decodes the bitmap on every call; nothing is cached.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setAntiAlias(true);
        // round is in dp and converted to pixels for the corner radius.
        drawable.setCornerRadius(AppUtils.dpToPx(mContext, round));
        return drawable;
    }

    private void init(Context context) {
        mContext = context;
        // 3 dp in pixels; resetSize applies it as negative padding in small mode.
        padding = AppUtils.dpToPx(context, 3);
    }

    /**
     * 快速点击保护
     */
    final boolean isFastClick(View v) {
        long mCurrentTime = System.currentTimeMillis();
        boolean result = false;
        // Example: the same view clicked at t=1000 and t=2000 gives a difference of 1000 < 1500,
        // so it is reported fast. The stored time stays 1000, so a click at t=2600 (1600) is
        // accepted. Clicking a different view always passes and restarts the window.
        if (mLastClickView != null && mLastClickView == v && Math.abs(mCurrentTime - mLastClickTime) < 1500) {
            result = true;
            LogUtils.logInfo(TAG, "isFastClick");
        } else {
            mLastClickView = v;
            mLastClickTime = mCurrentTime;
        }
        return result;
    }

    /**
     * 对应配置的大小变化
     */
    private int smallWidth = 0;
    /**
     * Pixel sizes read from XML attributes, defaulting to 0 when the attribute is absent.
     */
    private int smallHeight = 0;
    private int normalWidth = 0;
    private int normalHeight = 0;
    private int padding = 0;

    public final void resetSize() {
        // Defaults to 1 when the setting is missing. Only a value of exactly 0 selects small mode;
        // any other value gives normal size.
        int deformSize = Settings.System.getInt(mContext.getContentResolver(), "deform_icons_size_explore", 1);
        StringHelper.logWithValue(deformSize, " reset deformIconsSizeExplore :", TAG);
        if (deformSize == 0) {
            //写缩小后的尺寸和负padding
            ViewGroup.LayoutParams laya = getLayoutParams();
            laya.width = smallWidth;
            laya.height = smallHeight;
            // Negative padding lets children extend 3 dp past each edge of the shrunken bounds.
            setPadding(-padding, -padding, -padding, -padding);
            // Setting the params back after mutating them is what triggers a new layout pass.
            setLayoutParams(laya);
        } else {
            //写原始尺寸和padding
            ViewGroup.LayoutParams layp = getLayoutParams();
            layp.width = normalWidth;
            layp.height = normalHeight;
            setPadding(0, 0, 0, 0);
            setLayoutParams(layp);
        }
    }

    private void setResource(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the four reads below, as the framework requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseSizeChangeLayout);
        smallWidth = array.getDimensionPixelOffset(R.styleable.BaseSizeChangeLayout_smallWidth, 0);
        smallHeight = array.getDimensionPixelOffset(R.styleable.BaseSizeChangeLayout_smallHeight, 0);
        normalHeight = array.getDimensionPixelOffset(R.styleable.BaseSizeChangeLayout_normalHeght, 0);
        normalWidth = array.getDimensionPixelOffset(R.styleable.BaseSizeChangeLayout_normalWidth, 0);
        array.recycle();
    }

    /**
     * -1 marks that no bitmap background has been set yet, so the first one appears without
     * animation.
     */
    private int mLastRes = -1;

    /**
     * 更新WidgetView数据
     */
    private void updateWidget() {
        LogUtils.logInfo(TAG, "updateWidget:" + widgetTag + ",widget id = " + mWidgetId);
        Intent intent = new Intent();
        // The providers read this "widgetID" extra and match this action in their onReceive update
        // branch.
        intent.putExtra("widgetID", mWidgetId);
        intent.setAction("com.vivo.widgetweather.action.updateview");
        switch (widgetTag) {
            case 0:
                intent.setComponent(AppUtils.weatherWidgetComponent);
                break;
            case 1:
                intent.setComponent(AppUtils.allaDexComponent);
                // Exposure is reported each time an update is sent for tags 1 and 2, before the
                // broadcast goes out.
                VcodeReporter.getInstance(mContext).reportUvExposure(false);
                break;
            case 2:
                intent.setComponent(AppUtils.pm25WidgetComponent);
                VcodeReporter.getInstance(mContext).reportPm25Exposure(false);
                break;
            default:
                LogUtils.logInfo(TAG, "widget tag error.");
                // An unknown tag returns before sendBroadcast, so no provider is asked to redraw.
                return;
        }
        mContext.sendBroadcast(intent);
    }

    public void onActive(int offset, int bounds) {
        LogUtils.logInfo(TAG, "---onActive--- , motion = " + offset + " , direction = " + bounds);

        // offset and bounds are only logged; every activation triggers the same update broadcast.
        updateWidget();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overseas builds skip both resizing and the settings observer.
        if (AppUtils.isOverseas) {
            return;
        }
        // Size is applied on every attach, so the view matches the current setting even if it
        // changed while detached.
        resetSize();
        // Guards against registering the same observer twice when the view is attached again.
        if (!hasRegistered) {
            //订阅设置里的修改事件
            if (mSizeChangeReceiver == null) {
                mSizeChangeReceiver = new WidgetContentObserver(this, new Handler(), 2);
            }
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("deform_icons_size_explore"), true, mSizeChangeReceiver);

            hasRegistered = true;
        }
    }

    @Override
    public void onCommandLauncherToWidget(int i, Bundle bundle) {

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only unregisters what onAttachedToWindow registered, and clears the flag so a later
        // attach registers again.
        if (hasRegistered) {
            mContext.getContentResolver().unregisterContentObserver(mSizeChangeReceiver);
            hasRegistered = false;
        }
    }

    public void onInactive(int offset) {
        StringHelper.logWithValue(offset, "---onInactive--- , motion = ", TAG);
    }

    @RemotableViewMethod
    public void setClickToSetting(boolean isNeedLoading) {
        // RemoteViews can invoke this only because of @RemotableViewMethod; it replaces any
        // earlier click listener.
        setOnClickListener(new ClickToSettingListener(BaseSizeChangeLayout.this, isNeedLoading, 1));
    }

    @RemotableViewMethod
    public void setOnClick(boolean isNeedLoading) {
        setOnClickListener(new ViewClickDispatcher(BaseSizeChangeLayout.this, 1));
    }

    @RemotableViewMethod
    public void setOnClickToDetailWeb(Bundle map) {
        // Missing keys fall back to the given defaults, so the listener always receives non-null
        // values.
        Boolean install = map.getBoolean("KEY_WEATHER_INSTALL_TAG", false);
        String cityId = map.getString("KEY_DETAIL_WEB_URL_TAG", "");
        setOnClickListener(new ClickActionListener(BaseSizeChangeLayout.this, install, cityId));
        // The click is reported when the listener is installed, not when the user clicks. Tag 1
        // reports UV; every other tag, including 0, reports PM2.5.
        if (widgetTag == 1) {
            VcodeReporter.getInstance(mContext).reportUvClick(false);
        } else {
            VcodeReporter.getInstance(mContext).reportPm25Click(false);
        }
    }

    @RemotableViewMethod
    public void setRoundBackground(Bundle map) {
        // Missing keys read as false or 0 from the Bundle.
        boolean isSimpleDraw = map.getBoolean("KEY_IS_SIMPLE_MODE");
        int backgroundRes = map.getInt("KEY_BACKGROUND_RES");
        int simpleDrawColor = map.getInt("KEY_SIMPLE_BACK_COLOR");
        int round = map.getInt("KEY_BACKGROUND_ROUND");
        if (isSimpleDraw) {
            //简约模式纯色背景
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(simpleDrawColor);
            gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, round));
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            setBackground(gradientDrawable);
        } else {
            //1.为当前资源对象，设置成圆角drawable
            RoundedBitmapDrawable roundDrawable = getRoundedBitmapDrawable(backgroundRes, round);
            //2.设置背景
            //2.1判断是默认设置，则无动画
            if (mLastRes == -1) {
                setBackground(roundDrawable);
            } else if (backgroundRes != mLastRes) {//3.不完全相等
                LogUtils.logInfo(TAG, "setRoundBackground,mLastRes:" + mLastRes + ",res:" + backgroundRes);
                //Transfor动画初始化
                RoundedBitmapDrawable lastRoundDrawable = getRoundedBitmapDrawable(mLastRes, round);
                // The old resource is the first layer and the new one the second, so
                // startTransition fades from old to new in 500 ms.
                TransitionDrawable mTransitionDrawable = new TransitionDrawable(
                        new Drawable[]{lastRoundDrawable, roundDrawable});
                setBackground(mTransitionDrawable);
                //设置背景动画变化
                mTransitionDrawable.startTransition(500);
            }
        }
        // Recorded on every call so the next call can decide whether to animate.
        mLastRes = backgroundRes;
    }

    @RemotableViewMethod
    public void setWidgetId(Bundle map) {
        // A null bundle leaves the previous id and tag in place.
        if (null == map) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }
        mWidgetId = map.getInt("KEY_WIDGET_ID");
        // A missing key yields 0, which makes updateWidget target the weather component.
        widgetTag = map.getInt("KEY_WIDGET_TAG");
        StringHelper.appendAndLog(new StringBuilder("setWidgetId:"), mWidgetId, TAG);
    }
}
