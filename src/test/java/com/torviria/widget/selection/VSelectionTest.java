/*
 * Builds one VCheckBox and one VRadioButton in a real activity with native graphics, then checks
 * each button the same way. It clicks the button and confirms that the button's selector is now
 * running an AnimatedVectorDrawable transition. It then advances the main looper until that
 * transition stops and compares pixels. The draw helper takes three snapshots: before the click,
 * when the animation ends, and after jumpToCurrentState. At one point on the frame ring, the end
 * snapshot must match the jumped state and differ from the one before the click.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** A click on VCheckBox / VRadioButton toggles it and runs the state animation to its end drawable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VSelectionTest {

    /**
     * Renders the button at its laid-out size, so it must run after layout; a width or height of
     * zero would make createBitmap throw.
     */
    private static Bitmap draw(CompoundButton button) {
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void clickTogglesAndAnimatesToTheEndDrawable() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        root.addView(new VCheckBox(activity, VCheckBox.TYPE_ALL_NONE, VCheckBox.COMPAT_LATEST));
        root.addView(new VRadioButton(activity, VRadioButton.COMPAT_LATEST));
        activity.setContentView(root);
        // Focus and an idle looper let the pending attach and layout work run before any bitmap is
        // sized from getWidth and getHeight.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < root.getChildCount(); i++) {
            CompoundButton button = (CompoundButton) root.getChildAt(i);
            // The cast requires the COMPAT_LATEST button drawable to be an
            // AnimatedStateListDrawable; after a state change, its getCurrent is the transition
            // being played.
            AnimatedStateListDrawable selector = (AnimatedStateListDrawable) button.getButtonDrawable();
            Bitmap unchecked = draw(button);

            button.performClick();
            assertTrue(button.isChecked());
            AnimatedVectorDrawable animation = (AnimatedVectorDrawable) selector.getCurrent();
            // One frame is drawn between the click and the running check, as a screen would draw
            // it.
            draw(button);
            assertTrue(animation.isRunning());
            // One second of looper time is taken as longer than the transition, so it must have
            // stopped by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(animation.isRunning());
            Bitmap ended = draw(button);

            // jumpToCurrentState shows the static checked picture, which is the reference the
            // animation's last frame must equal.
            selector.jumpToCurrentState();
            Bitmap checked = draw(button);
            // a point on the frame ring: frame colour when off, fill colour when on
            int x = button.getWidth() * 3 / 24;
            int y = button.getHeight() / 2;
            // For a button 48 pixels wide, x is 48 * 3 / 24 = 6; matching the checked snapshot
            // proves the animation landed on the end drawable, and differing from the unchecked
            // one proves something changed.
            assertEquals(checked.getPixel(x, y), ended.getPixel(x, y));
            assertNotEquals(unchecked.getPixel(x, y), ended.getPixel(x, y));
        }
    }
}
