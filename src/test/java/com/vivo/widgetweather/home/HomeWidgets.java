/*
 * Holds shared set-up and probes for the home-screen widget tests. start gives each test an
 * application whose static manager singletons are cleared, and whose executor runs every task on
 * the main looper, so that work runs when the looper is idled. The remaining helpers count
 * broadcasts per widget id, detect whether an action pushed views again, lay out, draw or attach a
 * view at cell size, wait for a started activity, and deliver an explicit broadcast to a provider.
 * Most helpers end with LauncherHost.idle so that pushed work is applied before the caller
 * asserts.
 */
package com.vivo.widgetweather.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.widgetweather.WeatherAppWidgetManager;
import com.vivo.widgetweather.WeatherBroadcastManager;
import com.vivo.widgetweather.Widget4x2Manager;
import com.vivo.widgetweather.WidgetWeatherApplication;
import com.vivo.widgetweather.utils.AppUtils;
import com.vivo.widgetweather.utils.WidgetTheme;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubs.launcher.LauncherHost;
import stubs.weatherapp.WeatherAppHost;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the home-screen widget tests (4x2, 2x2, PM2.5, UV). */
final class HomeWidgets {
    /**
     * Only static helpers; never instantiated.
     */
    private HomeWidgets() {
    }

    /**
     * The app with fresh singletons and the weather app installed. A launcher applies the pushed
     * RemoteViews on its main thread (Robolectric applies them on the pushing thread), so the app's
     * pool work runs on the main looper here; a failing task is printed and dropped as a pool
     * thread would.
     */
    static Application start(boolean weatherApp) {
        Application application = RuntimeEnvironment.getApplication();
        AppUtils.sInstance = null;
        WidgetTheme.instance = null;
        WeatherBroadcastManager.instance = null;
        Widget4x2Manager.instance = null;
        WeatherAppWidgetManager.instance = null;
        // Fully qualified names are used because several managers share simple names across
        // packages.
        widget.weather2x2.WeatherWidget2X2Manager.weatherWidget2x2Manager = null;
        widgetupdate.WeatherWidget2X2Manager.instance = null;
        app.widget.pm25.Pm25WidgetManager.instance = null;
        app.widget.pm252.Pm25WidgetManager.instance = null;
        alladex.AllaDexManager.instance = null;
        widget.uv.ForecastWidgetUpdater.instance = null;
        final Handler main = new Handler(Looper.getMainLooper());
        // Only execute is overridden, so the pool's threads and queue stay unused; every task,
        // including one from submit, is posted to the main looper and runs in post order when the
        // looper idles.
        WidgetWeatherApplication.instance.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable task) {
                main.post(() -> {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        // Only RuntimeException is caught; errors such as AssertionError still
                        // propagate through the looper.
                        e.printStackTrace();
                    }
                });
            }
        };
        // Passing false leaves the weather app absent, for the no-data tests.
        if (weatherApp) {
            WeatherAppHost.install(application);
        }
        return application;
    }

    /** How many broadcasts with the action were sent for the widget id. */
    static int sent(Application app, String action, int id) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // An intent without the extra reads as -1, so it is counted only when id is -1.
            if (action.equals(intent.getAction()) && intent.getIntExtra("widgetID", -1) == id) {
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the action pushed the widget's views again. The launcher re-applies views of the
     * same layout to the view it shows, so the clickable view the push re-arms is cleared first.
     */
    static boolean refreshes(View clickable, Runnable action) {
        // Clearing first means a listener found afterwards can only have come from the push the
        // action triggered.
        clickable.setOnClickListener(null);
        action.run();
        // Lets the posted work and the launcher's re-apply run before the listener check.
        LauncherHost.idle();
        return clickable.hasOnClickListeners();
    }

    /** Lays the view out at a widget cell's size, as the launcher's host view does, and lets it settle. */
    static View layout(View view) {
        // Both dimensions are measured exactly at 480 px, which matches the bounds given to layout
        // below.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 480);
        LauncherHost.idle();
        return view;
    }

    /** What the view draws, at the size it was laid out. */
    static Bitmap drawn(View view) {
        // Width and height are zero until the view is laid out, and createBitmap rejects zero
        // sizes, so layout must come first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first started activity, after letting the widget's handler thread run the click. */
    static Intent startedActivity(Application app) {
        // Peeks without consuming and idles up to 20 times; getNextStartedActivity then consumes
        // the intent, or returns null if none was started.
        for (int i = 0; i < 20 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            LauncherHost.idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Puts the widget's view on screen (a window), as the launcher's workspace does. */
    static View attach(View view) {
        // setup runs the activity through create, start and resume, so the view lands in a live
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        LauncherHost.idle();
        return view;
    }

    /** Delivers an action to the named provider alone, as the system does an explicit broadcast. */
    static void deliver(Application app, ComponentName provider, Intent intent) {
        // Setting the component makes the intent explicit, as the system sends it to that
        // provider.
        intent.setComponent(provider);
        try {
            ((BroadcastReceiver) Class.forName(provider.getClassName()).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            // A provider class that cannot be created this way fails the test.
            throw new AssertionError(e);
        }
        // Runs the work the receiver posted before the caller asserts.
        LauncherHost.idle();
    }
}
