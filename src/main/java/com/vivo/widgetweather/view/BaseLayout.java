/*
 * Hosts a weather widget's root view, which RemoteViews calls drive: it draws the background and
 * runs an animated weather layer on top of it. setRoundBackground and setWidgetId take state from
 * Bundles, and setupBg turns that state into either a flat rounded color (simple mode) or a
 * resource drawable that fades in. changeDynamic, dynamicFadeIn and newDynamicChange build,
 * crossfade or drop the rain, thunder-rain and snow layers inside mDynamicGroup, using the size
 * stored by onMeasure. onAttachedToWindow creates the worker HandlerThread and mHandler that later
 * posts rely on, and onDetachedFromWindow tears them down. The host's state codes in
 * onWidgetStateChange switch isActive and create, pause or release the layer.
 */
package com.vivo.widgetweather.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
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
import util.BezierPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

@RemoteViews.RemoteView
public class BaseLayout extends RelativeLayout implements IVivoWidgetBase {
    private static final String TAG = "BaseLayout";
    /**
     * Created in onAttachedToWindow on the worker thread's looper, so it is null before the first
     * attach; every post site checks for null first.
     */
    public ContextHandler mHandler;
    /**
     * Only the two-argument constructor, the XML inflation path, sets this; the one-argument
     * constructor leaves it null.
     */
    public Context mContext;
    /**
     * Stays -1 until setWidgetId runs; it is sent in the orientation broadcast and in the shortcut
     * JSON.
     */
    int mWidgetId = -1;
    int widgetTag;
    /**
     * The visible background image; setupBg draws into it and backgroundChange animates its alpha.
     */
    RoundImageView background;
    /**
     * Hidden and cleared the first time setupBg applies a valid resource without animation.
     */
    RoundImageView backgroundOld;
    private boolean isAddHealth = false;
    /**
     * Paired with mLastClickView by isFastClick; both are updated only when a click is not
     * rejected.
     */
    private long mLastClickTime = 0L;
    private ContentObserver mContrastTextObserver;
    private HandlerThread mThread;
    private boolean isRegister = false;
    private View mLastClickView;
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    private String cityName = "";
    private String cityID = "";
    private RelativeLayout relativeLayout = null;
    private RoundedBitmapDrawable roundBackground = null;
    private RoundedBitmapDrawable lastRoundBackground = null;

    private RelativeLayout mDynamicGroup = null;
    private DynamicLayout mDynamicLayout = null;
    /**
     * The previous layer during a crossfade; it is re-added below the new layer so it can fade
     * out.
     */
    private DynamicLayout mOldDynamicLayout = null;

    /**
     * The newBg value seen by the last changeDynamic; -1 forces the next call to treat newBg as a
     * new kind and fade it in fresh.
     */
    private int oldNewBg = 0;
    /**
     * Set from KEY_IS_NEW_BG; 5 selects the rain layer, 6 thunder-rain, 7 snow, and any other
     * value clears the group.
     */
    private int newBg = 0;
    private String conditionCode = "";
    /**
     * oldLevel and currentLevel hold the condition's dynamic level before and after the latest
     * changeDynamic, so a change of intensity can be detected.
     */
    private int oldLevel = -1;
    private int currentLevel = -1;
    /**
     * Captured from isDay just before setRoundBackground overwrites it, so a day/night flip can be
     * detected.
     */
    private boolean oldIsDay = false;

    /**
     * Set by command 2000 and cleared by 2001; while it is true, a scroll-end state 41 keeps the
     * layer instead of releasing it.
     */
    private boolean isNotDestroyed = false;//动态背景是否未释放

    /**
     * Cleared by state 11 (unless a scroll is starting) and set by state 10; while false,
     * dynamicFadeIn and newDynamicChange build nothing.
     */
    public boolean isActive = true;
    /**
     * The res value from the last setupBg; -1 or 0 means the next valid res is applied without a
     * fade.
     */
    private int mLastRes = -1;
    private boolean isSimpleMode = false;
    private int res = -1;
    /**
     * Defaults to -2 when the bundle lacks the key, which updateBasebg maps to the sunny-day
     * drawable.
     */
    private int res_index = -1;
    private boolean isDay = false;
    private int mCurrentRes = -1;
    public int height = 0;
    public int width = 0;
    private long exposureTime = 0;// 数据统计曝光时间
    /**
     * False between states 40 and 41; during that time setRoundBackground still stores incoming
     * values but draws nothing.
     */
    private boolean isCanUpdateUi = true;

    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void updateWidgetId(int widgetId) {
    }

