/*
 * Multi-role adapter whose mode and target decide which job it does. It can be a bitmap cache
 * sized from the heap limit, a holder for an identity camera transform, a blur-result callback for
 * a blurred linear layout, or a bridge that feeds scroll metrics to a fast-scroll bar. The scroll
 * methods cast the target to a ViewGroup in mode 5 and to a VFastScrollView otherwise. The blur
 * callback casts it to VBlurLinearLayout, and the bitmap methods cast it to LruCache. Each method
 * assumes a matching mode and target. The shared instance from getInstance uses mode 0, so it
 * holds the cache.
 */
package com.vivo.widgetweather.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;
import app.dialog.ScrollStateListener;
import app.logger.LogUtils;
import app.fastscroll.ColorAware;
import app.fastscroll.ColorState;
import transform.CameraTransform;
import ui.widget.BlurCallback;

public final class WidgetAdapter implements BlurCallback, ScrollStateListener, ColorAware {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile WidgetAdapter instance;
    /**
     * Fixed at construction; every switch below branches on it.
     */
    public final int mode;
    /**
     * Wrapped object whose runtime type must suit the mode, since methods cast it without
     * checking.
     */
    public final Object target;

    /**
     * Used for the wrapping roles, where the caller supplies the scroll host or blur layout.
     */
    public WidgetAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 3 holds an identity transform; any other mode holds the bitmap cache.
    public WidgetAdapter(int mode) {
        this.mode = mode;
        switch (mode) {
            case 3: {
                CameraTransform cameraTransform = new CameraTransform();
                this.target = cameraTransform;
                new Mat22();
                new Mat22();
                new Mat22();
                // Sets the columns to ex = (1, 0) and ey = (0, 1), the 2x2 identity, so the
                // transform starts with no rotation or scale.
                Mat22 matrix = (Mat22) cameraTransform.matrix;
                Vec2 ex = matrix.ex;
                ex.x = 1.0F;
                Vec2 ey = matrix.ey;
                ey.x = 0.0F;
                ex.y = 0.0F;
                ey.y = 1.0F;
                return;
            }
            default: {
                // The budget is a sixteenth of the heap limit in KiB. For example, a 256 MiB limit
                // gives 268435456 / 1024 / 16 = 16384. This LruCache measures each bitmap in KiB
                // through sizeOf, so the value caps memory, not the entry count.
                int cacheSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 16;
                LogUtils.logInfo("BWeatherBitmapCache", "cache size " + cacheSize);
                this.target = new LruCache<String, Bitmap>(cacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        // Entry cost in KiB. For example, a 1080x1920 ARGB_8888 bitmap gives
                        // 8294400 / 1024 = 8100, so a budget of 16384 fits two such bitmaps.
                        // Adding a third evicts the least recently used one.
                        return bitmap.getByteCount() / 1024;
                    }
                };
                new LruCache<>(cacheSize);
                return;
            }
        }
    }

    @Override // app.fastscroll.ColorAware
    public final void addScrollListener(ColorState colorState) {
    }

    private final void ignoreOtherStateChange(ColorState colorState) {
    }

    @Override // app.fastscroll.ColorAware
    public final void addTouchListener(FfpmUtils ffpmUtils) {
    }

    private final void ignoreOtherAction(FfpmUtils ffpmUtils) {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static WidgetAdapter getInstance() {
        if (instance == null) {
            synchronized (WidgetAdapter.class) {
                if (instance == null) {
                    // Mode 0 takes the default constructor branch, so the shared instance owns the
                    // bitmap LruCache.
                    instance = new WidgetAdapter(0);
                }
            }
        }
        return instance;
    }

    @Override // app.fastscroll.ColorAware
    public final void prepare() {
    }

    private final void ignoreOtherStart() {
    }

    // Mode 5 wraps a plain ViewGroup host; other modes wrap a VFastScrollView.
    @Override // app.fastscroll.ColorAware
    public ViewGroupOverlay getOverlay() {
        switch (this.mode) {
            case 5:
                // Mode 5 works with any ViewGroup host, because getOverlay is defined on ViewGroup
                // itself.
                return ((ViewGroup) this.target).getOverlay();
            default:
                return ((VFastScrollView) this.target).getOverlay();
        }
    }

    @Override // app.fastscroll.ColorAware
    public int getVerticalScrollOffset() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                // Only a VCustomScrollView reports scroll metrics; any other mode 5 host reports
                // an offset of 0.
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getVerticalScrollOffset();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getVerticalScrollOffset();
        }
    }

    /**
     * The scroll-state callbacks are empty, so scroll events cause no action here.
     */
    @Override // app.dialog.ScrollStateListener
    public void onScrollStart() {
    }

    /**
     * Requires a VBlurLinearLayout target; the blur alpha is logged only when debug logging is on.
     */
    @Override // ui.widget.BlurCallback
    public void onBlurResult(boolean success) {
        boolean debug = com.torviria.core.utils.VBlurLogger.debugEnabled;
        VBlurLinearLayout layout = (VBlurLinearLayout) this.target;
        if (debug) {
            com.torviria.core.utils.VBlurLogger.debug("VBlurLinearLayout",
                    "blurBackgroundCustomized-result:" + success + ",blurAlpha:" + layout.mBlurAlpha);
        }
        // Runs whether or not debug logging is enabled, so the layout always receives the outcome.
        layout.handleBlurResult(success);
    }

    @Override // app.dialog.ScrollStateListener
    public void onScrollStateChanged(ColorState colorState) {
    }

    @Override // app.fastscroll.ColorAware
    public int getVerticalScrollExtent() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                // As with the offset, a mode 5 host that is not a VCustomScrollView reports an
                // extent of 0.
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getVerticalScrollExtent();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getVerticalScrollExtent();
        }
    }

    @Override // app.dialog.ScrollStateListener
    public void onScrollAction(FfpmUtils ffpmUtils) {
    }

    @Override // app.fastscroll.ColorAware
    public int getHorizontalScrollOffset() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getHorizontalScrollOffset();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getHorizontalScrollOffset();
        }
    }

    @Override // app.fastscroll.ColorAware
    public int getHorizontalScrollExtent() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getHorizontalScrollOExtent();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getHorizontalScrollOExtent();
        }
    }

    @Override // app.fastscroll.ColorAware
    public void scrollVerticalBy(int dy) {
        switch (this.mode) {
            case 5:
                ((ViewGroup) this.target).scrollBy(0, dy);
                return;
            default:
                ((VFastScrollView) this.target).scrollBy(0, dy);
                return;
        }
    }

    @Override // app.fastscroll.ColorAware
    public int getVerticalScrollRange() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                // The range, like the other metrics, falls back to 0 for a plain ViewGroup host.
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getVerticalScrollRange();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getVerticalScrollRange();
        }
    }

    @Override // app.fastscroll.ColorAware
    public int getHorizontalScrollRange() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getHorizontalScrollRange();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getHorizontalScrollRange();
        }
    }

    public Bitmap getBitmap(String key) {
        // Only valid on a cache-mode instance, since any other target fails this cast. A hit also
        // marks the entry as most recently used, which delays its eviction.
        LruCache lruCache = (LruCache) this.target;
        if (lruCache != null) {
            return (Bitmap) lruCache.get(key);
        }
        // A miss and a null cache both return null, so callers cannot tell them apart.
        return null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Null keys are skipped because LruCache rejects them. Putting an existing key replaces
        // the earlier bitmap and updates the measured size.
        if (key != null) {
            LruCache lruCache = (LruCache) this.target;
            if (lruCache != null) {
                lruCache.put(key, bitmap);
            }
        }
    }
}
