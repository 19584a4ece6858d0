/*
 * The app's start: runs the app in Robolectric, its host, the way its users run it. Robolectric
 * creates the Application from the manifest; the weather-app stand-in serves the data file named by
 * the system property weather.data; the launcher stand-in places each widget provider of the
 * manifest (the lock-screen stand-in, stubs.keyguard.KeyguardHost, those whose widget info names the
 * lock screen), delivers the broadcasts a launcher sends, and for each widget prints the texts it shows
 * and writes a PNG of it under target/start/. Then the launcher opens the main widget in a window
 * (its event service, LauncherEventService, prints what the window reported), prints what the widget
 * in the window shows and what it is after the launcher's inactive and active calls through the
 * window, and with the weather
 * app disabled a tap on the widget shows the app's prompt, whose texts and PNG are written too. It
 * asserts nothing.
 * Run: mvn -q test -Dtest=AppStart [-Dweather.data=FILE]
 */
package stubs.launcher;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.evmerel.widget.common.VivoComponentActivity;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.view.BaseLayout;

import stubs.weatherapp.WeatherAppHost;

import java.io.File;

import stubs.keyguard.KeyguardHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {KeyguardHost.Screen.class, LauncherHost.Host.class}, qualifiers = "w360dp-h800dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("== weather data: " + System.getProperty("weather.data"));
        // The phone: a vivo ROM 14 (its build property; the widgets size their views for ROM 13 on).
        org.robolectric.shadows.ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        WeatherAppHost.install(app);
        File out = new File(System.getProperty("buildDir", "target"), "start");
        for (ComponentName provider : LauncherHost.providers(app)) {
            String name = provider.getShortClassName().replaceAll("^\\.", "");
            try {
                // lock-screen widgets are placed by the lock screen, the others by the launcher
                boolean keyguard = KeyguardHost.isKeyguardWidget(app, provider);
                int id = keyguard ? KeyguardHost.place(app, provider) : LauncherHost.place(app, provider);
                View view = keyguard ? KeyguardHost.view(app, id) : LauncherHost.view(app, id);
                System.out.println("== " + (keyguard ? "lock-screen widget " : "widget ") + id + " " + name);
                if (view == null) {
                    System.out.println("   (no view: the provider sent no RemoteViews)");
                    continue;
                }
                int[] size = LauncherHost.cellSize(app, provider);
                if (!keyguard) {
                    LauncherHost.show(view, size[0], size[1]);
                    LauncherHost.activate(view, id);
                }
                System.out.println("   shows: " + LauncherHost.texts(view));
                String layer = weatherLayer(view);
                if (layer != null) {
                    System.out.println("   weather layer: " + layer);
                }
                File png = new File(out, name + ".png");
                LauncherHost.writePng(view, size[0], size[1], png);
                System.out.println("   picture: " + png);
            } catch (RuntimeException e) {
                // as a launcher does, a widget that fails to load is reported and the others go on
                System.out.println("== widget " + name + " failed to load: " + e);
            }
        }

        // The launcher opens the main widget in a window; its event service hears the window's life.
        try {
            LauncherEventService events = LauncherEventService.install(app);
            VivoComponentActivity window = LauncherEventService.openWindow(app, VivoComponentActivity.class,
                    new ComponentName(app, "com.vivo.widgetweather.WeatherAppWidgetProvider"));
            System.out.println("== window of widget " + window.getWidgetId() + ": the launcher heard " + events.lifecycle());
            View widget = window.widgetHost.getWidgetView();
            System.out.println("   shows: " + (widget == null ? "no widget view" : LauncherHost.texts(widget)));
            if (widget != null) {
                for (boolean active : new boolean[] {false, true}) {
                    events.active(new int[] {window.getWidgetId()}, active, 0, 0);
                    LauncherHost.idle();
                    String layer = weatherLayer(widget);
                    System.out.println("   after the launcher's " + (active ? "active" : "inactive") + " call: widget active "
                            + (widget instanceof BaseLayout && ((BaseLayout) widget).isActive)
                            + ", weather layer " + (layer == null ? "none" : layer));
                }
            }
        } catch (RuntimeException e) {
            System.out.println("== window failed to open: " + e);
        }

        // With the weather app disabled, a tap on the widget (AppUtils.clickToEnterWeather) prompts.
        app.getPackageManager().setApplicationEnabledSetting(WeatherAppHost.WEATHER_APP,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        AppUtils.getInstance(app).clickToEnterWeather(app);
        LauncherHost.idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt == null) {
            System.out.println("== prompt: none shown");
            return;
        }
        View dialog = prompt.getWindow().getDecorView();
        System.out.println("== prompt shows: " + LauncherHost.texts(dialog));
        File png = new File(out, "EnableWeatherPrompt.png");
        dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        LauncherHost.writePng(dialog, 1080, dialog.getMeasuredHeight(), png);
        System.out.println("   picture: " + png);
    }

    /** The rain, snow or thunder layer a widget view hosts, by its class; null without one. */
    private static String weatherLayer(View view) {
        if (view.getClass().getName().startsWith("com.vivo.widgetweather.dynamic.")) {
            return view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = weatherLayer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
