/*
 * Stand-in for the phone's launcher (outside this project): it places app widgets the way a
 * launcher does (allocates an id on its AppWidgetHost, binds the provider, sends the widget
 * broadcasts) and shows what each widget draws. It runs inside Robolectric, which hosts the app.
 */
package stubs.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LauncherHost {
    public static final int HOST_ID = 1024;
    private static int nextId = 1;

    private LauncherHost() {
    }

    /** The app's widget providers, as a launcher finds them: receivers of APPWIDGET_UPDATE. */
    public static List<ComponentName> providers(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        List<ComponentName> found = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            found.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return found;
    }

    /** Places one widget of the provider: id, bind, ENABLED for the first, then UPDATE. */
    public static int place(Context context, ComponentName provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean first = manager.getAppWidgetIds(provider).length == 0;
        AppWidgetHost host = new AppWidgetHost(context, HOST_ID);
        Shadows.shadowOf(host).setAppWidgetIdToAllocate(nextId++);
        int id = host.allocateAppWidgetId();
        manager.bindAppWidgetIdIfAllowed(id, provider);
        if (first) {
            send(context, provider, AppWidgetManager.ACTION_APPWIDGET_ENABLED, null);
        }
        send(context, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id});
        return id;
    }

    /** Removes a placed widget: DELETED, then DISABLED when it was the provider's last. */
    public static void remove(Context context, ComponentName provider, int id) {
        send(context, provider, AppWidgetManager.ACTION_APPWIDGET_DELETED, new int[] {id});
        new AppWidgetHost(context, HOST_ID).deleteAppWidgetId(id);
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(provider).length == 0) {
            send(context, provider, AppWidgetManager.ACTION_APPWIDGET_DISABLED, null);
        }
    }

    /** Sends a broadcast to the provider as the system does for a launcher, and lets it run. */
    public static void send(Context context, ComponentName provider, String action, int[] ids) {
        Intent intent = new Intent(action).setComponent(provider);
        if (ids != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        }
        context.sendBroadcast(intent);
        idle();
    }

    /** Runs what the app posted: the main looper and the app's background work. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The view the widget's last RemoteViews build, as the launcher shows it; null before any. */
    public static View view(Context context, int id) {
        return Shadows.shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    /** The texts a view shows, depth first, visible ones only. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the view out at the given size and writes what it draws to a PNG. */
    public static void writePng(View view, int width, int height, File file) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
