/*
 * A TextView that fades the colour of a pressed ClickableSpan and keeps its clickable spans tinted
 * with a theme or system colour. On ACTION_DOWN, onTouchEvent finds the span under the finger and
 * stores it in mLinks. animateDown then fades that span's range to 0.30 of the colour's alpha, and
 * on ACTION_UP or ACTION_CANCEL animateUp fades it back to full. The animators' update listeners
 * read mCurrentColor, which SystemColorListener sets when getSystemColor runs. dispatchTouchEvent
 * turns a drag out of the view into a single cancel, which drives the fade back up.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.VBlurLogger;

public class ClickableSpanTextView extends TextView {

    /**
     * Spans found at the offset of the last ACTION_DOWN; UP and CANCEL reuse them, so the fade
     * back targets the pressed span even if the finger has moved.
     */
    private ClickableSpan[] mLinks;

    private boolean hasSpan;

    private ValueAnimator mUpAnimator;
    private ValueAnimator mDownAnimator;

    final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    int mDefaultColor;
    int mCurrentColor;

    private boolean mEnableFollowColor = true;

    ForegroundColorSpan foregroundColorSpan;

    protected Context mContext;

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-reads the system colour on each visibility change and re-tints every clickable span
        // with it.
        setSpanColor(getSystemColor());
    }

    private static final String TAG = "vclickdrawable_5.0.1.1";

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Keeps the RGB bits and scales only the alpha byte: 0xFF2080FF at 0.30 gives 255 × 0.30 =
     * 76.5, cut to 76 = 0x4C, so the result is 0x4C2080FF.
     */
    final int getDisableColor(int color, float alpha) {
        float a = Color.alpha(color) * alpha;
        return (0x00FFFFFF & color) | (((int) a) << 24);
    }

    private void init() {
        // The movement method comes first: it lets ClickableSpans receive clicks and makes
        // TextView keep its text as a Spannable, which the cast in setSpanColor needs. The
        // transparent highlight hides the default press tint, so only the fade shows.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        mCurrentColor = mDefaultColor = ThemeColorUtils.getThemeColor(getContext());
        setSpanColor(mDefaultColor);
    }

    /**
     * Set once a cancel has been sent for the current excursion outside the view, and cleared when
     * a touch lands inside again, so only one cancel is sent per exit.
     */
    private boolean doCancelEvent;

    private boolean isTouchInArea(MotionEvent event) {
        int w = getWidth();
        int h = getHeight();
        return event.getX() > 0 && event.getX() < w && event.getY() > 0 && event.getY() < h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchInArea(event)) {
            doCancelEvent = false;
            return super.dispatchTouchEvent(event);
        }
        // The first event outside the bounds is copied and sent as ACTION_CANCEL, so onTouchEvent
        // fades the span back up. Later outside events are neither dispatched nor consumed until
        // the finger returns; a touch exactly on an edge counts as outside.
        if (!doCancelEvent) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            doCancelEvent = true;
        }
        return false;
    }

    public void animateDown(Spannable buffer, int start, int end) {
        // The animator is created once. Later calls swap in SpanFadeDownResetListener because each
        // listener keeps the span range it was built with, and this press may be on another span.
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new SpanFadeDownListener(this, buffer, start, end));
        } else {
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new SpanFadeDownResetListener(this, buffer, start, end));
        }
        float startAlpha = 1f;
        // Starting from the up fade's current alpha avoids a jump: if it is cancelled at 0.7, the
        // down fade runs from 0.7 to 0.30 rather than from 1 to 0.30.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            startAlpha = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.30f);
        mDownAnimator.setValues(valuesHolder);
        mDownAnimator.start();
    }

    public void animateUp(Spannable buffer, int start, int end) {
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new SpanFadeUpListener(this, buffer, start, end));
        } else {
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new SpanFadeUpResetListener(this, buffer, start, end));
        }
        // Mirrors animateDown: it starts from the down fade's current alpha while that fade is
        // running, and from 0.30 otherwise.
        float startAlpha = 0.30f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            startAlpha = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.00f);
        mUpAnimator.setValues(valuesHolder);
        mUpAnimator.start();
    }


    /**
     * 已废弃， 使用 setFollowSystemColor
     *
     * @param enableFollowColor true 当前view跟随系统色变化
     */
    @Deprecated
    public void enableFollowSystemColor(boolean enableFollowColor) {
        setFollowSystemColor(enableFollowColor);
    }

    /**
     * 获取系统颜色
     */
    public int getSystemColor() {

        // The listener writes mCurrentColor, and this method returns whatever that field holds
        // afterwards, which is the previous colour if no callback set it.
        ThemeColorUtils.applySystemColor(getContext(), mEnableFollowColor, new SystemColorListener(this), 0);

        return mCurrentColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = super.onTouchEvent(event);

        int action = event.getAction();
        boolean isHandleAction = true;

        if (!(getText() instanceof Spannable)) return isHandled;

        Spannable text = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll, as getOffsetForHorizontal expects.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            final int off = layout.getOffsetForHorizontal(line, x);

            float getTextSize = getTextSize();
//        设置为相对于左边布局一个字体有句点击
            int leftOtherOff = layout.getOffsetForHorizontal(line, x - getTextSize);

            // Catches a touch past the end of the last line, where both x and x minus one text
            // size map to the text length. With text of length 10, a tap well to the right gives
            // off = 10 and leftOtherOff = 10, so no span is looked up.
            if (off >= getText().length() && off == leftOtherOff) {
                return isHandled;
            }

            mLinks = text.getSpans(off, off, ClickableSpan.class);
            VBlurLogger.log(TAG, "OffsetForHorizontal off=" + off);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)) {
            if (mLinks != null && mLinks.length > 0) {
                ClickableSpan clickableSpan = mLinks[0];

                int start = text.getSpanStart(clickableSpan);
                int end = text.getSpanEnd(clickableSpan);

                // A span no longer attached to the text reports -1, and this check skips it.
                if (start < 0 || end < 0 || end < start) return isHandled;

                if (action == MotionEvent.ACTION_DOWN) {
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, 0.30f));
                    animateDown(text, start, end);
                    hasSpan = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
                    animateUp(text, start, end);
                    hasSpan = false;
                }
            }
        } else {
            return isHandled;
        }
        // DOWN, UP and CANCEL report handled only when a span was found; a DOWN off any link
        // returns false, so this view gets no more events of that gesture.
        return (mLinks == null || mLinks.length == 0) ? false : isHandleAction;
    }

    /**
     * @param color 颜色值
     */
    public void setDefaultColor(int color) {
        // The value is only stored; it takes effect when SystemColorListener.setViewDefaultColor
        // copies it into mCurrentColor.
        mDefaultColor = color;
    }

    /**
     * 设置是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Read by the next getSystemColor call, which runs on visibility changes, so the spans are
        // not recoloured at once.
        mEnableFollowColor = followSystemColor;
    }

    /**
     * 修改Span 颜色
     *
     * @param spanColor 修改Span 颜色
     */
    public void setSpanColor(int spanColor) {
        mCurrentColor = spanColor;
        foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
        // Requires the text to be a SpannableString; any other type makes the cast throw
        // ClassCastException.
        SpannableString spanable = (SpannableString) getText();
        ClickableSpan[] spannies = spanable.getSpans(0, spanable.length(), ClickableSpan.class);
        ClickableSpan span;

        int i = 0;
        do {
            if (i >= spannies.length) return;

            span = spannies[i];
            int start1 = spanable.getSpanStart(span);
            int end1 = spanable.getSpanEnd(span);

            // INCLUSIVE_INCLUSIVE lets the colour span grow with text typed at either edge of the
            // clickable range.
            spanable.setSpan(new ForegroundColorSpan(spanColor), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ++i; //run once for every ClickableSpan in the TextView
        } while (true);
    }
}
