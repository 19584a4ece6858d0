/*
 * Hosts a rain scene drawn by a RainScene into a GL texture view, with an image view that can
 * stand in for it by showing a captured frame. setWidthAndHeight has to run first because it
 * creates the scene and binds it to the texture view. startAnimation shows the view, resumes the
 * scene and starts a StopAnimationTimer. stopAnimation either runs a 500 ms animation through
 * listener classes or pauses at once and copies the current frame into the image view. release
 * cancels the timer, destroys the scene and recycles the captured frame.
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

import app.logger.LogUtils;
import com.vivo.oriengine.view.OriEngineGLTextureView;
import com.vivo.sybenix.nestedScroll.nestedrefresh.DelayedActionRunnable;
import com.vivo.widgetweather.R;
import rain.RainScene;

@RemoteViews.RemoteView
public class BaseRainLayout extends DynamicLayout {
    public OriEngineGLTextureView mGLSurfaceView;
    /**
     * Rain level values for setLevel; mLevel starts at MEDIUM_RAIN until setLevel overrides it.
     */
    protected static final int SMALL_RAIN = 0;
    protected static final int MEDIUM_RAIN = 1;
    protected static final int BIG_RAIN = 2;
    private static final String TAG = "BaseRainLayout";
    protected int mLevel = MEDIUM_RAIN;
    protected Context mContext;
    CountDownTimer mCountDownTimer;
    /**
     * Makes startAnimation a no-op while true; only the quick branch of stopAnimation sets it back
     * to false here.
     */
    boolean isAnimStart = false;
    boolean isSlowStop = false;
    public ImageView mDumpImageView;
    private float mLastBlurPercent = 0.0f;
    protected int alphaAnimDuration = 250;

    RainScene mRainEx;

    private int boundHeight = 440;
    private int boundWidth = 1080;
    private float cardHeight = 420;
    private int mPlatformY;

    /**
     * Frame captured from the texture view on a quick stop, kept so that release can recycle it.
     */
    private Bitmap bitmap = null;

    public BaseRainLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseRainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Both views start hidden: the frame image is INVISIBLE, so it keeps its layout space, and the
     * texture view is GONE until startAnimation or visible shows it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mGLSurfaceView = findViewById(R.id.vs_surface);
        mDumpImageView = findViewById(R.id.vs_surface3);
        mDumpImageView.setVisibility(INVISIBLE);
        LogUtils.logInfo(TAG,"findViewById Rain GLTextureView");
        mGLSurfaceView.setVisibility(GONE);
        LogUtils.logVerbose(TAG, "onFinishInflate");
    }

    private void resumeRainEx() {
        if (mRainEx != null) {
            mRainEx.setEmitterScale(1);
            mRainEx.resumeEngine();
            mRainEx.onResume();
        }
    }

    public void pauseRainEx() {
        if (mRainEx != null) {
            mRainEx.onPause();
        }
    }

    public void createRainEx() {
        LogUtils.logInfo(TAG,"createRainEx");
        if (mRainEx != null){
            mRainEx.onCreateEngine();
        }
    }
    /**
     * Pauses the scene before destroying it; mRainEx keeps pointing at the destroyed scene until
     * setWidthAndHeight replaces it.
     */
    public void destroyRainEx() {
        LogUtils.logInfo(TAG,"destroyRainEx");
        if (mRainEx != null) {
            mRainEx.onPause();
            mRainEx.onDestroy();
        }
    }

    private void setDynamicAlpha(float percent) {
        if (mRainEx != null) {
            mRainEx.setAlpha(percent);
        }
        if (Float.compare(percent, mLastBlurPercent) == 0) {
            return;
        }
        this.mLastBlurPercent = percent;
    }

    @Override
    public void setLevel(int level, int animMills) {
        super.setLevel(level, animMills);
        LogUtils.logVerbose(TAG, "setLevel = " + level);
        mLevel = level;
        if (mRainEx != null) {
            mRainEx.setLevel(level, animMills);
        }
    }

    @Override
    public void resumeBodyEx() {
        resumeRainEx();
    }

    @Override
    public void pauseBodyEx() {
        pauseRainEx();
    }

    /**
     * Adds the scene's spawn listener to the engine's update handlers and sets the destroyed flag
     * as the marker that it is added, so a second call does not add it twice; cancelRainBall
     * clears the flag as it removes the listener.
     */
    public void addRainBall() {
        LogUtils.logInfo(TAG,"addRainBall");
        if (mRainEx != null && mRainEx.engine != null && !mRainEx.destroyed) {
            mRainEx.destroyed = true;
            mRainEx.engine.updateHandlers.add(mRainEx.spawnListener);
        }
    }

    public void cancelRainBall() {
        LogUtils.logInfo(TAG,"cancelRainBall");
        if (mRainEx != null && mRainEx.engine != null) {
            mRainEx.destroyed = false;
            mRainEx.engine.updateHandlers.remove(mRainEx.spawnListener);
        }
    }

    @Override
    public void setWidthAndHeight(int boundWidth, int boundHeight) {
        super.setWidthAndHeight(boundWidth, boundHeight);
        LogUtils.logVerbose(TAG, "setwidth = " + boundWidth + "//" + boundHeight);
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
        cardHeight = 0;
        // A new RainScene is built on every size change, and the old one is destroyed first;
        // setLevel and the other calls do nothing until this has run.
        destroyRainEx();
        mRainEx = new RainScene(mContext, boundWidth, boundHeight);
        mRainEx.setTextureView(mGLSurfaceView);
    }

    /**
     * Animates a value from 1 to 0 over alphaAnimDuration, passing each step to RainAlphaUpdater
     * and the lifecycle events to BaseRainHideAnimListener.
     */
    @Override
    public void fadeout() {
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        new PathInterpolator(0.33F, 0f, 0.67F, 1f);
        va.setDuration(alphaAnimDuration);
        va.addUpdateListener(new RainAlphaUpdater(BaseRainLayout.this));
        va.addListener(new BaseRainHideAnimListener(BaseRainLayout.this));
        va.start();

    }
    /**
     * Mirror of fadeout from 0 to 1, using BaseRainAlphaUpdateListener and
     * BaseRainShowAnimListener.
     */
    @Override
    public void fadeIn() {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        new PathInterpolator(0.33F, 0f, 0.67F, 1f);
        va.setDuration(alphaAnimDuration);
        va.addUpdateListener(new BaseRainAlphaUpdateListener(BaseRainLayout.this));
        va.addListener(new BaseRainShowAnimListener(BaseRainLayout.this));
        va.start();
    }

    /**
     * Acts only when the texture view is GONE: it shows the view and rebinds the scene to it, so
     * repeated calls do not rebind.
     */
    @Override
    public void visible() {
        if (mGLSurfaceView != null ) {
            if (mGLSurfaceView.getVisibility() == GONE) {
                mGLSurfaceView.setVisibility(VISIBLE);
                if (mRainEx != null) {
                    mRainEx.setTextureView(mGLSurfaceView);
                }
            }

        }
    }

    /**
     * Cancels the timer first so it cannot fire after teardown, then removes the spawn listener
     * and destroys the scene, then recycles the captured frame; each step is skipped when its
     * object is absent.
     */
    @Override
    public void release() {
        LogUtils.logInfo(TAG,"release");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mRainEx != null) {
            cancelRainBall();
            destroyRainEx();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void removeSurfaceView() {
        if (mGLSurfaceView != null) {
            mRainEx.releaseEngineView();
            mGLSurfaceView.setVisibility(GONE);
        }
    }

    @Override
    public void hideDumpBitmap() {
        postDelayed(new DelayedActionRunnable(this, 1), 500);
    }

    /**
     * Does a quick stop first, so the frame image holds the last rendered frame before the texture
     * view is set to GONE.
     */
    @Override
    public void showDumpBitmap() {
        LogUtils.logInfo("devlog111","showDumpBitmap");
        stopAnimation(false);
        if (mDumpImageView != null) {
            mDumpImageView.setVisibility(VISIBLE);
        }
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(GONE);
        }
    }

    @Override
    public boolean isSlowStop() {
        return isSlowStop;
    }

    /**
     * A new StopAnimationTimer replaces any running one, so only one timer from this layout runs
     * at a time.
     */
    @Override
    public void startAnimation() {
        if (!isAnimStart) {
            isSlowStop = false;
            LogUtils.logInfo(TAG,"startAnimation");
            isAnimStart = true;
            if (mGLSurfaceView != null) {
                if (mGLSurfaceView.getVisibility() == View.GONE) {
                    mGLSurfaceView.setVisibility(VISIBLE);
                }
            }
            resumeRainEx();

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new StopAnimationTimer(BaseRainLayout.this, 0);
            mCountDownTimer.start();
        }
    }

    /**
     * With playShutDownAnim, a 500 ms animation from 1 to 0 runs and its listeners handle what
     * follows, leaving isAnimStart unchanged here. Without it, the scene pauses at once and the
     * current texture frame is copied into the frame image.
     */
    @Override
    public void stopAnimation(boolean playShutDownAnim) {
        if (playShutDownAnim) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setInterpolator(new PathInterpolator(0.25f, 0f, 0.5f, 1f));
            animator.setDuration(500L);
            animator.addUpdateListener(new BaseRainExUpdateListener(BaseRainLayout.this));
            animator.addListener(new BaseRainStopAnimListener(BaseRainLayout.this));
            animator.start();
        } else {
            LogUtils.logInfo(TAG,"stopAnimation quick");
            isAnimStart = false;
            pauseRainEx();

            bitmap = mGLSurfaceView.getBitmap();
            if (bitmap != null && !bitmap.isRecycled() && mDumpImageView != null) {
                LogUtils.logInfo(TAG,"mDumpImageView setBitmap!");
                mDumpImageView.setImageBitmap(bitmap);
            }
            if (mGLSurfaceView != null) {
                mGLSurfaceView.clearAnimation();
            }
        }
    }
}
