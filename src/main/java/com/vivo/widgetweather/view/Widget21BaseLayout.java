/*
 * Acts as a widget root that RemoteViews can inflate. It takes its configuration through remotable
 * setters, runs updates on its own background thread, and supplies the host with a rounded
 * snapshot of itself. The remotable setters store ids, flags and background settings read from
 * Bundles. onAttachedToWindow creates the HandlerThread and handler, registers a reference-counted
 * night-mode observer and a contrast-text observer, starts a BlurManager and initializes
 * detection; onDetachedFromWindow undoes most of this. updateWidget posts work only while
 * attached. getWidgetExtraData finds the hosting AppWidgetHostView, captures its screen region by
 * reflection and clips the capture to a rounded rectangle.
 */
package com.vivo.widgetweather.view;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.detector.DetectManager;
import com.evmerel.widget.common.util.detector.DetectParam;
import com.evmerel.widget.common.util.detector.DetectParamBuilder;
import com.vivo.widgetweather.utils.BlurManager;
import com.vivo.widgetweather.utils.BlurManagerTask;
import com.vivo.widgetweather.utils.DeviceUtils;
import com.vivo.widgetweather.utils.ThreadPoolUtil;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetContentObserver;
import com.vivo.widgetweather.utils.WidgetTheme;
import com.vivo.widgetweather.utils.WidgetObserverHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

@RemoteViews.RemoteView
public class Widget21BaseLayout extends RelativeLayout implements IVivoWidgetBase {
    private static final String TAG = "widget21Baselayout";
    public Context mContext;
    /**
     * Created on mThread's looper in onAttachedToWindow; it is null before the first attach, so
     * code that posts to it must check for null first.
     */
    public ContextHandler mHandler;
    private HandlerThread mThread;
    /**
     * widgetTag and mWidgetId are filled by setWidgetId from the host's Bundle and stay 0 until
     * then.
     */
    public int widgetTag;
    int mWidgetId;
    /**
     * When true, updateWidget goes ahead even without a forced request or desk exposure.
     */
    public boolean isAddHealth = false;
    /**
     * mLastClickTime and mLastClickView hold the last accepted click, which isFastClick compares
     * against.
     */
    private long mLastClickTime = 0;
    private View mLastClickView;
    private BlurManager mBlurManager;
    /**
     * mSimpleMode, mClassName and mIsBlack are saved by set21WidgetRoundBackground so that a
     * BlurManager created on a later attach gets the same settings.
     */
    private boolean mSimpleMode;
    private String mClassName;
    private ContentObserver mContrastTextObserver;
    private boolean isRegister = false;
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mIsBlack = false;

    public Widget21BaseLayout(Context context) {
        // Unlike the AttributeSet constructor, this one does not set mContext.
        super(context);
    }

    public Widget21BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Returns true only for a repeat click on the same view less than 100 ms after the recorded
     * click. A fast repeat does not update the record, so clicks at 0, 60 and 120 ms give false,
     * true, false. A click on a different view always resets the record.
     */
    private boolean isFastClick(View view) {
        boolean fastClick = false;
        final long nowTime = System.currentTimeMillis();
        if (mLastClickView != null && mLastClickView == view
                && Math.abs(nowTime - mLastClickTime) < 100) {
            LogUtils.logInfo(TAG, "isFastClick");
            fastClick = true;
        } else {
            mLastClickView = view;
            mLastClickTime = nowTime;
        }
        return fastClick;
    }

    @RemotableViewMethod
    public void setClickToSetting(boolean facePay) {
        setOnClickListener(new ClickToSettingListener(this, facePay, 2));
    }

    /**
     * A null Bundle leaves the previous id, tag and health flag unchanged. Missing int keys read
     * as 0 and the health flag defaults to false.
     */
    @RemotableViewMethod
    public void setWidgetId(Bundle mInfo) {
        if (mInfo == null) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }

