package com.vivo.widgetweather.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.oriengine.render.common.Mat22;
import com.vivo.oriengine.render.common.Vec2;
import app.dialog.ScrollStateListener;
import app.logger.LogUtils;
import scroll.ColorAware;
import scroll.ColorState;
import transform.CameraTransform;
import ui.widget.BlurCallback;

public final class WidgetAdapter implements VThemeIconUtils.ISystemColorRom14, BlurCallback, ScrollStateListener, ColorAware {
    public static volatile WidgetAdapter instance;
    public final int mode;
    public final Object target;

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
                new Mat22(0);
                new Mat22();
                new Mat22();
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
                // gives 268435456 / 1024 / 16 = 16384. This LruCache does not override sizeOf, so
                // the value caps the entry count, not bytes.
                int cacheSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 16;
                LogUtils.logInfo("BWeatherBitmapCache", "cache size " + cacheSize);
                this.target = new LruCache<String, Bitmap>(cacheSize);
                new LruCache<>(cacheSize);
                return;
            }
        }
    }

    public WidgetAdapter(com.torviria.widget.button.n_2 button, int variant) {
        this.mode = 1;
        this.target = button;
    }

    private final void ignoreStateChange(ColorState colorState) {
    }

    private final void ignoreOtherStateChange(ColorState colorState) {
    }

    private final void ignoreAction(FfpmUtils ffpmUtils) {
    }

    private final void ignoreOtherAction(FfpmUtils ffpmUtils) {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock. The singleton always uses mode 0, so it holds the bitmap cache.
     */
    public static WidgetAdapter getInstance() {
        if (instance == null) {
            synchronized (WidgetAdapter.class) {
                if (instance == null) {
                    instance = new WidgetAdapter(0);
                }
            }
        }
        return instance;
    }

    private final void ignoreStart() {
    }

    private final void ignoreOtherStart() {
    }

    // Mode 5 wraps a plain ViewGroup host; other modes wrap a VFastScrollView.
    @Override // scroll.ColorAware
    public ViewGroupOverlay getOverlay2() {
        // The casts need target to match the mode: a ViewGroup for mode 5 and a VFastScrollView
        // for any other mode. Otherwise a ClassCastException is thrown.
        switch (this.mode) {
            case 5:
                return ((ViewGroup) this.target).getOverlay();
            default:
                return ((VFastScrollView) this.target).getOverlay();
        }
    }

    @Override // scroll.ColorAware
    public int getVerticalScrollOffset2() {
        // In mode 5, a host that is not a VCustomScrollView reports 0 for offset, extent and
        // range. The scroll bar then sees nothing to scroll.
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getVerticalScrollOffset();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getVerticalScrollOffset();
        }
    }

    @Override // app.dialog.ScrollStateListener
    public void onScrollStart() {
    }

    @Override // ui.widget.BlurCallback
    public void onBlurResult(boolean success) {
        boolean debug = com.torviria.core.utils.h_2.a_3;
        // Only valid when target is a VBlurLinearLayout. The result is forwarded whether or not
        // debug logging is on.
        VBlurLinearLayout layout = (VBlurLinearLayout) this.target;
        if (debug) {
            com.torviria.core.utils.h_2.b("VBlurLinearLayout",
                    "blurBackgroundCustomized-result:" + success + ",blurAlpha:" + layout.mBlurAlpha);
        }
        layout.handleBlurResult(success);
    }

    @Override // app.dialog.ScrollStateListener
    public void onScrollStateChanged(ColorState colorState) {
    }

    @Override // scroll.ColorAware
    public int getVerticalScrollExtent2() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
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

    @Override // scroll.ColorAware
    public int getHorizontalScrollOffset2() {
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

    @Override // scroll.ColorAware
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

    @Override // scroll.ColorAware
    public void scrollBy2(int dy) {
        // Only vertical scrolling is forwarded; the x delta is always 0.
        switch (this.mode) {
            case 5:
                ((ViewGroup) this.target).scrollBy(0, dy);
                return;
            default:
                ((VFastScrollView) this.target).scrollBy(0, dy);
                return;
        }
    }

    @Override // scroll.ColorAware
    public int getVerticalScrollRange2() {
        switch (this.mode) {
            case 5: {
                ViewGroup view = (ViewGroup) this.target;
                if (view instanceof VCustomScrollView) {
                    return ((VCustomScrollView) view).getVerticalScrollRange();
                }
                return 0;
            }
            default:
                return ((VFastScrollView) this.target).getVerticalScrollRange();
        }
    }

    @Override // scroll.ColorAware
    public int getHorizontalScrollRange2() {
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
        // Only valid for an adapter built with the bitmap cache. Any other target fails on the
        // cast before the null check.
        LruCache lruCache = (LruCache) this.target;
        if (lruCache != null) {
            return (Bitmap) lruCache.get(key);
        }
        return null;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        if (com.torviria.core.utils.h_2.a_3) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setMyDynamicColor");
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        if (com.torviria.core.utils.h_2.a_3) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setMyDynamicColorNightMode");
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        if (com.torviria.core.utils.h_2.a_3) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setSystemColorByDayModeRom14");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // Variant 5 recomputes both colour pairs first. It then picks one pair by button.m() and
        // refreshes. The other path adjusts the single colours in place.
        if (button.y == 5) {
            button.V = button.k(systemColors, button.Z);
            button.U = button.k(systemColors, button.Y);
            button.X = button.N(systemColors, button.b0, button.X);
            button.W = button.N(systemColors, button.a0, button.W);
            if (button.m()) {
                button.m = button.V;
                button.r = button.X;
            } else {
                button.m = button.U;
                button.r = button.W;
            }
            button.p();
        } else {
            button.i = systemColors[2];
            // Colours are compared by RGB only, dropping alpha. A translucent white still counts
            // as white and keeps its fill.
            if (Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) != Color.parseColor("#ffffff")) {
                button.m = systemColors[2];
            }
            // A fully transparent default keeps the fill transparent instead of tinting it.
            if (Color.alpha(button.n) == 0) {
                button.m = button.n;
            } else {
                int current = button.n;
                int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                if (current == fillGrayColor) {
                    button.m = systemColors[12];
                } else if (current != button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0) && Color.alpha(button.n) != 255 && button.S) {
                    button.m = com.torviria.widget.button.n_2.f(systemColors[2], 10);
                }
            }
            // A text colour of white, #333333 or black is kept as is. Any other text colour
            // follows the theme colour in button.i.
            if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000")) {
                com.torviria.widget.button.n_2.a(button.c, button.i);
                button.r = button.i;
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorNightModeRom14(int[] systemColors) {
        if (com.torviria.core.utils.h_2.a_3) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setSystemColorNightModeRom14");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        if (button.y == 5) {
            button.V = button.l(systemColors, button.Z);
            button.U = button.l(systemColors, button.Y);
            button.X = button.O(systemColors, button.b0, button.X, button.V);
            button.W = button.O(systemColors, button.a0, button.W, button.U);
            if (button.m()) {
                button.m = button.V;
                button.r = button.X;
            } else {
                button.m = button.U;
                button.r = button.W;
            }
            button.p();
        } else {
            // Night mode uses slot 1 where day mode uses slot 2. It still reads slot 12, so the
            // array must be at least 13 long.
            button.i = systemColors[1];
            if (Color.rgb(Color.red(button.n), Color.green(button.n), Color.blue(button.n)) != Color.parseColor("#ffffff")) {
                button.m = systemColors[1];
            }
            if (Color.alpha(button.n) != 0) {
                int current = button.n;
                int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                if (current == fillGrayColor) {
                    button.m = com.torviria.widget.button.n_2.f(systemColors[12], 12);
                } else {
                    int strokeColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0);
                    if (current != strokeColor && current != com.torviria.core.utils.l_2.c(button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0)) && current != com.torviria.core.utils.l_2.c(Color.parseColor("#579CF8")) && Color.alpha(button.n) != 255 && button.S) {
                        if (com.torviria.core.utils.l_2.g(systemColors)) {
                            button.m = com.torviria.widget.button.n_2.f(systemColors[1], 20);
                        } else {
                            button.m = com.torviria.widget.button.n_2.f(systemColors[2], 20);
                        }
                    }
                }
            } else {
                button.m = button.n;
            }
            if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000")) {
                com.torviria.widget.button.n_2.a(button.c, button.i);
                button.r = button.i;
            } else if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) == Color.parseColor("#ffffff") && Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) == Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000") && com.torviria.core.utils.l_2.g(systemColors)) {
                button.r = Color.parseColor("#000000");
                com.torviria.widget.button.n_2.a(button.c, button.r);
            } else {
                // Otherwise the text falls back to its default colour p.
                button.r = button.p;
            }
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorRom13AndLess(float value) {
        boolean debug = com.torviria.core.utils.h_2.a_3;
        if (debug) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setSystemColorRom13AndLess");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.n_2) this.target;
        // This must run before d is read, because d is the value it leaves behind.
        com.torviria.core.utils.l_2.e();
        int color = com.torviria.core.utils.l_2.d;
        if (debug) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "updateColorRom13 color=" + Integer.toHexString(color));
        }
        // -1 skips all recolouring, but p() below still runs.
        if (color != -1) {
            if (button.y == 5) {
                button.V = button.j(color, button.Z, button.V);
                button.U = button.j(color, button.Y, button.U);
                button.X = button.M(color, button.b0, button.X);
                button.W = button.M(color, button.a0, button.W);
                if (button.m()) {
                    button.m = button.V;
                    button.r = button.X;
                } else {
                    button.m = button.U;
                    button.r = button.W;
                }
                button.p();
            } else {
                button.i = color;
                if (Color.alpha(button.n) != 0) {
                    int current = button.n;
                    int fillGrayColor = button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                    if (current != fillGrayColor) {
                        if (current != button.Q.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0) && Color.alpha(button.n) != 255 && button.S) {
                            button.m = com.torviria.widget.button.n_2.f(color, 10);
                        } else if (Color.rgb(Color.red(button.m), Color.green(button.m), Color.blue(button.m)) != Color.parseColor("#ffffff")) {
                            button.m = color;
                        }
                    }
                }
                if (Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#ffffff") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#333333") && Color.rgb(Color.red(button.p), Color.green(button.p), Color.blue(button.p)) != Color.parseColor("#000000") && button.y != 5) {
                    com.torviria.widget.button.n_2.a(button.c, button.i);
                    button.r = button.i;
                }
            }
        }
        // Runs on every path, including when color is -1 and for variant 5, which already called
        // p() above.
        button.p();
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        if (com.torviria.core.utils.h_2.a_3) {
            com.torviria.core.utils.h_2.b("vbutton_5.0.0.9", "setViewDefaultColor");
        }
        com.torviria.widget.button.n_2 button = (com.torviria.widget.button.o_2) this.target;
        // Restores every colour from its stored default, undoing any earlier system-colour pass.
        button.i = button.j;
        button.m = button.n;
        button.I(button.p);
        if (button.y == 5) {
            button.W = button.a0;
            button.X = button.b0;
            button.U = button.Y;
            button.V = button.Z;
            button.p();
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // A null key is ignored rather than stored.
        if (key != null) {
            LruCache lruCache = (LruCache) this.target;
            if (lruCache != null) {
                lruCache.put(key, bitmap);
            }
        }
    }
}
