/*
 * Builds each control of the library in code inside an activity and stacks them at full width and
 * 40 px each in a vertical LinearLayout inside a ScrollView. It runs layout with the main looper
 * and writes a PNG of the whole stack. It then asserts that each control got a positive width and
 * exactly 40 px of height. Native graphics mode makes drawing produce real pixels for the picture,
 * and a failing assertion names the control by its simple class name.
 */
package com.torviria.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.widget.dialog.VDialogCustomRadioButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.teltano.VLuminEditText;
import com.torviria.widget.teltano.VLuminTextView;
import com.torviria.widget.teltano.VMotionNumberTextView;
import com.torviria.widget.vclickdrawable.ClickableSpanTextView;
import com.torviria.widget.vclickdrawable.PressFeedbackDrawable;
import com.vivo.sybenix.nestedScroll.NestedDragLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;
import com.vivo.sybenix.widget.VivoViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.launcher.LauncherHost;

/** The control library's example: every control on one screen, laid out and drawn to target/controls/ControlsScreen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsScreenTest {

    @Test
    public void everyControlShowsOnOneScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);

        VEditText edit = new VEditText(activity);
        edit.setHint("VEditText");
        VCheckBox checkBox = new VCheckBox(activity, VCheckBox.TYPE_ALL_NONE, VCheckBox.COMPAT_LATEST);
        checkBox.setChecked(true);
        VRadioButton radio = new VRadioButton(activity, VRadioButton.COMPAT_LATEST);
        VDialogCustomRadioButton dialogRadio = new VDialogCustomRadioButton(activity, null);
        VFastScrollView fastScroll = new VFastScrollView(activity);
        TextView longText = new TextView(activity);
        // A 2000 px minimum height makes the content much taller than its 40 px slot, so the fast
        // scroll bar has a range to scroll.
        longText.setMinHeight(2000);
        fastScroll.addView(longText);
        fastScroll.setFastScrollBarEnabled(true);
        VFastListView fastList = new VFastListView(activity);
        // Eight list rows also overflow a 40 px list.
        fastList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c", "d", "e", "f", "g", "h"}));
        VFastNestedScrollView fastNested = new VFastNestedScrollView(activity);
        fastNested.addView(new View(activity), new ViewGroup.LayoutParams(100, 2000));
        ClickableSpanTextView link = new ClickableSpanTextView(activity);
        SpannableString linkText = new SpannableString("Open the weather app");
        // The span runs from index 5 to 20 of a 20-character string, so it covers "the weather
        // app" and leaves "Open " plain.
        linkText.setSpan(new URLSpan("weather://"), 5, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setText(linkText);
        View pressable = new View(activity);
        pressable.setBackground(new PressFeedbackDrawable(activity));
        VLuminTextView lumin = new VLuminTextView(activity);
        lumin.setText("Sunny");
        VLuminEditText luminEdit = new VLuminEditText(activity);
        VMotionNumberTextView number = new VMotionNumberTextView(activity);
        number.setText("21");
        VBlurLinearLayout blurLinear = new VBlurLinearLayout(activity);
        blurLinear.addView(new TextView(activity));
        VBlurRelativeLayout blurRelative = new VBlurRelativeLayout(activity);
        blurRelative.addView(new TextView(activity));
        NestedScrollLayout nestedScroll = new NestedScrollLayout(activity, null);
        // Each nested layout gets a ScrollView as the content child it works on.
        nestedScroll.addView(new ScrollView(activity));
        NestedDragLayout nestedDrag = new NestedDragLayout(activity, null);
        nestedDrag.addView(new ScrollView(activity));
        // onFinishInflate only runs during inflation, so views built in code must have it called
        // by hand for their children to be set up.
        nestedDrag.onFinishInflate();
        NestedScrollRefreshLoadMoreLayout refresh = new NestedScrollRefreshLoadMoreLayout(activity);
        refresh.addView(new ScrollView(activity));
        refresh.onFinishInflate();
        VivoViewPager pager = new VivoViewPager(activity);
        // Two pages, each a TextView added in instantiateItem and returned as its own key, so
        // isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("Page " + position);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        View[] controls = {edit, checkBox, radio, dialogRadio, fastScroll, fastList, fastNested, link, pressable,
                lumin, luminEdit, number, blurLinear, blurRelative, nestedScroll, nestedDrag, refresh, pager};
        for (View control : controls) {
            // Every control gets MATCH_PARENT width and 40 px height, and the last loop checks for
            // exactly that height.
            screen.addView(control, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        }
        // The ScrollView measures the stack without a height limit, so all 18 controls get their
        // full 720 px instead of being squeezed to the screen.
        ScrollView page = new ScrollView(activity);
        page.addView(screen);
        activity.setContentView(page);
        // Idling runs the pending layout pass, so the widths and heights are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The buildDir system property chooses the output root, and "target" is used when it is
        // absent.
        File png = new File(System.getProperty("buildDir", "target"), "controls/ControlsScreen.png");
        // The picture is the page width by the full stack height, so controls below the visible
        // screen are drawn too.
        LauncherHost.writePng(screen, page.getWidth(), screen.getHeight(), png);
        System.out.println("picture: " + png);
        for (View control : controls) {
            assertTrue(control.getClass().getSimpleName(), control.getWidth() > 0 && control.getHeight() == 40);
        }
    }
}
