/*
 * Drives a rain scene drawn into a GL texture view, together with a frame-by-frame thunder image,
 * a final thunder image and a dump image for a frozen frame. onFinishInflate finds the views and
 * setWidthAndHeight replaces the scene. startAnimation shows the GL view, resumes the scene, plays
 * the thunder frames and starts a 4500 ms StopAnimationTimer of type 2. When that timer finishes,
 * it stops and drops the thunder drawable and calls stopAnimation(true), a 500 ms animated stop.
 * stopAnimation(false) pauses everything and copies the GL frame into the dump image.
 */
package com.vivo.widgetweather.dynamic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.engine2.GameEngine;
import app.logger.LogUtils;
import com.vivo.oriengine.view.OriEngineGLTextureView;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import rain.BaseBothView;
import rain.RainScene;

@RemoteViews.RemoteView
public class ThunderRainLayout extends DynamicLayout {
    protected static final int BIG_RAIN = 2;
    protected static final int MEDIUM_RAIN = 1;
    protected static final int SMALL_RAIN = 0;
    private static final String TAG = "BaseRainLayout";
    /**
     * Frame animation taken from thunderImageView on each start. StopAnimationTimer stops it and
     * sets it to null, so every use checks for null first.
     */
    AnimationDrawable animationDrawable;
    /**
     * Pending stop countdown. It is replaced on each start, and cancelled and set to null in
     * release.
     */
    CountDownTimer mCountDownTimer;
    public ImageView mDumpImageView;
    public OriEngineGLTextureView mGLSurfaceView;
    private int mPlatformY;
    /**
     * Scene built by setWidthAndHeight and null before then.
     */
    RainScene mRainEx;
    ImageView thunderImageView;
    ImageView thunderImageViewFinal;
    /**
     * Always 1, because setLevel stores 1 whatever level is asked for.
     */
    protected int mLevel = 1;
    /**
     * True from startAnimation until a quick stop. Only startAnimation checks it, so repeated
     * starts do nothing.
     */
    boolean isAnimStart = false;
    private float mLastBlurPercent = 0.0f;
    protected int alphaAnimDuration = 250;
    /**
     * Scene size in pixels: 1080 by 440 until setWidthAndHeight stores the real bounds.
     */
    private int boundHeight = 440;
    private int boundWidth = 1080;
    private float cardHeight = 420.0f;
    protected Context mContext;
    /**
     * Frame captured in the last quick stop, recycled in release.
     */
    private Bitmap bitmap = null;
    boolean isSlowStop = false;

    public ThunderRainLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public ThunderRainLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    /**
     * Emitter scale is reset to 1.0 before the engine and scene resume. Does nothing without a
     * scene.
     */
    private void resumeRainEx() {
        RainScene rainScene = this.mRainEx;
        if (rainScene != null) {
            rainScene.setEmitterScale(1.0f);
            this.mRainEx.resumeEngine();
            this.mRainEx.onResume();
        }
    }

    private void setDynamicAlpha(float f) {
        RainScene rainScene = this.mRainEx;
        if (rainScene != null) {
            rainScene.setAlpha(f);
        }
        if (Float.compare(f, this.mLastBlurPercent) != 0) {
            this.mLastBlurPercent = f;
        }
    }

