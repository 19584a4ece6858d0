/*
 * A vertical LinearLayout whose outline provider clips its content and whose height is capped in
 * onMeasure. The corner radius is computed from the maximum fillet level at construction and again
 * in setMaxFilletLevel, and each instance registers one global layout listener in its constructor.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.dialog.HeightCheckListener;
import app.dialog.ScrollStateListener;
import app.dialog.VDialogUtils;
import com.vivo.widgetweather.view.RoundRectOutlineProvider;

/**
 * The dialog's panel: a vertical layout with rounded corners (its outline clips the content) and a
 * maximum height of the window's height less a margin. The corner radius follows the system's
 * radius level, limited by the maximum fillet level.
 */
public class VCustomRoundRectLayout extends LinearLayout {
    public float mCornerRadius;
    public int maxFilletLevel = 3;
    public boolean hasInputView;
    public boolean blurEnabled;
    public ScrollStateListener filletChangeListener;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Uses the default level 3, because the field initialiser has already run when the
        // constructor body starts.
        mCornerRadius = VDialogUtils.getCornerRadius(context, maxFilletLevel);
        setOutlineProvider(new RoundRectOutlineProvider(this, 1));
        setClipToOutline(true);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightCheckListener(this));
    }

    public void setMaxFilletLevel(int level) {
        maxFilletLevel = level;
        mCornerRadius = VDialogUtils.getCornerRadius(getContext(), level);
        // Makes the view query the outline provider again, so the new radius takes effect.
        invalidateOutline();
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
    }

    public void setOnFilletChangeListener(ScrollStateListener listener) {
        filletChangeListener = listener;
    }

    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
    }

    /**
     * The panel may take the screen height less 24 dp above and below.
     */
    public int getMaxHeight() {
        // At density 3 the margin is 72 px, so a 2400 px tall screen allows 2400 - 144 = 2256 px.
        int margin = Math.round(24 * getResources().getDisplayMetrics().density);
        return getResources().getDisplayMetrics().heightPixels - 2 * margin;
    }

    /**
     * A panel taller than its maximum height is laid out again at that height.
     */
    public void tryCheckHeight() {
        if (getMeasuredHeight() > getMaxHeight()) {
            // The new layout pass runs onMeasure, which applies the cap.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST the cap, so EXACTLY
        // 3000 turns into AT_MOST 2256; smaller specs keep their mode and size.
        if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
