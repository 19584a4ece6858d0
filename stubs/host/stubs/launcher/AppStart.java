/*
 * The app's start: runs the app in Robolectric, its host, the way its users run it. Robolectric
 * creates the Application from the manifest; the weather-app stand-in serves the data file named by
 * the system property weather.data; the launcher stand-in places each widget provider of the
 * manifest (the lock-screen stand-in, stubs.keyguard.KeyguardHost, those whose widget info names the
 * lock screen), delivers the broadcasts a launcher sends, and for each widget prints the texts it shows
 * and writes a PNG of it under target/start/. It asserts nothing.
 * Run: mvn -q test -Dtest=AppStart [-Dweather.data=FILE]
 */
package stubs.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.weatherapp.WeatherAppHost;

import java.io.File;

import stubs.keyguard.KeyguardHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = KeyguardHost.Screen.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("== weather data: " + System.getProperty("weather.data"));
        WeatherAppHost.install(app);
        File out = new File(System.getProperty("buildDir", "target"), "start");
        for (ComponentName provider : LauncherHost.providers(app)) {
            boolean keyguard = KeyguardHost.isKeyguardWidget(app, provider);
            int id = keyguard ? KeyguardHost.place(app, provider) : LauncherHost.place(app, provider);
            View view = keyguard ? KeyguardHost.view(app, id) : LauncherHost.view(app, id);
            System.out.println("== widget " + id + " " + provider.getShortClassName());
            if (view == null) {
                System.out.println("   (no view: the provider sent no RemoteViews)");
                continue;
            }
            System.out.println("   shows: " + LauncherHost.texts(view));
            File png = new File(out, provider.getShortClassName().replaceAll("^\\.", "") + ".png");
            LauncherHost.writePng(view, 1080, 540, png);
            System.out.println("   picture: " + png);
        }
    }
}
