/*
 * Drives VMotionNumberTextView and VLuminTextView with native drawing and a paused choreographer,
 * so animation advances only when the test moves the main-looper clock. The frames helper does
 * this in 16 ms steps and draws after each step, as a screen would. The number check compares a
 * mid-animation bitmap with the final one and with a second view set straight to "19". The glow
 * check reads the ForegroundColorSpan on the appended text while it fades in, then again after it
 * has finished. A separate test calls SpringInterpolator directly.
 */
package com.torviria.widget.teltano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.animation.interpolator.SpringInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** VMotionNumberTextView animates to the new number and ends on it; VLuminTextView lights up appended text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEffectsTest {

    private static Bitmap draw(View view) {
        // The bitmap takes the laid-out size, and createBitmap rejects a width or height of zero,
        // so this is only called after layout has run.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the frames of the given time, drawing the view after each as the screen would. */
    private static void frames(View view, int millis) {
        // The loop takes ceil(millis / 16) steps: 16 gives 1 frame, 160 gives 10 and 2000 gives
        // 125.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw(view);
        }
    }

    @Test
    public void numberAndGlowEffectsRunToTheNewText() {
        // While paused, frame callbacks wait for the clock to move by the 16 ms frame delay, which
        // ties effect progress to frames().
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        VMotionNumberTextView number = new VMotionNumberTextView(activity);
        VMotionNumberTextView plain = new VMotionNumberTextView(activity);
        VLuminTextView lumin = new VLuminTextView(activity);
        lumin.setTextColor(Color.BLACK);
        root.addView(number, new LinearLayout.LayoutParams(200, 80));
        root.addView(plain, new LinearLayout.LayoutParams(200, 80));
        root.addView(lumin, new LinearLayout.LayoutParams(300, 80));
        activity.setContentView(root);
        number.setText("18");
        plain.setText("19");
        // The SPANNABLE buffer lets getText be cast to Spanned further down.
        lumin.setText("Sunny", TextView.BufferType.SPANNABLE);
        // These 100 ms let layout and the first frames finish before any effect starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        number.setCountDownText("19");
        frames(number, 16);
        // This bitmap is taken one frame into the count, so it must differ from the final one.
        Bitmap during = draw(number);
        frames(number, 2000);
        Bitmap ended = draw(number);
        assertEquals("19", number.getText().toString());
        assertFalse(during.sameAs(ended));
        // The end frame must match, pixel for pixel, a view given "19" directly, so the animation
        // leaves nothing behind.
        assertTrue(ended.sameAs(draw(plain)));

        lumin.appendGeneratedText(", 19°", null, null);
        frames(lumin, 160);
        assertEquals("Sunny, 19°", lumin.getText().toString());
        Spanned text = (Spanned) lumin.getText();
        ForegroundColorSpan[] glowing = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // the appended part is lighting up: a not yet opaque text colour over it alone
        assertEquals(1, glowing.length);
        // ", 19°" is appended after "Sunny", so the span runs from 5 to 10, the new length.
        assertEquals(5, text.getSpanStart(glowing[0]));
        assertEquals(text.length(), text.getSpanEnd(glowing[0]));
        int alpha = Color.alpha(glowing[0].getForegroundColor());
        assertTrue(alpha < 255);
        frames(lumin, 600);
        text = (Spanned) lumin.getText();
        // After 600 ms more, the glow is gone and no ForegroundColorSpan remains.
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    /** The spring that moves a changing digit in and out runs on to the end instead of stopping a third of the way. */
    @Test
    public void digitSpringRunsToTheEnd() {
        SpringInterpolator spring = new SpringInterpolator(0f, 1f, 0.75f, 0.55f, 1);
        float value = 0f;
        // Only the last call counts: at input 10/20 = 0.5, halfway through, the value must already
        // be above 0.95.
        for (int frame = 1; frame <= 10; frame++) {
            value = spring.getInterpolation(frame / 20f);
        }
        assertTrue(value > 0.95f);

        // a start velocity toward the end value moves it on faster at first, whatever the damping
        for (float ratio : new float[] {0.5f, 1f, 2f}) {
            // The same spring is built twice for each ratio. Only the second is given a start
            // velocity of 10, and both are sampled at input 0.05. The message reports the ratio
            // and both values if pushed does not come out ahead.
            float still = new SpringInterpolator(0f, 1f, 1500f, ratio, 0).getInterpolation(0.05f);
            float pushed = new SpringInterpolator(0f, 1f, 1500f, ratio, 0).setStartVelocity(10f, true).getInterpolation(0.05f);
            assertTrue(ratio + ": " + pushed + " <= " + still, pushed > still);
        }
    }
}
