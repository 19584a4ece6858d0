/*
 * Stand-in for the phone's launcher (outside this project): it places app widgets the way a
 * launcher does (allocates an id on its AppWidgetHost, binds the provider, sends the widget
 * broadcasts) and shows what each widget draws. It runs inside Robolectric, which hosts the app.
 * Service and Host (Robolectric shadows of AppWidgetManager and AppWidgetHost) play the system's
 * part for the launcher: each RemoteViews is applied on the main looper, as a launcher does, and
 * handed to every view an AppWidgetHost created for its id (the widget windows' ComponentWidgetHost
 * too). Tests and the start enable them with @Config(shadows = {LauncherHost.Service.class,
 * LauncherHost.Host.class}) (KeyguardHost.Screen extends Service).
 */
package stubs.launcher;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evmerel.widget.common.IVivoWidgetBase;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LauncherHost {
    public static final int HOST_ID = 1024;
    /** A launcher cell in dp: 4 of them span a 360 dp wide phone screen less its margins. */
    public static final int CELL_WIDTH = 86;
    public static final int CELL_HEIGHT = 88;
    private static int nextId = 1;

    private LauncherHost() {
    }

    /**
     * The system's widget service: applies each RemoteViews on the main looper (the app sends them
     * from its background pool), to the view Robolectric keeps for the launcher and to the views
     * the hosts created for the id. One per AppWidgetManager, so per application.
     */
    @Implements(AppWidgetManager.class)
    public static class Service extends ShadowAppWidgetManager {
        private final Map<Integer, RemoteViews> sent = new HashMap<>();
        private final Map<Integer, List<AppWidgetHostView>> hostViews = new HashMap<>();

        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            // On Android, updateAppWidget may be called from any thread and hands the views to the
            // system service before it returns. Here, a call off the main thread returns before
            // anything is stored. The update is recorded, and shown by getViewFor, only once the
            // main looper runs, as idle() makes it do.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(appWidgetId, views));
                return;
            }
            super.updateAppWidget(appWidgetId, views);
            RemoteViews before = sent.put(appWidgetId, views);
            for (AppWidgetHostView view : hostViews.getOrDefault(appWidgetId, new ArrayList<>())) {
                apply(view, before, views);
            }
        }
    }

    /** A host's createView: the view is given the widget's last RemoteViews and takes the later ones. */
    @Implements(AppWidgetHost.class)
    public static class Host extends ShadowAppWidgetHost {
        @Implementation
        @Override
        protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
            AppWidgetHostView view = super.createView(context, appWidgetId, info);
            Service service = Shadow.extract(AppWidgetManager.getInstance(context));
            service.hostViews.computeIfAbsent(appWidgetId, k -> new ArrayList<>()).add(view);
            apply(view, null, service.sent.get(appWidgetId));
            return view;
        }
    }

    /** As AppWidgetHostView does: reapplied to its widget view for the same layout, else a new one. */
    private static void apply(AppWidgetHostView host, RemoteViews before, RemoteViews views) {
        // For null RemoteViews, AppWidgetHostView shows its default view the first time. Here, the
        // host view is left as it was.
        if (views == null) {
            return;
        }
        // AppWidgetHostView compares the new layout id with the one it last applied. If reapply
        // throws, it falls back to a full apply, and it shows its error view when that fails too.
        // Here, the test is against the last RemoteViews sent, and an exception from reapply or
        // apply propagates to the caller.
        if (before != null && before.getLayoutId() == views.getLayoutId() && host.getChildCount() > 0) {
            views.reapply(host.getContext(), host.getChildAt(0));
        } else {
            host.removeAllViews();
            host.addView(views.apply(host.getContext(), host));
        }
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

    /**
     * The size in pixels the launcher of a phone gives a widget of the provider: the cells its
     * appwidget-provider meta-data's minimum size takes (n cells for a minimum up to 70n - 30 dp; 2 x 2
     * without), each cell CELL_WIDTH x CELL_HEIGHT dp (a 4-column grid on a 360 dp wide screen), at
     * the density the app runs at (the start runs at xxhdpi, 480 dpi).
     */
    public static int[] cellSize(Context context, ComponentName provider) {
        float density = context.getResources().getDisplayMetrics().density;
        float[] min = {110 * density, 110 * density};
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
            int xml = info.metaData == null ? 0 : info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            if (xml != 0) {
                XmlResourceParser parser = context.getResources().getXml(xml);
                while (parser.next() != XmlResourceParser.START_TAG) {
                    // skip to the appwidget-provider element
                }
                TypedArray a = context.obtainStyledAttributes(parser,
                        new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
                min = new float[] {a.getDimension(0, min[0]), a.getDimension(1, min[1])};
                a.recycle();
            }
        } catch (PackageManager.NameNotFoundException | org.xmlpull.v1.XmlPullParserException | IOException e) {
            // no meta-data: 2 x 2 cells
        }
        int columns = (int) Math.ceil((min[0] / density + 30) / 70);
        int rows = (int) Math.ceil((min[1] / density + 30) / 70);
        return new int[] {Math.round(columns * CELL_WIDTH * density), Math.round(rows * CELL_HEIGHT * density)};
    }

    /** Places one widget of the provider: id, bind, ENABLED for the first, then UPDATE. */
    public static int place(Context context, ComponentName provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean first = manager.getAppWidgetIds(provider).length == 0;
        AppWidgetHost host = new AppWidgetHost(context, HOST_ID);
        // The system's widget service picks ids for the whole device. Here, each place takes the
        // next value of a static counter that starts at 1, shared by every provider.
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
        // The system's widget service unbinds the id; Robolectric's AppWidgetManager keeps its
        // bindings in widgetInfos, which nothing else clears.
        java.util.Map<?, ?> bound = org.robolectric.util.ReflectionHelpers.getField(
                Shadows.shadowOf(AppWidgetManager.getInstance(context)), "widgetInfos");
        bound.remove(id);
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(provider).length == 0) {
            send(context, provider, AppWidgetManager.ACTION_APPWIDGET_DISABLED, null);
        }
    }

    /**
     * Sends a broadcast to the provider as the system does for a launcher, and lets it run: to that
     * receiver alone (Robolectric's sendBroadcast hands an explicit intent to every receiver of its
     * action, so each provider would take the others' widget ids).
     */
    public static void send(Context context, ComponentName provider, String action, int[] ids) {
        Intent intent = new Intent(action).setComponent(provider);
        if (ids != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        }
        Application app = (Application) context.getApplicationContext();
        boolean delivered = false;
        for (BroadcastReceiver receiver : Shadows.shadowOf(app).getReceiversForIntent(intent)) {
            if (receiver.getClass().getName().equals(provider.getClassName())) {
                // Android sets a PendingResult on the receiver before calling onReceive, so
                // goAsync gives one. A receiver called directly here has none, and its goAsync
                // returns null.
                receiver.onReceive(context, intent);
                delivered = true;
            }
        }
        if (!delivered) {
            // The system delivers its explicit widget broadcasts (ENABLED, DELETED, DISABLED) to
            // the provider whatever actions its manifest filter lists: a new receiver instance.
            try {
                ((BroadcastReceiver) Class.forName(provider.getClassName()).getDeclaredConstructor().newInstance())
                        .onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot deliver " + action + " to " + provider, e);
            }
        }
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

    /**
     * The view the widget's last RemoteViews build, as the launcher shows it; null when none came
     * within five seconds (the app updates its widgets from a background pool).
     */
    public static View view(Context context, int id) {
        for (int i = 0; i < 20; i++) {
            View view = Shadows.shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
            if (view != null) {
                return view;
            }
            idle();
        }
        return null;
    }

    /**
     * Tells the widget views that the launcher shows them, as the launcher does for the views of its
     * widgets that take its calls: updateWidgetId, then state 10 (active).
     */
    public static void activate(View view, int id) {
        if (view instanceof IVivoWidgetBase) {
            ((IVivoWidgetBase) view).updateWidgetId(id);
            ((IVivoWidgetBase) view).onWidgetStateChange(10, new Bundle());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                activate(group.getChildAt(i), id);
            }
        }
        idle();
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

    /**
     * Puts the view on the workspace at the given size, as the launcher shows it: in a window (text
     * views align their text only once attached), measured and laid out.
     */
    public static void show(View view, int width, int height) {
        if (view.getParent() == null && !view.isAttachedToWindow()) {
            android.app.Activity workspace = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
            android.widget.FrameLayout cell = new android.widget.FrameLayout(workspace);
            cell.addView(view, new android.widget.FrameLayout.LayoutParams(width, height));
            workspace.setContentView(cell);
            idle();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Shows the view at the given size (see show) and writes what it draws to a PNG. */
    public static void writePng(View view, int width, int height, File file) throws IOException {
        show(view, width, height);
        // what the screen shows a second later: the widget's posted work and animations have run
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
