/*
 * Base for animated weather layouts: it declares the lifecycle that subclasses implement, gives
 * no-op defaults for the optional hooks, and keeps the frame-rate and day/night state they share.
 */
package com.vivo.widgetweather.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class DynamicLayout extends RelativeLayout {
    public static final int DEFAULT_FPS = 60;
    protected int dynamicScrollMaxY = 100;
    protected int dynamicScrollMinY = 30;
    protected int dynamicScrollMaxX;
    protected float mFps = DEFAULT_FPS;
    /**
     * Frame interval in ms: 1000 / 60 = 16.67, truncated to 16 by the cast.
     */
    protected long uiUpdateFrequency = (long) (1000f / mFps);
    protected boolean mIsDay = true;
    private Context mContext;

    public DynamicLayout(Context context) {
        this(context, null);
    }

    public DynamicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 内容离场，优化渲染资源
     */
    public abstract void pauseBodyEx();

    /**
     * 内容进入场景，恢复渲染
     */
    public abstract void resumeBodyEx();

    public abstract void release();

    public void setLevel(int level, int animMills) {

    }

    public abstract void fadeout();

    public abstract void fadeIn();


    public abstract void stopAnimation(boolean playShutDownAnim);

    public abstract void startAnimation();

    public void visible() {

    }

    /**
     * Recomputes the interval with the same truncation; for example, 30 fps gives 33.
     */
    public void setFps(int fps) {
        mFps = fps;
        uiUpdateFrequency = (long) (1000f / mFps);
    }

    public void setIsDay(boolean isDay) {
        mIsDay = isDay;

    }

    /**
     * Cubic ease-out from b to b + c over d: with u = t/d - 1 it returns c*(u^3+1)+b, so t=0 gives
     * b, t=d gives b+c, and halfway gives b + 0.875c.
     */
    public float easyOut(float t, float b, float c, float d) {
        return c * ((t / d - 1) * (t / d - 1) * (t / d - 1) + 1) + b;
    }

    public abstract void hideDumpBitmap();

    public abstract void showDumpBitmap();

    abstract public boolean isSlowStop();

    public void setWidthAndHeight(int boundWidth, int boundHeight) {

    }

    public void removeSurfaceView() {

    }

}
