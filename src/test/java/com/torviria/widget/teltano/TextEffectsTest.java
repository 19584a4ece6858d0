package com.torviria.widget.teltano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Job 5: VMotionNumberTextView animates to the new number and ends on it; VLuminTextView lights up appended text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEffectsTest {

    private static ForegroundColorSpan[] colorSpans(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
    }

    @Test
    public void numberAndGlowEffectsRunToTheNewText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        VMotionNumberTextView number = new VMotionNumberTextView(activity);
        VLuminTextView lumin = new VLuminTextView(activity);
        lumin.setTextColor(Color.BLACK);
        root.addView(number);
        root.addView(lumin);
        activity.setContentView(root);
        number.setText("18");
        lumin.setText("Sunny", android.widget.TextView.BufferType.SPANNABLE);
        shadowOf(Looper.getMainLooper()).idle();

        number.setCountDownText("19");
        System.out.println("CTRL2 number during=" + number.getText() + " spans=" + java.util.Arrays.toString(((Spanned) number.getText()).getSpans(0, number.getText().length(), Object.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("CTRL2 number after=" + number.getText() + " spans=" + java.util.Arrays.toString(((Spanned) number.getText()).getSpans(0, number.getText().length(), Object.class)));
        assertEquals("19", number.getText().toString());

        lumin.appendGeneratedText(", 19°", null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Sunny, 19°", lumin.getText().toString());
        ForegroundColorSpan[] glowing = colorSpans(lumin.getText());
        System.out.println("CTRL2 glow mid=" + glowing.length + (glowing.length > 0 ? " " + Integer.toHexString(glowing[0].getForegroundColor()) : ""));
        assertEquals(1, glowing.length);
        assertEquals(5, ((Spanned) lumin.getText()).getSpanStart(glowing[0]));
        int alpha = Color.alpha(glowing[0].getForegroundColor());
        assertTrue(alpha > 0 && alpha < 255);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, colorSpans(lumin.getText()).length);
    }
}
