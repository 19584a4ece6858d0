/*
 * Drives a snow particle scene drawn into a GL texture view, with a default image of snow
 * accumulation and a dump image that shows a frozen frame. onFinishInflate finds the views,
 * setWidthAndHeight then builds the scene on the GL view, and startAnimation shows that view,
 * resumes the scene and starts a StopAnimationTimer whose finish calls stopAnimation(true).
 * stopAnimation(false) pauses the scene and copies the GL view's current frame into the dump
 * image, which showDumpBitmap swaps in. The isAnimStart flag guards start, pause and resume.
 * release cancels the timer, destroys the scene and recycles the captured frame.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.engine2.GameEngine;
import app.logger.LogUtils;
import app.text.StringHelper;
import com.vivo.oriengine.view.OriEngineGLTextureView;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;
import rain.BaseBothView;
import rain.SnowScene;

@RemoteViews.RemoteView
public class SnowLayout extends DynamicLayout {
    static String TAG = "SnowDyLayout";
    /**
     * Pending stop countdown from startAnimation. It is cancelled on a restart, on a quick stop
     * and in release, and it is set to null only in release.
     */
    CountDownTimer mCountDownTimer;
    ImageView mDefaultImageView;
    public ImageView mDumpImageView;
    public OriEngineGLTextureView mGLSurfaceView;
    private int mPlatformY;
    /**
     * Scene created in setWidthAndHeight and null before that. The start, stop, level and teardown
     * helpers check it before use.
     */
    SnowScene mSnowEx;
    private Context mContext;
    /**
     * Scene size in pixels. The defaults of 1080 by 1920 hold until setWidthAndHeight stores the
     * real bounds.
     */
    private int boundWidth = 1080;
    private int boundHeight = 1920;
    /**
     * True from startAnimation until a quick stop. It gates startAnimation, pauseBodyEx and
     * resumeBodyEx, so a repeated start does nothing.
     */
    boolean isAnimStart = false;
    private float mLastBlurPercent = 0.0f;
    /**
     * Length in milliseconds of the fadeIn and fadeout animators.
     */
    protected int alphaAnimDuration = 250;
    private int mLevel = 0;
    /**
     * Last frame captured from the GL view in a quick stop. This layout recycles it in release.
     */
    private Bitmap bitmap = null;
    /**
     * Reset to false on each start and reported by isSlowStop().
     */
    boolean isSlowStop = false;

    public SnowLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public SnowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    private void setDynamicAlpha(float f) {
        if (Float.compare(f, this.mLastBlurPercent) == 0) {
            return;
        }
        this.mLastBlurPercent = f;
        easyOut(f, 0.0f, 1.0f, 1.0f);
    }

    private void stopAnimationExGLText() {
        if (this.isAnimStart) {
            this.isAnimStart = false;
            LogUtils.logVerbose(TAG, "dynamic layout stopAnimationExGLText ");
        }
    }

    /**
     * Registers the scene's update handler with the engine only once. collideEnabled is set before
     * the add, so a second call finds it true and skips, and the list keeps a single handler. Does
     * nothing without a scene or an engine.
     */
    public void addSnowCollide() {
        SnowScene snowScene = this.mSnowEx;
        if (snowScene != null) {
            GameEngine gameEngine = snowScene.engine;
            if (gameEngine != null && !snowScene.collideEnabled) {
                snowScene.collideEnabled = true;
                gameEngine.updateHandlers.add(snowScene.updateHandler);
            }
        }
    }

    /**
     * Clears the flag and removes the handler even if it was never added, so repeated calls are
     * harmless. A later addSnowCollide registers the handler again.
     */
    public void cancelSnowCollide() {
        SnowScene snowScene = this.mSnowEx;
        if (snowScene != null) {
            GameEngine gameEngine = snowScene.engine;
            if (gameEngine != null) {
                snowScene.collideEnabled = false;
                gameEngine.updateHandlers.remove(snowScene.updateHandler);
            }
        }
    }

    public void createSnowEx() {
        BaseBothView baseBothView = this.mSnowEx;
        if (baseBothView != null) {
            baseBothView.onCreateEngine();
        }
    }

    /**
     * The scene is paused before it is destroyed.
     */
    public void destroySnowEx() {
        BaseBothView baseBothView = this.mSnowEx;
        if (baseBothView != null) {
            baseBothView.onPause();
            this.mSnowEx.onDestroy();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void fadeIn() {
        // Animates from 0 to 1 over alphaAnimDuration (250 ms by default). Each value goes to
        // SnowFadeUpdateListener, and SnowShowAnimListener receives the start and end events.
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(this.alphaAnimDuration);
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        duration.addUpdateListener(new SnowFadeUpdateListener(this));
        duration.addListener(new SnowShowAnimListener(this));
        duration.start();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void fadeout() {
        // Mirror of fadeIn: runs from 1 to 0 over the same duration, using the hide listeners.
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(this.alphaAnimDuration);
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        duration.addUpdateListener(new SnowAlphaUpdateListener(this));
        duration.addListener(new SnowHideAnimListener(this));
        duration.start();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void hideDumpBitmap() {
        // Deferred by 500 ms through the view's message queue instead of running at once.
        postDelayed(new DelayedActionRunnable(this, 2), 500L);
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public boolean isSlowStop() {
        return this.isSlowStop;
    }

    @Override
    public void onFinishInflate() {
        LogUtils.logInfo(TAG, "onFinishInflate.");
        super.onFinishInflate();
        // The three child views are looked up by id. The dump image is used without a null check,
        // so the layout must contain vs_surface3.
        this.mGLSurfaceView = (OriEngineGLTextureView) findViewById(R.id.vs_surface);
        this.mDefaultImageView = (ImageView) findViewById(R.id.vs_surface2);
        this.mDumpImageView = (ImageView) findViewById(R.id.vs_surface3);
        // Until startAnimation or visible() runs, the dump image is hidden and the GL view is
        // gone, so only the default image can show.
        this.mDumpImageView.setVisibility(View.INVISIBLE);
        LogUtils.logInfo(TAG, "findViewById Snow GLTextureView");
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        if (symeNoGLTextureView != null) {
            symeNoGLTextureView.setVisibility(View.GONE);
            LogUtils.logVerbose(TAG, "dynamic layout initView ");
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void pauseBodyEx() {
        if (this.isAnimStart) {
            pauseSnowEx();
        }
    }

    public void pauseSnowEx() {
        BaseBothView baseBothView = this.mSnowEx;
        if (baseBothView != null) {
            baseBothView.onPause();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void release() {
        // The timer is cancelled first so it cannot later call stopAnimation(true) on the scene
        // that is torn down below.
        CountDownTimer countDownTimer = this.mCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        if (this.mSnowEx != null) {
            // The collision handler leaves the engine's update list before the scene is paused and
            // destroyed.
            cancelSnowCollide();
            destroySnowEx();
        }
        Bitmap bitmap = this.bitmap;
        // The isRecycled check, together with setting the field to null, makes a second release
        // skip this step.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        LogUtils.logVerbose(TAG, "dynamic layout release ");
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void removeSurfaceView() {
        LogUtils.logInfo(TAG, "removeSurfaceView.");
        // Takes the GL view back from the engine, then hides it. visible() later shows it again
        // and rebinds the scene.
        if (this.mGLSurfaceView != null) {
            this.mSnowEx.releaseEngineView();
            this.mGLSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes only while running; a stopped layout stays paused.
     */
    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void resumeBodyEx() {
        if (this.isAnimStart) {
            resumeSnowEx();
        }
    }

    public void resumeSnowEx() {
        SnowScene snowScene = this.mSnowEx;
        if (snowScene != null) {
            // Wind strength is set back to 1.0 each time, before the engine and scene resume.
            snowScene.setWindStrength(1.0f);
            this.mSnowEx.resumeEngine();
            this.mSnowEx.onResume();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void setIsDay(boolean z) {
        super.setIsDay(z);
        BaseBothView baseBothView = this.mSnowEx;
        if (baseBothView != null) {
            // Copies the day flag straight onto the scene's levelPending field.
            baseBothView.levelPending = z;
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void setLevel(int i2, int i3) {
        StringHelper.logWithValue(i2, "setLevel:", TAG);
        super.setLevel(i2, i3);
        this.mLevel = i2;
        BaseBothView baseBothView = this.mSnowEx;
        if (baseBothView != null) {
            // The scene receives the same two arguments.
            baseBothView.setLevel(i2, i3);
        }
        if (this.mDefaultImageView != null) {
            StringHelper.logBoolean(new StringBuilder("setImage:").append(i2).append("//").append(i3).append("//"), this.mIsDay, TAG);
            this.mDefaultImageView.setVisibility(View.VISIBLE);
            // Picks the accumulation image. An i3 of 0 uses the 3x2 set, 3 uses the 3x2 Alt set,
            // and any other value uses the 2x2 set. Each set has a day or black form chosen by
            // mIsDay and is indexed by i2, which must lie within the array. For example,
            // setLevel(2, 3) with mIsDay false shows snowAccumulation3x2BlackAlt[2].
            this.mDefaultImageView.setImageResource(i3 != 0 ? i3 != 3 ? this.mIsDay ? AppUtils.snowAccumulation2x2[i2] : AppUtils.snowAccumulation2x2Black[i2] : this.mIsDay ? AppUtils.snowAccumulation3x2Alt[i2] : AppUtils.snowAccumulation3x2BlackAlt[i2] : this.mIsDay ? AppUtils.snowAccumulation3x2[i2] : AppUtils.snowAccumulation3x2Black[i2]);
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void setWidthAndHeight(int i2, int i3) {
        super.setWidthAndHeight(i2, i3);
        LogUtils.logVerbose(TAG, "setwidth = " + i2 + "//" + i3);
        this.boundWidth = i2;
        this.boundHeight = i3;
        // Each call builds a new scene at the given size and binds it to the GL view.
        // onFinishInflate must already have found that view; if this runs earlier, the scene gets
        // a null view.
        this.mSnowEx = new SnowScene(this.mContext, this.boundWidth, this.boundHeight);
        this.mSnowEx.setTextureView(this.mGLSurfaceView);
        this.mSnowEx.getClass();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void showDumpBitmap() {
        // The quick stop captures the current frame into the dump image while the GL view is still
        // shown. Only after that are the two views swapped.
        stopAnimation(false);
        ImageView imageView = this.mDumpImageView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        if (symeNoGLTextureView != null) {
            symeNoGLTextureView.setVisibility(View.GONE);
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void startAnimation() {
        // While the layout is running, further calls do nothing, so the timer is not restarted.
        if (!this.isAnimStart) {
            this.isSlowStop = false;
            this.isAnimStart = true;
            OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
            // The GL view is shown again only if it is gone, and the dump image is hidden with it.
            // The dump image is used here without a null check.
            if (symeNoGLTextureView != null && symeNoGLTextureView.getVisibility() == View.GONE) {
                this.mGLSurfaceView.setVisibility(View.VISIBLE);
                this.mDumpImageView.setVisibility(View.INVISIBLE);
            }
            resumeSnowEx();
            // Any earlier countdown is cancelled so that only one stop timer is live. The new one
            // finishes after 4000 ms, so an uninterrupted run lasts about four seconds before the
            // animated stop.
            CountDownTimer countDownTimer = this.mCountDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            this.mCountDownTimer = new StopAnimationTimer(this);
            this.mCountDownTimer.start();
            LogUtils.logVerbose(TAG, "dynamic layout StartAnimation ");
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void stopAnimation(boolean z) {
        if (z) {
            // Slow stop: a 1000 ms animator from 1 to 0 on an ease curve drives
            // SnowExUpdateListener, and SnowStopAnimListener gets its end. This branch itself
            // leaves isAnimStart and the timer as they are.
            ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(1000L);
            duration.setInterpolator(new PathInterpolator(0.25f, 0.0f, 0.5f, 1.0f));
            duration.addUpdateListener(new SnowExUpdateListener(this));
            duration.addListener(new SnowStopAnimListener(this));
            duration.start();
            return;
        }
        // Quick stop: the running flag is cleared first, so pauseBodyEx and resumeBodyEx are
        // ignored from here on and startAnimation can run again.
        this.isAnimStart = false;
        CountDownTimer countDownTimer = this.mCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        pauseSnowEx();
        // The GL view's frame is copied out after the scene is paused. It is shown in the dump
        // image only if a usable, unrecycled bitmap came back.
        this.bitmap = this.mGLSurfaceView.getBitmap();
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled() && this.mDumpImageView != null) {
            LogUtils.logInfo(TAG, "mDumpImageView setBitmap!");
            this.mDumpImageView.setImageBitmap(this.bitmap);
        }
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        if (symeNoGLTextureView != null) {
            symeNoGLTextureView.clearAnimation();
        }
        LogUtils.logVerbose(TAG, "dynamic layout StopAnimation ");
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void visible() {
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        // Acts only when the GL view is gone: it shows the view and rebinds the scene to it,
        // undoing removeSurfaceView.
        if (symeNoGLTextureView != null && symeNoGLTextureView.getVisibility() == View.GONE) {
            this.mGLSurfaceView.setVisibility(View.VISIBLE);
            BaseBothView baseBothView = this.mSnowEx;
            if (baseBothView != null) {
                baseBothView.setTextureView(this.mGLSurfaceView);
            }
        }
    }
}
