/*
 * Exercises VAlertDialog under Robolectric along four paths: the prompt AppUtils shows when the
 * weather package is disabled, the cover-screen install prompt raised by a broadcast to
 * WeatherDataChangeBroadcastReceiver, drag-to-dismiss with spring-back, and the release of click
 * listeners when the owner activity is destroyed. Each test takes the shown dialog from
 * ShadowDialog.getLatestDialog and presses its buttons through alertController. It then idles the
 * main looper so that queued dismissals and started activities have taken effect before the
 * assertions run.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.WeatherDataChangeBroadcastReceiver;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.ConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import alert.AlertController;

@RunWith(RobolectricTestRunner.class)
public class VAlertDialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process singletons that hold the context of the application that made them.
        AppUtils.sInstance = null;
        ConfigHolder.instance = null;
    }

    /**
     * Builds and shows a two-button dialog directly, outside any app flow, by writing the title,
     * message and button texts straight into the builder's AlertController params. Only the
     * positive button is given a listener.
     */
    private VAlertDialog prompt(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, -1);
        AlertController params = (AlertController) builder.params.value;
        params.title = "Title";
        params.message = "Message";
        params.positiveText = "OK";
        params.positiveListener = (DialogInterface.OnClickListener) (d, which) -> { };
        params.negativeText = "Cancel";
        VAlertDialog dialog = builder.create();
        // The overlay window type lets the dialog show from a non-activity context, and
        // longDragDismissesShortOneSpringsBack passes the application here instead of an activity.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.show();
        // Runs the show callbacks posted to the main looper, so the views and window attributes
        // are ready when the caller reads them.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void disabledWeatherAppPromptOpensItsSettingsOrCloses() {
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.vivo.weather";
        weather.applicationInfo = new ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        // Installs the weather package in a disabled state, the case in which clickToEnterWeather
        // shows the enable prompt that the assertions below read.
        weather.applicationInfo.enabled = false;
        Shadows.shadowOf(app.getPackageManager()).installPackage(weather);

        AppUtils.getInstance(app).clickToEnterWeather(app);
        VAlertDialog dialog = (VAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.enable_message), dialog.alertController.contentTextView.getText().toString());
        assertEquals(app.getString(R.string.enable), dialog.alertController.positiveButton.getText().toString());
        assertEquals(app.getString(R.string.cancel), dialog.alertController.negativeButton.getText().toString());

        // The positive button must start the app-details settings screen for the package, given as
        // a package: URI, and must also dismiss the dialog.
        dialog.alertController.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vivo.weather", settings.getDataString());
        assertFalse(dialog.isShowing());

        // Second round on the same singleton: the prompt shows again and Cancel only closes it.
        // The settings intent was already taken by getNextStartedActivity, so null here means
        // nothing new was started.
        AppUtils.getInstance(app).clickToEnterWeather(app);
        VAlertDialog again = (VAlertDialog) ShadowDialog.getLatestDialog();
        again.alertController.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(application = WidgetWeatherApplication.class)
    public void coverScreenInstallPromptInstallsOrCloses() {
        // Adds a square 360dp display next to the default one before the broadcast arrives.
        ShadowDisplayManager.addDisplay("w360dp-h360dp");
        // The explicit component delivers the action only to WeatherDataChangeBroadcastReceiver.
        Intent install = new Intent("com.vivo.widgetweather.action.xflip.install")
                .setComponent(new ComponentName(app, WeatherDataChangeBroadcastReceiver.class));
        app.sendBroadcast(install);
        ShadowLooper.idleMainLooper();
        VAlertDialog dialog = (VAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.xflip_dialog_title), dialog.alertController.titleView.getText().toString());
        assertEquals(View.VISIBLE, dialog.alertController.titleView.getVisibility());
        assertEquals(app.getString(R.string.xflip_dialog_message), dialog.alertController.contentTextView.getText().toString());
        dialog.alertController.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        // Install starts an activity with the package-archive MIME type, and only that type is
        // checked.
        assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(app).getNextStartedActivity().getType());
        assertFalse(dialog.isShowing());

        app.sendBroadcast(install);
        ShadowLooper.idleMainLooper();
        VAlertDialog again = (VAlertDialog) ShadowDialog.getLatestDialog();
        again.alertController.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** A drag inside the dialog from screen y 500 down by dy, then the finger lifts. */
    private static void drag(Dialog dialog, int dy) {
        long down = SystemClock.uptimeMillis();
        touch(dialog, down, MotionEvent.ACTION_DOWN, 0);
        // Moves go in 20 px steps up to dy, so dy 100 sends moves at 20, 40, 60, 80 and 100, and
        // dy 300 sends 15 moves. A dy below 20 sends no move at all.
        for (int y = 20; y <= dy; y += 20) {
            touch(dialog, down, MotionEvent.ACTION_MOVE, y);
        }
        touch(dialog, down, MotionEvent.ACTION_UP, dy);
    }

    private static void touch(Dialog dialog, long down, int action, int dy) {
        // Every event shares the same down time, so together they form one gesture. The raw y of
        // 500 + dy carries the drag, while setLocation pins the view-local point at (40, 10) so
        // that every event stays inside the dialog.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 40, 500 + dy, 0);
        event.setLocation(40, 10);
        dialog.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The slide gate (600 ms after show) and the springs time themselves with System.currentTimeMillis();
     * instrumenting the package makes that read Robolectric's clock, which the looper idling advances.
     */
    @Test
    @Config(instrumentedPackages = "app.dialog")
    public void longDragDismissesShortOneSpringsBack() {
        VAlertDialog dialog = prompt(app);
        int startY = dialog.getWindow().getAttributes().y;
        // 700 ms is past the 600 ms gate, so the drag that follows is accepted.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);

        drag(dialog, 100);
        // While the finger moves, the window's y follows it, ending exactly 100 below its starting
        // value.
        assertEquals(startY - 100, dialog.getWindow().getAttributes().y);
        // After the 100 px drag the spring brings the window back to startY and the dialog stays
        // shown. The 300 px drag dismisses it, so the dismiss distance lies somewhere between 100
        // and 300 px.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertEquals(startY, dialog.getWindow().getAttributes().y);

        drag(dialog, 300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ownerActivityDestroyedReleasesTheListeners() {
        ActivityController<Activity> owner = Robolectric.buildActivity(Activity.class).setup();
        VAlertDialog dialog = prompt(owner.get());
        // positiveMessage.obj is the DelegatingClickListener that wraps the listener set in
        // prompt. Its delegate turning null shows that the dialog dropped its reference to that
        // listener.
        DelegatingClickListener positive = (DelegatingClickListener) dialog.alertController.positiveMessage.obj;

        // Destroying the owner must both dismiss the dialog and clear the delegate.
        owner.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertNull(positive.delegate);
    }
}
