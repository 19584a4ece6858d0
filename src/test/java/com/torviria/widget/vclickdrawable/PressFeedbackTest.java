/*
 * Lays out a ClickableSpanTextView whose link covers "here" and a plain View whose background is a
 * PressFeedbackDrawable. It drives the text view with touch events and the plain view with its
 * pressed state, advancing the main looper after each step. The link check reads the
 * package-visible fields mCurrentColor and foregroundColorSpan to follow the link's fade to 30%
 * alpha while pressed and its return on release. The drawable check follows activeEffect, an
 * OpacityEffect, from the press alpha down to zero and finished, and then to no active effect at
 * all.
 */
package com.torviria.widget.vclickdrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A press on a ClickableSpanTextView link fires its click and fades the link; PressFeedbackDrawable shows the press. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PressFeedbackTest {

    /**
     * Sends a single-pointer event whose down and event times are both now; the event is recycled
     * right after dispatch, so the view sees it only during the call.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pressOnSpanClicksAndShowsThePressEffect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ClickableSpanTextView text = new ClickableSpanTextView(activity);
        List<View> clicks = new ArrayList<>();
        SpannableString content = new SpannableString("Tap here now");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks.add(widget);
            }
        }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content);
        View item = new View(activity);
        PressFeedbackDrawable feedback = new PressFeedbackDrawable(activity);
        item.setBackground(feedback);
        root.addView(text);
        root.addView(item, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(6);
        float y = text.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        // The link's resting colour, read before any touch so it can be compared after release.
        int linkColor = text.mCurrentColor;
        touch(text, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The allowed delta of 1 covers rounding: with a link alpha of 255, 255 * 0.3 = 76.5
        // rounds to 77, so 76 to 78 passes.
        assertEquals(Math.round(Color.alpha(linkColor) * 0.3f), Color.alpha(text.foregroundColorSpan.getForegroundColor()), 1);
        touch(text, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The click fires on ACTION_UP, exactly once, with the text view itself as its widget.
        assertEquals(List.of(text), clicks);
        assertEquals(linkColor, text.foregroundColorSpan.getForegroundColor());

        item.setPressed(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The effect is kept here because the drawable drops it after release, and its final state
        // is checked then.
        OpacityEffect press = feedback.activeEffect;
        assertTrue(feedback.mPressAlpha > 0);
        assertEquals(feedback.mPressAlpha, press.opacity);
        item.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms the drawable holds no effect, while the object kept earlier reads opacity 0
        // and finished.
        assertNull(feedback.activeEffect);
        assertEquals(0, press.opacity);
        assertTrue(press.finished);
    }
}
