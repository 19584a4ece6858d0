/*
 * Checks under Robolectric that a VEditText in an activity starts with the default stroke, fill
 * and bottom padding on its background, and that a tap focuses it, shows a cursor hidden
 * beforehand and still calls a listener set from outside. It also checks that warning type 2 turns
 * stroke and fill red and type 0 brings the defaults back. The shape is fetched once and read
 * again after each change, so the checks rely on the widget recolouring that same
 * StrokeShapeDrawable rather than swapping in a new one.
 */
package com.torviria.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.StrokeShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** VEditText's focus and warning (error) states change its cursor, background stroke and fill. */
@RunWith(RobolectricTestRunner.class)
public class VEditTextTest {

    @Test
    public void focusAndWarningChangeTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VEditText edit = new VEditText(activity);
        activity.setContentView(edit);
        // The background must be a RoundedInsetDrawable wrapping a StrokeShapeDrawable; if either
        // layer changes type, a cast throws and the test fails here.
        StrokeShapeDrawable shape = (StrokeShapeDrawable) ((RoundedInsetDrawable) edit.getBackground()).getDrawable();
        int stroke = activity.getColor(R.color.torviria_vedittext_bg_stroke_rom13_5);
        int solid = activity.getColor(R.color.torviria_vedittext_bg_solid_rom13_5);
        int red = activity.getColor(R.color.torviria_vedittext_line_color_red_rom13_5);
        assertEquals(stroke, shape.strokeColor.getDefaultColor());
        assertEquals(solid, shape.solidColor.getDefaultColor());
        // the bottom-line style's bottom padding lifts the line
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5),
                ((RoundedInsetDrawable) edit.getBackground()).padding.bottom);

        // a tap focuses it; focus brings the hidden cursor back and still reaches the app's own listener
        List<Boolean> focus = new ArrayList<>();
        edit.setOnFocusChangeListener((View v, boolean hasFocus) -> focus.add(hasFocus));
        // The cursor is hidden first, so the later isCursorVisible check can only pass if focusing
        // turned it back on.
        edit.setCursorVisible(false);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(edit.isFocused());
        assertTrue(edit.isCursorVisible());
        // The list must hold exactly one true, so the listener was called once.
        assertEquals(List.of(true), focus);

        edit.setVEditTextWarningType(2, false);
        // Idling runs whatever the warning change posted to the main looper before the colours are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(red, shape.strokeColor.getDefaultColor());
        assertEquals(activity.getColor(R.color.torviria_vedittext_bg_solid_red_rom13_5), shape.solidColor.getDefaultColor());
        assertEquals(red, edit.getVbackgroundStrokeColor());

        edit.setVEditTextWarningType(0, true);
        // The reset is given 300 ms of main-looper time to settle before the defaults are
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(stroke, shape.strokeColor.getDefaultColor());
        assertEquals(solid, shape.solidColor.getDefaultColor());
    }
}
