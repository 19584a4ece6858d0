/*
 * Enables blur on both blur layouts and checks the failure path: the result reports false and the
 * views keep their own look. The linear case checks the child's tag and that the backgrounds are
 * untouched. The relative case checks that a tint already on a child is removed.
 */
package com.torviria.core.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.torviria.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On an OS without the view blur API both blur layouts fall back to no blur. */
@RunWith(RobolectricTestRunner.class)
public class VBlurLayoutTest {

    @Test
    public void blurLayoutsFallBackToNoBlur() {
        Context context = RuntimeEnvironment.getApplication();
        VBlurLinearLayout linear = new VBlurLinearLayout(context);
        linear.setBackgroundColor(Color.BLUE);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        linear.addView(child);

        linear.setBlurEnabled(true);

        assertFalse(linear.isBlurSuccess());
        // The child is tagged FALSE under tag_child_view_clear_material and is given no background
        // tint.
        assertEquals(Boolean.FALSE, child.getTag(R.id.tag_child_view_clear_material));
        assertNull(child.getBackgroundTintList());
        // The layout's own blue background color stays in place.
        assertEquals(Color.BLUE, ((ColorDrawable) linear.getBackground()).getColor());

        VBlurRelativeLayout relative = new VBlurRelativeLayout(context);
        View cleared = new View(context);
        relative.addView(cleared);
        // as left by an earlier blur: the child's own background tinted away
        cleared.setBackgroundTintList(ColorStateList.valueOf(0));
        // The failed blur must clear that tint, which gives the child its background back.
        relative.setBlurEnabled(true);

        assertFalse(relative.getBlurResult());
        assertNull(cleared.getBackgroundTintList());
    }
}