    /**
     * Animates the new background's alpha from 0 to 1 over 500 ms, eased by a cubic Bezier path
     * with control points (0.28, 0.85) and (0.3, 1); the listener receives both drawables.
     */
    private void backgroundChange(Drawable oldDrawable, Drawable drawable) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha", 0, 1);
        Path path = BezierPathFactory.buildBezierPath(new PointF(0.28f, 0.85f),
                new PointF(0.3f, 1));
        Interpolator scaleInterpolator = new PathInterpolator(path);
        animator.setInterpolator(scaleInterpolator);
        animator.setDuration(500);
        animator.addListener(new BackgroundChangeListener(this, oldDrawable, drawable));
        animator.start();
    }

    /**
     * 根据天气状态改变动态壁纸
     */
    public final void changeDynamic() {
        // The group is found in onFinishInflate, so calls made before inflation finishes do
        // nothing.
        if (mDynamicGroup == null) {
            return;
        }

        // Simple mode removes the layer entirely; resetting oldNewBg to -1 means that when simple
        // mode is left with newBg 5, 6 or 7, the layer is rebuilt through dynamicFadeIn.
        if (isSimpleMode) {
            mDynamicGroup.removeAllViews();
            oldNewBg = -1;
            mOldDynamicLayout = null;
            if (mDynamicLayout != null) {
                mDynamicLayout.release();//动态背景view释放
                mDynamicLayout.removeSurfaceView();
                mDynamicLayout = null;
            }

            return;
        }

        // Shifting the level before recomputing it lets the unchanged-kind branch below detect a
        // change of intensity.
        oldLevel = currentLevel;
        currentLevel = AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode);
        LogUtils.logInfo(TAG, "changeDynamic newBg:" + newBg + ",oldBg:" + oldNewBg);
        // Choice of path, traced: oldNewBg 0 to newBg 5 gives dynamicFadeIn, since there is no old
        // layer to fade out; 5 to 7 gives newDynamicChange, a crossfade; 5 to 5 with level 1 to 2,
        // or a day flip, also crossfades; 6 to 6 never rebuilds here.
        if (oldNewBg != newBg) {
            if (oldNewBg != 5
                    && oldNewBg != 6
                    && oldNewBg != 7) {
                dynamicFadeIn();
            } else {
                newDynamicChange();
            }

        } else {
            if (newBg == 5
                    || newBg == 7) {
                if (oldLevel != currentLevel || oldIsDay != isDay) {
                    newDynamicChange();
                }
            }
        }
        // Must run after the comparison, because the next call compares against this value.
        oldNewBg = newBg;
    }

    /**
     * Builds a fresh layer with no crossfade; it needs a measured non-zero size and an active
     * widget, and otherwise returns without touching the group.
     */
    private void dynamicFadeIn() {
        LogUtils.logInfo(TAG, "dynamicFadeIn :" + width + "//" + height + "//" + isActive);
        if (height == 0 || width == 0) {
            return;
        }

        if (!isActive) {
            LogUtils.logInfo(TAG, "dynamicFadeIn disActice!");
            return;
        }
        // The old layer is released here, and each case's removeAllViews then detaches it before
        // the new one is added.
        if (mDynamicLayout != null) {
            mDynamicLayout.release();
            mDynamicLayout = null;
        }

        // Each case sets size, day flag and level before the create call that uses them, clears
        // the group, attaches the layer, and only then starts animation, adds the extra effects
        // and fades in.
        switch (newBg) {
            case 5:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
                mDynamicGroup.removeAllViews();
                ((BaseRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);

                mDynamicLayout.visible();

                mDynamicLayout.startAnimation();
                ((BaseRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;

            case 6:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_thunder_rain
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                // The thunder-rain level is fixed at 2 on this path, whereas newDynamicChange
                // takes the level from conditionCode.
                mDynamicLayout.setLevel(2, 0);
                mDynamicGroup.removeAllViews();
                ((ThunderRainLayout) mDynamicLayout).createRainEx();
                mDynamicGroup.addView(mDynamicLayout);

                mDynamicLayout.visible();

                mDynamicLayout.startAnimation();
                ((ThunderRainLayout) mDynamicLayout).addRainBall();
                mDynamicLayout.fadeIn();
                break;

            case 7:
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dyanmic_snow
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
                mDynamicGroup.removeAllViews();
                ((SnowLayout) mDynamicLayout).createSnowEx();
                mDynamicGroup.addView(mDynamicLayout);

                mDynamicLayout.visible();

                mDynamicLayout.startAnimation();
                ((SnowLayout) mDynamicLayout).addSnowCollide();
                mDynamicLayout.fadeIn();
                break;
            default:
                // For any other kind, mDynamicLayout stays null after the release above, so the
                // group ends up empty.
                mDynamicGroup.removeAllViews();
                break;
        }
    }

    /**
     * Decodes the resource as a bitmap and wraps it in an anti-aliased drawable whose corner
     * radius is converted from dp to pixels.
     */
    private RoundedBitmapDrawable getRoundedBitmapDrawable(int resID, float round) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setCornerRadius(AppUtils.dpToPx(mContext, round));
        return drawable;

    }

    /**
     * Rejects a repeat click on the same view within 1500 ms; Math.abs also rejects a click when
     * the wall clock has moved backward by less than that.
     */
    private boolean isFastClick(View view) {
        long time = System.currentTimeMillis();
        //短时间内多次点击
        if (mLastClickView != null && mLastClickView == view) {
            long timeD = time - mLastClickTime;
            if (Math.abs(timeD) < 1500L) {
                LogUtils.logInfo(TAG, "isFastClick");
                return true;
            }
        }
        mLastClickView = view;
        mLastClickTime = time;
        return false;
    }

    /**
     * 动态天气效果变化
     */
    private void newDynamicChange() {

        if (!isActive) {
            LogUtils.logInfo(TAG, "newDynamicChange disActice!");
            return;
        }

        switch (newBg) {
            case 5:
                // The current layer is kept rather than released, so it can be re-added after
                // removeAllViews and fade out beneath the new layer.
                mOldDynamicLayout = mDynamicLayout;
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
                mDynamicGroup.removeAllViews();
                ((BaseRainLayout) mDynamicLayout).createRainEx();
                if (mOldDynamicLayout != null) {
                    mDynamicGroup.addView(mOldDynamicLayout);
                }
                // Added after the old layer, so it is drawn on top of it.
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
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_thunder_rain
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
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
                mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dyanmic_snow
                        , mDynamicGroup, false);
                mDynamicLayout.setWidthAndHeight(width, height);
                mDynamicLayout.setIsDay(isDay);
                mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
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

            // For any other kind, only the current layer is re-attached and faded out;
            // mDynamicLayout still refers to it afterwards.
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
     * Builds and starts a rain layer the same way as dynamicFadeIn's rain case, but it neither
     * releases a previous layer nor calls fadeIn.
     */
    private void rainDynamicCreateAndShow() {
        mDynamicLayout = (DynamicLayout) LayoutInflater.from(mContext).inflate(R.layout.dynamic_rain
                , mDynamicGroup, false);
        mDynamicLayout.setWidthAndHeight(width, height);
        mDynamicLayout.setIsDay(isDay);
        mDynamicLayout.setLevel(AppUtils.getInstance(mContext).getWeatherDynamicLevel(conditionCode), 0);
        mDynamicGroup.removeAllViews();
        ((BaseRainLayout) mDynamicLayout).createRainEx();
        mDynamicGroup.addView(mDynamicLayout);

        mDynamicLayout.visible();

        mDynamicLayout.startAnimation();
        ((BaseRainLayout) mDynamicLayout).addRainBall();
    }

    /**
     * Draws the background from the fields set by setRoundBackground; it needs background and
     * backgroundOld from onFinishInflate for anything to appear.
     */
    private void setupBg() {
        LogUtils.logInfo(TAG, "setupBg isSimpleMode:" + isSimpleMode + ",res:" + res + ",mLastRes:" + mLastRes);
        if (isSimpleMode) {
            // Simple mode draws a flat rectangle in backColor with radius converted from dp;
            // mLastRes -1 makes the next non-simple resource appear without a fade.
            GradientDrawable drawable = new GradientDrawable();//创建drawable
            drawable.setColor(backColor);//设置颜色
            drawable.setCornerRadius(AppUtils.dpToPx(mContext, radius));
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            if (background != null) {
                background.setImageDrawable(drawable);
            }
            mLastRes = -1;
            return;
        }

        // A res of 0 or below is ignored, and mLastRes is still overwritten with it. While
        // mLastRes is -1 or 0, the first valid res is set without animation. Later, only a
        // different res triggers the fade.
        if (res > 0) {
            Drawable drawable = AppCompatResources.getDrawable(mContext, res);
            // On this first, unanimated path the image comes from res_index through updateBasebg,
            // not from res; the drawable loaded above is not used here.
            if (mLastRes <= 0 && background != null && backgroundOld != null) {
                background.setVisibility(View.VISIBLE);
                backgroundOld.setVisibility(View.GONE);
                backgroundOld.setImageDrawable(null);
                updateBasebg();
            } else if (res != mLastRes) {
                if (background != null && backgroundOld != null) {
                    // The outgoing drawable is reloaded from the previous resource id, so both
                    // sides of the fade come from resources.
                    Drawable oldDrawable = AppCompatResources.getDrawable(mContext, mLastRes);
                    backgroundChange(oldDrawable, drawable);

                }
            }
        }
        mLastRes = res;
    }

    /**
     * 更新bg
     */
    private void updateBasebg() {
        //无背景索引时使用晴天背景
        int drawable2 = res_index == -2
                ? R.drawable.sun_day
                : AppUtils.getDayOrNightIcon(res_index, isDay);
        WidgetTheme.getInstance(mContext);
        Drawable drawable = AppCompatResources.getDrawable(mContext, drawable2);
        background.setImageDrawable(drawable);
    }

    /**
     * Unless ignoreExposure is true, it does nothing when AppUtils reports the desktop as not
     * exposed; the update runs on the worker thread and is dropped before the first attach.
     */
    public final void updateWidget(boolean ignoreExposure) {
        if (!ignoreExposure && !AppUtils.getInstance(mContext).isDeskExposure()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new WidgetUpdateRunnable(this, ignoreExposure, 0));
        }
    }

    /**
     * Sends an explicit broadcast to AppUtils.weatherAppWidgetProvider carrying the widget id and
     * currentOrientation.
     */
    private void updateWidgetOrientation() {
        LogUtils.logInfo(TAG, "updateWidgetOrientation.");
        Intent intent = new Intent();
        intent.putExtra("widgetID", mWidgetId);
        intent.setAction("com.vivo.widgetweather.action.updateview.orientation");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("launcher_orientation_changed", currentOrientation);
        ComponentName componentName = AppUtils.weatherAppWidgetProvider;
        intent.setComponent(componentName);
        mContext.sendBroadcast(intent);
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        if (!AppUtils.isWeatherAppInstalled(mContext)) {
            return null;
        }
        LogUtils.logInfo(TAG, "getWidgetDeepShortcutsData：" + mWidgetId);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("widgetid", mWidgetId);
            jsonValue.put("city", cityName);
            jsonValue.put("cityid", cityID);
            jsonValue.put("type", 1); //天气widget
            JSONObject jsonShortcut = new JSONObject();
            jsonShortcut.put("id", "1");
            jsonShortcut.put("type", 1);
            jsonShortcut.put("action", "com.vivo.weather.ACTION_SELECT_WEATHER");
            jsonShortcut.put("component", "com.vivo.weather/com.vivo.weather.SelectWeatherActivity");
            String title = mContext.getString(R.string.edit_city);
            jsonShortcut.put("title", title);
            jsonShortcut.put("value", jsonValue.toString());

            JSONArray jsonShortcutArray = new JSONArray();
            jsonShortcutArray.put(jsonShortcut);
            jsonObject.put("shortcut", jsonShortcutArray.toString());
        } catch (JSONException e) {
            LogUtils.logErrorWithException(TAG, "getWidgetDeepShortcutsData error!", e);
        }
        return jsonObject.toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mThread = new HandlerThread(TAG + "_thread");
        mThread.start();
        mHandler = new ContextHandler(mThread.getLooper(), mContext);
        // The detector is set up with this widget's package, version and type values, and later
        // state, color and command events are forwarded to it.
        DetectParam param = new DetectParamBuilder().setBasePackage("com.vivo.widgetweather")
                .setBaseDetectorId(-1)
                .setVersionCode(2800)
                .setVersionName("2.8.0.0")
                .setFFPMType(10012)
                .build();
        DetectManager.getInstance().initDetector(mContext, param, this);
        mContrastTextObserver = new WidgetContentObserver(this, mHandler, 1);
        ContentResolver contentResolver = getContext().getContentResolver();
        // Only this Secure setting's URI is watched; notifyForDescendants is false, so child URIs
        // do not trigger the observer.
        final Uri uri = Settings.Secure.getUriFor("high_text_contrast_enabled"); // 高对比度标识设置项
        contentResolver.registerContentObserver(uri, false, mContrastTextObserver);
    }

    @Override
    public void onCommandToWidgetExtra(int i, Bundle bundle) {
        DetectManager.getInstance().notifyCommandToWidgetExtra(i, bundle);
        if (newBg == 5
                || newBg == 6
                || newBg == 7) {
            if (i == 2000) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2000");
                if (mDynamicLayout != null) {
                    mDynamicLayout.showDumpBitmap();
                    isNotDestroyed = true;//标记为动态背景未释放
                }
            } else if (i == 2001) {
                LogUtils.logInfo(TAG, "onWidgetStateChange2001");
                if (mDynamicLayout != null) {
                    mDynamicLayout.hideDumpBitmap();
                    isNotDestroyed = false;
                }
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
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        DetectManager.getInstance().removeDetector(mContext, this);
        if (mDynamicLayout != null) {
            mDynamicLayout.release();//动态背景view释放
            // mDynamicGroup is dereferenced only when a layer exists, and a layer is built only
            // when the group exists.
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

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        background = (RoundImageView) findViewById(R.id.widget_background);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundOld = (RoundImageView) findViewById(R.id.widget_background_old);
        mDynamicGroup = findViewById(R.id.weather_dynamic_group);
        WidgetTheme.getInstance(mContext);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: stored 0x0 measured as 400x200 is a change; 400x200 then measured as 400x300 is
        // not, because the width matches.
        boolean changed = (this.height != height && this.width != width) ? true : false;
        if (height > 0) {
            this.height = height;
        }
        if (width > 0) {
            this.width = width;
        }
        if (changed) {
            // Resetting oldNewBg makes changeDynamic rebuild the current kind at the new size
            // through dynamicFadeIn.
            oldNewBg = -1;
            LogUtils.logInfo(TAG, "onMeasure:  height = " + this.height + " width = " + this.width);
            changeDynamic();
        }
    }

    @Override
    public void onWidgetColorChange(String backgroundColorPkg, Bundle bundle) {
        DetectManager.getInstance().notifyWidgetColorChange(backgroundColorPkg, bundle);
    }

    @Override
    public void onWidgetStateChange(int i, Bundle bundle) {
        if (i == 10) {
            LogUtils.logInfo(TAG, "---onActive---");

            // Start of on-screen time; state 11 subtracts it from the current time and reports the
            // result with newBg.
            exposureTime = SystemClock.elapsedRealtime();

            isActive = true;
            // A layer is rebuilt only if an earlier deactivation released it.
            if (mDynamicLayout == null && mDynamicGroup != null) {
                setupBg();
                dynamicFadeIn();
            }
            updateWidget(false);
        } else if (i == 11) {
            LogUtils.logInfo(TAG, "---dis active---:" + bundle.getBoolean("MOTION_SCROLL_START", false));

            long dTime = SystemClock.elapsedRealtime() - exposureTime;

            // A deactivation that is only the start of a scroll keeps the layer, and isActive
            // stays true.
            if (!bundle.getBoolean("MOTION_SCROLL_START", false)) {
                isActive = false;
                if (mDynamicLayout != null) {
                    mDynamicLayout.release();//动态背景view释放
                    mDynamicGroup.removeAllViews();
                    mDynamicLayout = null;
                }
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout = null;
                }
            }
            VcodeReporter.getInstance(mContext).reportDuration(newBg, dTime, "2");
        } else if (i == 40) {
            LogUtils.logInfo(TAG, "i=40!");
            isCanUpdateUi = false;
            if (mDynamicLayout != null) {
                mDynamicLayout.stopAnimation(false);
            }
        } else if (i == 41) {
            isCanUpdateUi = true;

            LogUtils.logInfo(TAG, "i==41:" + isActive + "//" + bundle.getBoolean("MOTION_SCROLL_END", false)
                    + "//" + isNotDestroyed);

            if (mDynamicLayout != null && isActive) {
                // The animation restarts at the end of a scroll, or whenever the layer did not
                // stop slowly.
                if (bundle.getBoolean("MOTION_SCROLL_END", false) || !mDynamicLayout.isSlowStop()) {
                    mDynamicLayout.startAnimation();
                }
            }

            // At the end of a scroll the layer is released unless command 2000 marked it to be
            // kept.
            if (bundle.getBoolean("MOTION_SCROLL_END", false)
                    && !isNotDestroyed) {
                if (mDynamicLayout != null) {
                    mDynamicLayout.release();//动态背景view释放
                    mDynamicGroup.removeAllViews();
                    mDynamicLayout = null;
                }
                if (mOldDynamicLayout != null) {
                    mOldDynamicLayout = null;
                }
            }

        } else if (i == 4) {
            LogUtils.logInfo(TAG, "widget trans");
            if (bundle != null) {
                boolean isTransfer = false;
                // The easy-transfer key takes precedence over the cloud-backup key, and a
                // widget_id is also required before the event is posted.
                if (bundle.containsKey("easy_transfer_widget_id")) {
                    isTransfer = bundle.getBoolean("easy_transfer_widget_id", true);
                } else if (bundle.containsKey("widget_cloud_back_up")) {
                    isTransfer = bundle.getBoolean("widget_cloud_back_up", true);
                }
                if (isTransfer && bundle.containsKey("widget_id")) {
                    Handler contextHandler = mHandler;
                    if (contextHandler != null) {
                        contextHandler.post(new WidgetEventRunnable(this, bundle, 0));
                    }
                }
            }
        }
        DetectManager.getInstance().notifyWidgetStateChange(i, bundle);
    }

    @RemotableViewMethod
    public void setClickToSetting(boolean z) {
        setOnClickListener(new ClickToSettingListener(this, z, 0));
    }

    @RemotableViewMethod
    public void setOnClick(boolean z) {
        setOnClickListener(new ViewClickDispatcher(this, 0));
    }

    //RemoteViews动态变化背景资源ID
    @RemotableViewMethod
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setRoundBackground(Bundle bundle) {
        isSimpleMode = bundle.getBoolean("KEY_IS_SIMPLE_MODE");
        res = bundle.getInt("KEY_BACKGROUND_RES");
        res_index = bundle.getInt("KEY_BACKGROUND_RES_INDEX", -2);
        oldIsDay = isDay;
        isDay = bundle.getBoolean("KEY_IS_DAY", false);
        conditionCode = bundle.getString("KEY_CONDITION_CODE");
        newBg = bundle.getInt("KEY_IS_NEW_BG", -1);

        backColor = bundle.getInt("KEY_SIMPLE_BACK_COLOR");
        radius = bundle.getInt("KEY_BACKGROUND_ROUND");

        if (!isCanUpdateUi) {
            LogUtils.logInfo(TAG, "isCanUpdateUi false!!");
            return;
        }
        setupBg();

        // After 300 ms on the UI thread, the theme work is handed to the worker handler, read at
        // run time, and skipped when no handler exists.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                Handler contextHandler = mHandler;
                if (contextHandler != null) {
                    contextHandler.post(new WidgetDownThemeRunnable(BaseLayout.this));
                }
            }
        }, 300);
    }

    /**
     * Fill color for simple mode, taken from KEY_SIMPLE_BACK_COLOR.
     */
    private int backColor;

    /**
     * Corner radius in dp for the simple-mode drawable, converted to pixels in setupBg.
     */
    private int radius;

    @RemotableViewMethod
    public void setWidgetId(Bundle bundle) {
        if (bundle == null) {
            LogUtils.logDebug(TAG, "setWidgetId no info");
            return;
        }
        mWidgetId = bundle.getInt("KEY_WIDGET_ID");
        widgetTag = bundle.getInt("KEY_WIDGET_TAG");
        isAddHealth = bundle.getBoolean("KEY_IS_ADD_HEALTH_TAG", false);
        cityName = bundle.getString("KEY_CITY_NAME");
        cityID = bundle.getString("KEY_CITY_ID");
        LogUtils.logInfo(TAG, "setWidgetId:" + mWidgetId + ",cityName:" + cityName + ",cityID:" + cityID);
    }

    /**
     * Holds the layout weakly, so a queued task does not keep a detached view alive; it reads
     * widgetTag, mWidgetId and width on the worker thread and does nothing once the layout is
     * collected.
     */
    public static class WidgetDownThemeRunnable implements Runnable {
        WeakReference<BaseLayout> weakReference;

        public WidgetDownThemeRunnable(BaseLayout baseLayout) {
            weakReference = new WeakReference<>(baseLayout);
        }

        @Override
        public void run() {
            BaseLayout baseLayout = weakReference.get();
            if (baseLayout != null) {
                AppUtils.getInstance(baseLayout.mContext).changeDayNightChange(baseLayout.widgetTag, baseLayout.mWidgetId, baseLayout.width);
            }
        }
    }
}
