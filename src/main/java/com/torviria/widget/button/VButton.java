/*
 * A Button that keeps a draw type and a stroke colour; the stroke is pushed into the background
 * only for draw type 2.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The dialog's button: a text button with an optional icon before the text. Draw type 2 is the
 * outlined style, whose stroke takes the given colour.
 */
public class VButton extends Button {
    public int drawType = 0;
    public int strokeColor;

    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * The icon's bounds are set by the caller.
     */
    public void setIcon(Drawable icon) {
        // Unlike the intrinsic-bounds variant, this uses the drawable's current bounds, so an icon
        // with empty bounds draws at no size.
        setCompoundDrawables(icon, null, null, null);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        Drawable background = getBackground();
        // The stroke is 1 dp rounded to pixels, for example 3 px at density 2.75. Call this after
        // the background is set, because a background that is not a GradientDrawable gets no
        // stroke and only the colour field is stored.
        if (drawType == 2 && background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(Math.round(getResources().getDisplayMetrics().density), color);
        }
    }
}
