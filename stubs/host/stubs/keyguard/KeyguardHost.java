/*
 * Stand-in for the phone's lock screen (outside this project), which hosts the app's lock-screen
 * widgets. It places a widget the way the lock screen does (allocates an id on its AppWidgetHost,
 * binds the provider, sends ENABLED and UPDATE, which reach onUpdate), tells the widgets when the
 * lock screen shows or hides them (APPWIDGET_UPDATE with the int extra "exposure": 0 shown, 1
 * hidden; an update with ids when shown, so they redraw), and shows what each widget sends. The
 * widgets send RemoteViews on the lock screen's own template layouts (negative layout ids -302,
 * -303, -304, -309) that only the lock screen can inflate: the system side (Screen, a Robolectric
 * shadow of AppWidgetManager) hands those to the lock screen instead of inflating them from the
 * app, and KeyguardTemplates builds the template views they are applied to. Tests and the start
 * enable it with @Config(shadows = KeyguardHost.Screen.class).
 */
package stubs.keyguard;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.launcher.LauncherHost;

public final class KeyguardHost {
    public static final int HOST_ID = 2048;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /** The lock screen's widget ids, apart from the launcher's. */
    private static int nextId = 100001;

    private KeyguardHost() {
    }

    /**
     * The system side: RemoteViews on a lock-screen template go to the lock screen; the others go
     * to the launcher's side (LauncherHost.Service). One per
     * AppWidgetManager, so per application: what an earlier application's widgets still send
     * stays with it.
     */
    @Implements(AppWidgetManager.class)
    public static class Screen extends LauncherHost.Service {
        /** The last RemoteViews each lock-screen widget id sent, and how many it has sent. */
        private final Map<Integer, RemoteViews> sent = new ConcurrentHashMap<>();
        private final Map<Integer, Integer> counts = new ConcurrentHashMap<>();
        /** The template views the lock screen shows, per widget id. */
        private final Map<Integer, View> shown = new HashMap<>();
        /** The PendingIntent the last click on a lock-screen widget sent. */
        private PendingIntent lastClick;

        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            if (views != null && views.getLayoutId() < 0) {
                synchronized (sent) {
                    sent.put(appWidgetId, views);
                    counts.merge(appWidgetId, 1, Integer::sum);
                    sent.notifyAll();
                }
                return;
            }
            super.updateAppWidget(appWidgetId, views);
        }
    }

    private static Screen screen(Context context) {
        return Shadow.extract(AppWidgetManager.getInstance(context));
    }

    /** Whether the provider's widget info names the lock screen among its categories. */
    public static boolean isKeyguardWidget(Context context, ComponentName provider) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            int xml = meta == null ? 0 : meta.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            if (xml == 0) {
                return false;
            }
            try (XmlResourceParser parser = context.getResources().getXml(xml)) {
                while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlResourceParser.START_TAG && "appwidget-provider".equals(parser.getName())) {
                        int category = parser.getAttributeIntValue(ANDROID_NS, "widgetCategory",
                                AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN);
                        return (category & AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) != 0;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** Places one widget of the provider: id, bind, ENABLED for the first, then UPDATE. */
    public static int place(Context context, ComponentName provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean first = manager.getAppWidgetIds(provider).length == 0;
        AppWidgetHost host = new AppWidgetHost(context, HOST_ID);
        Shadows.shadowOf(host).setAppWidgetIdToAllocate(nextId++);
        int id = host.allocateAppWidgetId();
        manager.bindAppWidgetIdIfAllowed(id, provider);
        int before = count(context, id);
        if (first) {
            send(context, provider, AppWidgetManager.ACTION_APPWIDGET_ENABLED, null, -1);
        }
        send(context, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, new int[] {id}, -1);
        awaitUpdate(context, id, before);
        return id;
    }

    /**
     * The lock screen shows (exposed) or hides its widgets of the provider. Shown, the update
     * carries the ids, so the widgets redraw; this waits for their new RemoteViews.
     */
    public static void expose(Context context, ComponentName provider, boolean exposed) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
        int before = ids.length == 0 ? 0 : count(context, ids[0]);
        send(context, provider, AppWidgetManager.ACTION_APPWIDGET_UPDATE, exposed ? ids : null, exposed ? 0 : 1);
        if (exposed && ids.length > 0) {
            awaitUpdate(context, ids[0], before);
        }
    }

    /**
     * Sends a broadcast to the provider as the system does for the lock screen: to that receiver
     * alone (Robolectric's sendBroadcast hands an explicit intent to every receiver of its action).
     */
    public static void send(Context context, ComponentName provider, String action, int[] ids, int exposure) {
        Intent intent = new Intent(action).setComponent(provider);
        if (ids != null && ids.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        }
        if (exposure >= 0) {
            intent.putExtra("exposure", exposure);
        }
        Application app = (Application) context.getApplicationContext();
        for (BroadcastReceiver receiver : Shadows.shadowOf(app).getReceiversForIntent(intent)) {
            if (receiver.getClass().getName().equals(provider.getClassName())) {
                receiver.onReceive(context, intent);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** How many RemoteViews the widget has sent so far. */
    public static int count(Context context, int appWidgetId) {
        return screen(context).counts.getOrDefault(appWidgetId, 0);
    }

    /** Waits (at most 10 s) until the widget has sent more than `before` RemoteViews. */
    public static void awaitUpdate(Context context, int appWidgetId, int before) {
        Screen screen = screen(context);
        long end = System.currentTimeMillis() + 10000;
        synchronized (screen.sent) {
            while (count(context, appWidgetId) <= before && System.currentTimeMillis() < end) {
                try {
                    screen.sent.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** The RemoteViews the widget sent last; null before any. */
    public static RemoteViews remoteViews(Context context, int appWidgetId) {
        return screen(context).sent.get(appWidgetId);
    }

    /**
     * The template view the lock screen shows for the widget: built from the template layout of
     * its last RemoteViews and reapplied on each later one with the same layout, as a host does.
     */
    public static View view(Context context, int appWidgetId) {
        Screen screen = screen(context);
        RemoteViews views = screen.sent.get(appWidgetId);
        if (views == null) {
            return null;
        }
        View view = screen.shown.get(appWidgetId);
        if (view == null || !Integer.valueOf(views.getLayoutId()).equals(view.getTag())) {
            view = KeyguardTemplates.create(context, views.getLayoutId());
            screen.shown.put(appWidgetId, view);
        }
        views.reapply(context, view, (clicked, pendingIntent, response) -> {
            screen.lastClick = pendingIntent;
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                return false;
            }
            return true;
        });
        return view;
    }

    /** The PendingIntent the last click on a lock-screen widget sent; null before any. */
    public static PendingIntent lastClick(Context context) {
        return screen(context).lastClick;
    }
}