    /**
     * Fades the final thunder image from 1 to 0 over 300 ms. Each value goes to
     * ThunderFinalAlphaUpdateListener, and the end goes to ThunderFinalAnimListener.
     */
    private void thunderFinalFadeOut() {
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(300L);
        duration.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.6f, 1.0f));
        duration.addUpdateListener(new ThunderFinalAlphaUpdateListener(this));
        duration.addListener(new ThunderFinalAnimListener(this));
        duration.start();
    }

    /**
     * Adds the scene's spawn listener to the engine's update handlers only once. The scene's
     * destroyed flag is set first and serves as the guard, so a second call skips. Needs both a
     * scene and an engine.
     */
    public void addRainBall() {
        LogUtils.logInfo(TAG, "addRainBall");
        RainScene rainScene = this.mRainEx;
        if (rainScene != null) {
            GameEngine gameEngine = rainScene.engine;
            if (gameEngine != null && !rainScene.destroyed) {
                rainScene.destroyed = true;
                gameEngine.updateHandlers.add(rainScene.spawnListener);
            }
        }
    }

    /**
     * Clears that flag and removes the listener unconditionally, so repeated calls are harmless
     * and a later addRainBall registers it again.
     */
    public void cancelRainBall() {
        LogUtils.logInfo(TAG, "cancelRainBall");
        RainScene rainScene = this.mRainEx;
        if (rainScene != null) {
            GameEngine gameEngine = rainScene.engine;
            if (gameEngine != null) {
                rainScene.destroyed = false;
                gameEngine.updateHandlers.remove(rainScene.spawnListener);
            }
        }
    }

    public void createRainEx() {
        LogUtils.logInfo(TAG, "createRainEx");
        BaseBothView baseBothView = this.mRainEx;
        if (baseBothView != null) {
            baseBothView.onCreateEngine();
        }
    }

    /**
     * Pauses the scene before destroying it. setWidthAndHeight also calls this for the old scene.
     */
    public void destroyRainEx() {
        LogUtils.logInfo(TAG, "destroyRainEx");
        BaseBothView baseBothView = this.mRainEx;
        if (baseBothView != null) {
            baseBothView.onPause();
            this.mRainEx.onDestroy();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void fadeIn() {
        // Runs from 0 to 1 over alphaAnimDuration (250 ms by default) on an ease curve.
        // ThunderRainFadeUpdateListener takes each value and ThunderShowAnimListener takes the
        // events; fadeout mirrors this from 1 to 0.
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(this.alphaAnimDuration);
        duration.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        duration.addUpdateListener(new ThunderRainFadeUpdateListener(this));
        duration.addListener(new ThunderShowAnimListener(this));
        duration.start();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void fadeout() {
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(this.alphaAnimDuration);
        duration.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        duration.addUpdateListener(new ThunderRainAlphaUpdateListener(this));
        duration.addListener(new ThunderHideAnimListener(this));
        duration.start();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void hideDumpBitmap() {
        // Deferred by 500 ms through the view's message queue instead of running at once.
        postDelayed(new DelayedActionRunnable(this, 3), 500L);
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public boolean isSlowStop() {
        return this.isSlowStop;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each view here is used right after lookup without a null check, so the layout must
        // provide vs_surface, thunder_final and vs_surface3. Afterwards the final image and the GL
        // view are gone and the dump image is invisible.
        this.mGLSurfaceView = (OriEngineGLTextureView) findViewById(R.id.vs_surface);
        this.thunderImageView = (ImageView) findViewById(R.id.thunder_list);
        this.thunderImageViewFinal = (ImageView) findViewById(R.id.thunder_final);
        this.thunderImageViewFinal.setImageResource(R.drawable.thunder_final);
        this.mDumpImageView = (ImageView) findViewById(R.id.vs_surface3);
        this.mDumpImageView.setVisibility(View.INVISIBLE);
        this.thunderImageViewFinal.setVisibility(View.GONE);
        LogUtils.logInfo(TAG, "findViewById Rain GLTextureView");
        this.mGLSurfaceView.setVisibility(View.GONE);
        LogUtils.logVerbose(TAG, "onFinishInflate");
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void pauseBodyEx() {
        // Pauses whether or not the animation is running.
        pauseRainEx();
    }

    public void pauseRainEx() {
        BaseBothView baseBothView = this.mRainEx;
        if (baseBothView != null) {
            baseBothView.onPause();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void release() {
        LogUtils.logInfo(TAG, "release");
        CountDownTimer countDownTimer = this.mCountDownTimer;
        // Cancelling the timer first keeps its finish from stopping a scene that is destroyed
        // below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        if (this.mRainEx != null) {
            // The spawn listener is removed from the engine before the scene is paused and
            // destroyed.
            cancelRainBall();
            destroyRainEx();
        }
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void removeSurfaceView() {
        if (this.mGLSurfaceView != null) {
            // Releases the engine's hold on the view, then hides it. visible() shows it again and
            // rebinds the scene.
            this.mRainEx.releaseEngineView();
            this.mGLSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void resumeBodyEx() {
        resumeRainEx();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void setLevel(int i2, int i3) {
        // The requested level i2 is ignored: the base class and the scene always get level 1 with
        // the given i3, so setLevel(3, 0) acts as setLevel(1, 0).
        super.setLevel(1, i3);
        LogUtils.logVerbose(TAG, "setLevel = 1");
        this.mLevel = 1;
        BaseBothView baseBothView = this.mRainEx;
        if (baseBothView != null) {
            baseBothView.setLevel(1, i3);
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void setWidthAndHeight(int i2, int i3) {
        super.setWidthAndHeight(i2, i3);
        LogUtils.logVerbose(TAG, "setwidth = " + i2 + "//" + i3);
        this.boundWidth = i2;
        this.boundHeight = i3;
        this.cardHeight = 0.0f;
        // A new scene replaces any previous one, which is paused and destroyed first.
        destroyRainEx();
        // The new scene is sized to the given bounds and bound to the GL view found in
        // onFinishInflate.
        this.mRainEx = new RainScene(this.mContext, this.boundWidth, this.boundHeight);
        this.mRainEx.setTextureView(this.mGLSurfaceView);
        this.mRainEx.getClass();
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void showDumpBitmap() {
        // The quick stop captures the frame into the dump image while the GL view is still shown.
        // Only after that are the views swapped.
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
        // A running layout ignores further starts.
        if (!this.isAnimStart) {
            this.isSlowStop = false;
            LogUtils.logInfo(TAG, "startAnimation");
            this.isAnimStart = true;
            this.thunderImageView.setVisibility(View.VISIBLE);
            // The animation list is set afresh on each start and its drawable is cast to
            // AnimationDrawable, so the resource must be an animation-list.
            this.thunderImageView.setImageResource(R.drawable.thunder_animation_list);
            this.animationDrawable = (AnimationDrawable) this.thunderImageView.getDrawable();
            OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
            if (symeNoGLTextureView != null && symeNoGLTextureView.getVisibility() == View.GONE) {
                this.mGLSurfaceView.setVisibility(View.VISIBLE);
            }
            resumeRainEx();
            // Any earlier countdown is cancelled before the new one is created below.
            CountDownTimer countDownTimer = this.mCountDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            AnimationDrawable animationDrawable2 = this.animationDrawable;
            if (animationDrawable2 != null) {
                animationDrawable2.start();
            }
            ImageView imageView = this.thunderImageViewFinal;
            // A final thunder image still visible from an earlier run is faded out as the new run
            // begins.
            if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                thunderFinalFadeOut();
            }
            // Type 2 sends the timer to its thunder branch, which after 4500 ms stops the thunder
            // frames and calls stopAnimation(true).
            this.mCountDownTimer = new StopAnimationTimer(this, 2);
            this.mCountDownTimer.start();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void stopAnimation(boolean z) {
        if (z) {
            // Slow stop: a 500 ms animator from 1 to 0 on an ease curve feeds
            // ThunderCrossFadeUpdateListener, and ThunderStopAnimListener gets its end. This
            // branch leaves isAnimStart unchanged.
            ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(500L);
            duration.setInterpolator(new PathInterpolator(0.25f, 0.0f, 0.5f, 1.0f));
            duration.addUpdateListener(new ThunderCrossFadeUpdateListener(this));
            duration.addListener(new ThunderStopAnimListener(this));
            duration.start();
            return;
        }
        LogUtils.logInfo(TAG, "stopAnimation quick");
        // Quick stop: the flag is cleared so startAnimation can run again. The scene and the
        // thunder frames are then paused before the capture.
        this.isAnimStart = false;
        pauseRainEx();
        AnimationDrawable animationDrawable2 = this.animationDrawable;
        if (animationDrawable2 != null) {
            animationDrawable2.stop();
        }
        // The paused GL frame is copied into the dump image only when a usable, unrecycled bitmap
        // came back.
        this.bitmap = this.mGLSurfaceView.getBitmap();
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null && !bitmap2.isRecycled() && this.mDumpImageView != null) {
            LogUtils.logInfo(TAG, "mDumpImageView setBitmap!");
            this.mDumpImageView.setImageBitmap(this.bitmap);
        }
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        if (symeNoGLTextureView != null) {
            symeNoGLTextureView.clearAnimation();
        }
    }

    @Override // com.vivo.widgetweather.dynamic.DynamicLayout
    public void visible() {
        OriEngineGLTextureView symeNoGLTextureView = this.mGLSurfaceView;
        if (symeNoGLTextureView != null && symeNoGLTextureView.getVisibility() == View.GONE) {
            this.mGLSurfaceView.setVisibility(View.VISIBLE);
            BaseBothView baseBothView = this.mRainEx;
            if (baseBothView != null) {
                baseBothView.setTextureView(this.mGLSurfaceView);
            }
        }
        // Resumes the scene on every call, even when the GL view was already visible.
        resumeRainEx();
    }
}