        mWidgetId = mInfo.getInt("KEY_WIDGET_ID");
        widgetTag = mInfo.getInt("KEY_WIDGET_TAG");
        isAddHealth = mInfo.getBoolean("KEY_IS_ADD_HEALTH_TAG", false);
        StringHelper.logInt(new StringBuilder("setWidgetId:").append(mWidgetId).append(",setWidgetId"), widgetTag,
                TAG);
    }

    @RemotableViewMethod
    public void setOnClick(boolean arg) {
        setOnClickListener(new ViewClickDispatcher(this, 2));
    }

    @RemotableViewMethod
    public void setOnClickToDetailWeb(Bundle widgetInfo) {
        // Missing keys give false and an empty URL; both are handed to Widget21ClickListener along
        // with this view.
        Boolean isWeatherInstalled = widgetInfo.getBoolean("KEY_WEATHER_INSTALL_TAG", false);
        String url = widgetInfo.getString("KEY_DETAIL_WEB_URL_TAG", "");
        setOnClickListener(new Widget21ClickListener(this, this, isWeatherInstalled, url));
    }

    /**
     * Posts an update only when it is forced, when isAddHealth is set, or when AppUtils reports
     * desk exposure. The request is dropped without notice if the view is detached or no handler
     * exists yet.
     */
    public final void updateWidget(boolean forcedUpdate) {
        if (forcedUpdate || isAddHealth || AppUtils.getInstance(mContext).isDeskExposure()) {
            if (mHandler != null && isAttachedToWindow()) {
                // The WidgetUpdateRunnable runs on mThread, not on the UI thread.
                mHandler.post(new WidgetUpdateRunnable(this, forcedUpdate, 3));
            }
        }
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    /**
     * Returns the caller's bundle with a rounded-corner snapshot stored under "widgetBitmap", or
     * null if no snapshot was made. The method works in stages: find the host, get the capture
     * rect, capture and rotate, then copy and clip. Each stage catches its own exceptions, so a
     * failure leaves that stage's result null and the stages after it are skipped.
     */
    @Override
    public Bundle getWidgetExtraData(int i, Bundle bundle) {
        LogUtils.logInfo(TAG, "getWidgetExtraData i " + i + " bundle " + bundle);
        Context context = mContext;
        long startTime = SystemClock.currentThreadTimeMillis();

        // Walks up the parents to the nearest AppWidgetHostView. If none is found, hostView stays
        // null, the reflective call below throws, and the catch leaves the attributes null.
        AppWidgetHostView hostView = null;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof AppWidgetHostView) {
                hostView = (AppWidgetHostView) parent;
                break;
            }
            parent = parent.getParent();
        }

        Object viewAttribute;
        try {
            Method method = hostView.getClass().getMethod("getViewAttribute");
            method.setAccessible(true);
            viewAttribute = method.invoke(hostView);
        } catch (Exception e) {
            LogUtils.logDebug("ReflectionUtils", "callObjectMethod error = " + e);
            viewAttribute = null;
        }
        Bundle attributes = (Bundle) viewAttribute;

        Rect widgetRect = new Rect();
        try {
            // The host-supplied visualRegion is used when present; otherwise the view's own
            // visible rect on screen is used.
            if (attributes != null && attributes.containsKey("visualRegion")) {
                widgetRect = (Rect) attributes.getParcelable("visualRegion");
            } else {
                LogUtils.logInfo("WidgetUtils", "takeScreenShot  bundle no visualRegion");
                getGlobalVisibleRect(widgetRect);
            }
        } catch (Exception e) {
            LogUtils.logDebug("WidgetUtils", "get visualRegion error = " + e);
        }
        LogUtils.logInfo("WidgetUtils", "takeScreenShot  widgetRect = " + widgetRect);

        Bitmap screenShot = null;
        try {
            Object windowManager = WidgetUtils.invokeStaticMethodForResult("android.view.WindowManagerGlobal",
                    "getWindowManagerService");
            int rotation;
            // Rotation adjustment is skipped, leaving rotation 0, only when
            // DeviceUtils.isNexInBigScreen is true and the orientation is not portrait (1 is
            // Configuration.ORIENTATION_PORTRAIT). Otherwise adjustRectByRotation updates
            // widgetRect for the current rotation and returns the rotation code used below.
            if (!DeviceUtils.isNexInBigScreen(context)) {
                rotation = WidgetUtils.adjustRectByRotation(context, widgetRect, windowManager);
            } else {
                int orientation = context.getResources().getConfiguration().orientation;
                LogUtils.logInfo("WidgetUtils", "screenShotByReflect  orientation =" + orientation);
                if (orientation == 1) {
                    rotation = WidgetUtils.adjustRectByRotation(context, widgetRect, windowManager);
                } else {
                    rotation = 0;
                }
            }

            Object argsBuilder;
            try {
                // The capture arguments come from the hidden ScreenCapture CaptureArgs builder.
                // The crop is the widget rect, and secure and protected layers are included. If
                // the builder class cannot be loaded, argsBuilder is null.
                Class<?> builderClass = WidgetUtils.loadClass("android.window.ScreenCapture$CaptureArgs$Builder");
                if (builderClass != null) {
                    Constructor<?> constructor = builderClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    argsBuilder = constructor.newInstance();
                } else {
                    argsBuilder = null;
                }
            } catch (Exception e) {
                LogUtils.logDebug("ReflectionUtils", "createObject: error = " + e);
                argsBuilder = null;
            }
            WidgetUtils.callObjectMethod(argsBuilder, "setSourceCrop", new Class[]{Rect.class}, widgetRect);
            WidgetUtils.callObjectMethod(argsBuilder, "setCaptureSecureLayers", new Class[]{boolean.class}, Boolean.TRUE);
            WidgetUtils.callObjectMethod(argsBuilder, "setAllowProtected", new Class[]{boolean.class}, Boolean.TRUE);
            Object captureArgs = WidgetUtils.callObjectMethod(argsBuilder, "build", null, (Object[]) null);
            Object captureListener = WidgetUtils.invokeStaticMethodForResult("android.window.ScreenCapture",
                    "createSyncCaptureListener");
            // The CaptureArgs and listener classes are cached in WidgetUtils static fields so
            // later calls skip loadClass. They also serve as the parameter types for the
            // captureDisplayExcludeLayers lookup.
            if (WidgetUtils.cachedClass == null) {
                WidgetUtils.cachedClass = WidgetUtils.loadClass("android.window.ScreenCapture$CaptureArgs");
            }
            if (WidgetUtils.cachedClassAlt == null) {
                WidgetUtils.cachedClassAlt =
                        WidgetUtils.loadClass("android.window.ScreenCapture$ScreenCaptureListener");
            }
            String[] excludeLayers;
            // The exclude list passed to the capture names launcher activity components; which set
            // is used depends on AppUtils.useLauncher3.
            if (AppUtils.useLauncher3) {
                excludeLayers = new String[]{"captureExcludeOnly",
                        "com.android.launcher3/com.android.launcher3.Launcher",
                        "com.android.launcher3/com.evmerel.launcher2.Launcher"};
            } else {
                excludeLayers = new String[]{"captureExcludeOnly", "com.evmerel.launcher2/com.evmerel.launcher2.Launcher"};
            }
            // Display 0 is captured into the synchronous listener, whose buffer is then converted
            // to a Bitmap.
            WidgetUtils.callObjectMethod(windowManager, "captureDisplayExcludeLayers",
                    new Class[]{int.class, WidgetUtils.cachedClass, WidgetUtils.cachedClassAlt,
                            String[].class},
                    0, captureArgs, captureListener, excludeLayers);
            screenShot = (Bitmap) WidgetUtils.callObjectMethod(
                    WidgetUtils.callObjectMethod(captureListener, "getBuffer", null, (Object[]) null),
                    "asBitmap", null, (Object[]) null);
            // Rotate the capture back when the display is rotated
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                // Rotation code 1 turns the image by 90 degrees and any other nonzero code by 270.
                // Either turn swaps the dimensions, so 400x200 becomes 200x400.
                if (rotation == 1) {
                    matrix.postRotate(90.0f);
                } else {
                    matrix.postRotate(270.0f);
                }
                screenShot = Bitmap.createBitmap(screenShot, 0, 0, screenShot.getWidth(), screenShot.getHeight(),
                        matrix, true);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithException("WidgetUtils", "screenShotByReflect error", e);
        }
        LogUtils.logInfo("WidgetUtils", "screenShotByReflect bitmap is " + screenShot);

        Bitmap bitmap = null;
        if (screenShot != null) {
            try {
                // A hardware bitmap is copied to ARGB_8888 so it can be drawn through a software
                // Canvas below; other configs are copied as mutable. The finally block recycles
                // the source whether or not the copy succeeds.
                bitmap = screenShot.getConfig() == Bitmap.Config.HARDWARE
                        ? screenShot.copy(Bitmap.Config.ARGB_8888, false)
                        : screenShot.copy(screenShot.getConfig(), true);
            } catch (Exception e) {
                LogUtils.logDebug("WidgetUtils", "takeScreenShot error:" + e.getMessage());
            } finally {
                if (!screenShot.isRecycled()) {
                    screenShot.recycle();
                }
            }
        }
        LogUtils.logInfo("WidgetUtils",
                "shot time: " + (SystemClock.currentThreadTimeMillis() - startTime) + " ms");

        Bitmap cropped = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The mask is drawn first, as a rounded rect with all four corners rounded using
                // the shared radiusFloat. The copy is then drawn with SRC_IN, which keeps only the
                // pixels inside the mask and leaves the corners transparent.
                cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(cropped);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                float radius = VivoBlurFontUtils.radiusFloat;
                float left = 0;
                float top = 0;
                float right = width;
                float bottom = height;
                Path path = com.torviria.core.utils.RoundRectPathUtils.createRoundRectPath(
                        null,
                        left,
                        top,
                        right,
                        bottom,
                        radius,
                        true,
                        true,
                        true,
                        true);
                canvas.drawPath(path, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } catch (Exception e) {
                LogUtils.logErrorWithException(TAG, "getWidgetExtraData error = ", e);
            } finally {
                // The intermediate copy is recycled after clipping; only cropped leaves this
                // method.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        LogUtils.logInfo(TAG, "getWidgetExtraData  bitmap = " + cropped);

        // The caller's bundle is modified in place and returned.
        if (cropped != null) {
            bundle.putParcelable("widgetBitmap", cropped);
            return bundle;
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new HandlerThread and handler are made on every attach and quit on detach, so work
        // posted through mHandler runs off the main thread.
        mThread = new HandlerThread("Widget21BaseLayout_thread");
        mThread.start();
        mHandler = new ContextHandler(mThread.getLooper(), mContext);

        WidgetObserverHolder observerHolder = WidgetObserverHolder.getInstance(mContext);
        // WidgetObserverHolder is shared: count tracks attached layouts, and the night-mode
        // observer is registered only when none is registered yet. For example, two layouts
        // attaching give counts 1 and 2 with a single registration, and detaching both brings
        // count back to 0, which unregisters it.
        observerHolder.count++;
        StringHelper.logBoolean(new StringBuilder(" add num:").append(observerHolder.count).append(",hasRegister:"),
                observerHolder.flag, "NightModeManager");
        if (!observerHolder.flag && observerHolder.observer == null) {
            LogUtils.logInfo("NightModeManager", "mNightModeObserver register!");
            observerHolder.observer = new WidgetContentObserver(observerHolder, new Handler(), 0);
            observerHolder.context.getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor("vivo_nightmode_used"), false,
                            observerHolder.observer);
            observerHolder.flag = true;
        }

        // A new BlurManager is made per attach. Its task with code 0 is queued on the shared pool
        // here, and the task with code 1 is queued on detach; the task is skipped if the pool has
        // no executor.
        mBlurManager = new BlurManager(mContext, this);
        ThreadPoolUtil threadPool = ThreadPoolUtil.getInstance();
        BlurManagerTask initTask = new BlurManagerTask(mBlurManager, 0);
        ThreadPoolExecutor executor = threadPool.executor;
        if (executor != null) {
            executor.execute(initTask);
        }
        // Settings saved by an earlier set21WidgetRoundBackground are applied to the new manager;
        // real-time blur starts only outside simple mode.
        if (!TextUtils.isEmpty(mClassName)) {
            mBlurManager.isLight = !mIsBlack;
            mBlurManager.simpleMode = mSimpleMode;
            mBlurManager.blurKey = mClassName;
            if (!mSimpleMode) {
                mBlurManager.dealRealTimeBlurring();
            }
        }
        final DetectParam param = new DetectParamBuilder()
                .setBasePackage("com.vivo.widgetweather")
                .setBaseDetectorId(-1)
                .setVersionCode(2800)
                .setVersionName("2.8.0.0")
                .setFFPMType(10012)
                .build();
        // DetectManager is initialized on every attach with fixed parameters and this view;
        // onWidgetStateChange later forwards states to it.
        DetectManager.getInstance().initDetector(mContext, param, this);

        // The contrast-text observer dispatches through mHandler, so it must be created after the
        // handler above.
        mContrastTextObserver = new WidgetContentObserver(this, mHandler, 5);
        getContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, mContrastTextObserver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // WidgetTheme.getInstance is called here, as in onFinishInflate, and its result is
        // discarded.
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Pending updates are removed before the thread quits, so none run after detach.
            mHandler.removeCallbacksAndMessages(null);
        }
        WidgetObserverHolder observerHolder = WidgetObserverHolder.getInstance(mContext);
        observerHolder.count--;
        StringHelper.logBoolean(new StringBuilder(" needNightMode num:").append(observerHolder.count).append(",hasRegister:"),
                observerHolder.flag, "NightModeManager");
        // Unregisters only when a registration is recorded and this was the last attached layout.
        if (observerHolder.flag && observerHolder.count == 0) {
            observerHolder.context.getContentResolver().unregisterContentObserver(observerHolder.observer);
            observerHolder.flag = false;
            observerHolder.observer = null;
        }
        if (mContrastTextObserver != null && getContext() != null) {
            getContext().getContentResolver().unregisterContentObserver(mContrastTextObserver);
            mContrastTextObserver = null;
        }

        if (mThread != null) {
            // mHandler keeps a reference to the quit looper until the next attach replaces both;
            // updateWidget's attached check keeps posts from reaching it in between.
            mThread.quit();
        }
        if (mBlurManager != null) {
            ThreadPoolUtil threadPool = ThreadPoolUtil.getInstance();
            // Release runs asynchronously on the pool, while the manager's main-thread callbacks
            // are removed at once. Clearing the reference stops set21WidgetRoundBackground from
            // reaching the released manager.
            BlurManagerTask releaseTask = new BlurManagerTask(mBlurManager, 1);
            ThreadPoolExecutor executor = threadPool.executor;
            if (executor != null) {
                executor.execute(releaseTask);
            }
            mBlurManager.mainHandler.removeCallbacksAndMessages(null);
            mBlurManager = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void updateWidgetId(int i) {
    }

    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        // State 10 requests a non-forced update, which is still subject to updateWidget's exposure
        // checks; every state, including 10, is forwarded to DetectManager.
        if (i == 10) {
            LogUtils.logInfo(TAG, "---onActive---");
            updateWidget(false);
        }
        DetectManager.getInstance().notifyWidgetStateChange(i, bundle);
    }

    @Override
    public void onWidgetColorChange(String widgetId, Bundle colorResource) {
    }

    @RemotableViewMethod
    public void set21WidgetRoundBackground(Bundle dataBundle) {
        // Missing keys read as false, 0 or null. The values are both stored in fields and pushed
        // to any live BlurManager, so a manager created on a later attach receives them too.
        mSimpleMode = dataBundle.getBoolean("KEY_IS_SIMPLE_MODE");
        int simpleBackColor = dataBundle.getInt("KEY_SIMPLE_BACK_COLOR");
        mIsBlack = dataBundle.getBoolean("KEY_UV_IS_BLACK_TAG");
        mClassName = dataBundle.getString("KEY_CLASS_NAME_TAG");
        if (mBlurManager != null) {
            mBlurManager.isLight = !mIsBlack;
            mBlurManager.simpleMode = mSimpleMode;
            mBlurManager.blurKey = mClassName;
        }
        // Simple mode replaces the background with a flat rectangle of the given color and skips
        // blur; otherwise real-time blur is redone only if a manager exists.
        if (mSimpleMode) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setColor(simpleBackColor);
            setBackground(gradient);
        } else {
            if (mBlurManager != null) {
                mBlurManager.dealRealTimeBlurring();
            }
        }
    }
}
