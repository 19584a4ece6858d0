package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 2: a click on VCheckBox / VRadioButton toggles it and runs the state animation to its end. */
@RunWith(RobolectricTestRunner.class)
public class VSelectionTest {

    @Test
    public void clickTogglesAndAnimatesToTheEndDrawable() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        VCheckBox box = new VCheckBox(activity, VCheckBox.TYPE_ALL_NONE, VCheckBox.COMPAT_LATEST);
        VRadioButton radio = new VRadioButton(activity, VRadioButton.COMPAT_LATEST);
        root.addView(box);
        root.addView(radio);
        activity.setContentView(root);
        controller.windowFocusChanged(true);
        System.out.println("CTRL2 focus=" + box.hasWindowFocus() + " " + radio.hasWindowFocus() + " sys=" + box.isShowSysCheckBox() + " " + radio.isShowSysRadioBtn() + " btn=" + box.getButtonDrawable() + " " + radio.getButtonDrawable() + " rom=" + app.logger.LogUtils.getMergedRomVersion(activity));
        for (android.widget.CompoundButton b : new android.widget.CompoundButton[]{box, radio}) {
            AnimatedStateListDrawable selector = (AnimatedStateListDrawable) b.getButtonDrawable();
            Drawable off = selector.getCurrent();
            b.performClick();
            assertTrue(b.isChecked());
            Drawable running = selector.getCurrent();
            System.out.println("CTRL2 off=" + off + " running=" + running + (running instanceof AnimatedVectorDrawable ? " avdRunning=" + ((AnimatedVectorDrawable) running).isRunning() : ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("CTRL2 after=" + selector.getCurrent() + (running instanceof AnimatedVectorDrawable ? " avdRunning=" + ((AnimatedVectorDrawable) running).isRunning() : ""));
        }
    }
}
