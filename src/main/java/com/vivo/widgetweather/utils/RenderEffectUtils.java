/*
 * Helpers for view render effects. createBlurEffect builds a zero-radius blur, used as the resting
 * effect after blur animations. The clear methods remove any effect by setting it to null.
 */
package com.vivo.widgetweather.utils;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RenderEffectUtils {
    public static RenderEffect createBlurEffect(Shader.TileMode mode) {
        return RenderEffect.createBlurEffect(0, 0, mode);
    }

    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }

    public static void clearLayoutRenderEffect(LinearLayout linearLayout) {
        linearLayout.setRenderEffect(null);
    }
}
