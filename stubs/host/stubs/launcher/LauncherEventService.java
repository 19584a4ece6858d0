/*
 * Stand-in for the launcher's event service (outside this project): the binder service that widget
 * apps bind with action "vivo.intent.component.server.action" in package com.evmerel.launcher2
 * (interface com.evmerel.launcher2.event.IComponentEventProcess). It reads each transaction the app
 * sends (1: add the app's callback; 3 to 10: a widget window's create, new intent, start, resume,
 * pause, stop, destroy and show; 14: a command to the launcher), keeps them in the order received,
 * and calls the app back through the callback binder it was given
 * (com.evmerel.launcher2.event.IComponentEventProcessCallback, codes 1 to 8). kill() plays the
 * launcher process dying. It runs inside Robolectric, which hosts the app.
 */
package stubs.launcher;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

public final class LauncherEventService extends Binder {
    public static final String ACTION = "vivo.intent.component.server.action";
    public static final String PACKAGE = "com.evmerel.launcher2";
    public static final ComponentName COMPONENT = new ComponentName(PACKAGE, PACKAGE + ".ComponentEventService");
    private static final String DESCRIPTOR = "com.evmerel.launcher2.event.IComponentEventProcess";
    private static final String CALLBACK = "com.evmerel.launcher2.event.IComponentEventProcessCallback";

    /** Window lifecycle transactions by code. */
    private static final String[] LIFECYCLE = {null, null, null, "create", "newIntent", "start", "resume", "pause",
            "stop", "destroy", "show"};

    /** One transaction the app sent. */
    public static final class Call {
        public final int code;
        public String packageName;
        public ComponentName activity;
        public int widgetId;
        public ComponentName provider;
        public int command;
        public Bundle extras;

        Call(int code) {
            this.code = code;
        }
    }

    public final List<Call> calls = new ArrayList<>();
    /** The app's callback binder, from its last transaction 1. */
    public IBinder callback;
    private final List<DeathRecipient> recipients = new ArrayList<>();
    private boolean alive = true;

    /**
     * Starts a launcher event service that the app's bindService reaches (a new one each call, as
     * after a launcher restart), and returns it. The launcher is running, so a bind connects at once.
     */
    public static LauncherEventService install(Context context) {
        LauncherEventService service = new LauncherEventService();
        ShadowApplication app = Shadows.shadowOf((Application) context.getApplicationContext());
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE), COMPONENT, service);
        // Android never calls onServiceConnected from inside bindService; it posts the call to the
        // main thread and runs it after bindService returns. With this setting, Robolectric calls
        // it before bindService returns.
        app.setBindServiceCallsOnServiceConnectedDirectly(true);
        return service;
    }

    /** The intent the launcher starts a widget window activity with. */
    public static Intent windowIntent(Context context, Class<?> activity, int widgetId, ComponentName provider) {
        return new Intent(context, activity)
                .putExtra("widgetId", widgetId)
                .putExtra("requestCode", widgetId)
                .putExtra("provider", provider);
    }

    /**
     * Opens a widget of the provider in a window, as the launcher does: places the widget (the
     * system knows the provider) and waits until it shows, then starts the app's window activity
     * with the launcher's extras.
     */
    public static <T extends Activity> T openWindow(Context context, Class<T> activity, ComponentName provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        Shadows.shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
        int widgetId = LauncherHost.place(context, provider);
        LauncherHost.view(context, widgetId);
        T window = Robolectric.buildActivity(activity, windowIntent(context, activity, widgetId, provider)).setup().get();
        LauncherHost.idle();
        return window;
    }

    /** The names of the lifecycle transactions received, in order. */
    public List<String> lifecycle() {
        List<String> names = new ArrayList<>();
        for (Call call : calls) {
            if (call.code != 1 && call.code != 14) {
                names.add(LIFECYCLE[call.code]);
            }
        }
        return names;
    }

    public List<Call> commands() {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.code == 14) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * Binder.linkToDeath on a local Binder is a no-op in Android, because a binder in the caller's
     * own process cannot die. Here each recipient is kept so that kill() can call binderDied on
     * it.
     */
    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        recipients.add(recipient);
    }

    /**
     * The launcher process dies: every linked death recipient is told and every connection bound
     * to the service loses it; later transactions fail.
     */
    public void kill(Context context) {
        alive = false;
        for (DeathRecipient recipient : new ArrayList<>(recipients)) {
            recipient.binderDied();
        }
        ShadowApplication app = Shadows.shadowOf((Application) context.getApplicationContext());
        // Android calls onServiceDisconnected only for connections to services of the process that
        // died. This loop tells every connection the app has bound through Robolectric, whatever
        // service that connection reaches.
        for (ServiceConnection connection : new ArrayList<>(app.getBoundServiceConnections())) {
            connection.onServiceDisconnected(COMPONENT);
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Binder.onTransact answers INTERFACE_TRANSACTION with the descriptor given to
        // attachInterface. This service never calls attachInterface, so it writes the descriptor
        // itself. For the same reason, queryLocalInterface gives null, so the app's calls run
        // through transact and onTransact, as they would across processes.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (!alive) {
            throw new DeadObjectException();
        }
        if (code != 1 && code != 14 && (code < 3 || code > 10)) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Call call = new Call(code);
        if (code == 1) {
            call.packageName = data.readString();
            callback = data.readStrongBinder();
        } else if (code == 14) {
            call.command = data.readInt();
            call.widgetId = data.readInt();
            call.provider = read(data, ComponentName.CREATOR);
            call.extras = read(data, Bundle.CREATOR);
        } else {
            call.activity = read(data, ComponentName.CREATOR);
            call.widgetId = data.readInt();
            call.provider = read(data, ComponentName.CREATOR);
        }
        calls.add(call);
        reply.writeNoException();
        return true;
    }

    private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() != 0 ? creator.createFromParcel(data) : null;
    }

    private static void write(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    // The launcher's calls into the app, through its callback binder.

    /** Code 1: a touch on the widget window; true when the app handled it. */
    public boolean touch(ComponentName provider, int widgetId, MotionEvent event) throws RemoteException {
        Parcel data = start();
        write(data, provider);
        data.writeInt(widgetId);
        write(data, event);
        return call(1, data).readInt() != 0;
    }

    /** Code 2: a key event for the widget window; true when the app handled it. */
    public boolean key(ComponentName provider, int widgetId, KeyEvent event) throws RemoteException {
        Parcel data = start();
        write(data, provider);
        data.writeInt(widgetId);
        write(data, event);
        return call(2, data).readInt() != 0;
    }

    /** Code 3: the widgets' page becomes active or inactive. */
    public void active(int[] widgetIds, boolean active, int type, int priority) throws RemoteException {
        Parcel data = start();
        write(data, null);
        data.writeIntArray(widgetIds);
        data.writeInt(active ? 1 : 0);
        data.writeInt(type);
        data.writeInt(priority);
        call(3, data);
    }

    /** Code 5: the widget's deep shortcuts. */
    public List<String> deepShortcuts(int widgetId, ComponentName provider) throws RemoteException {
        Parcel data = start();
        write(data, null);
        data.writeInt(widgetId);
        write(data, provider);
        Parcel reply = call(5, data);
        reply.readException();
        return reply.createStringArrayList();
    }

    /** Code 6: extra data for the app. */
    public void extraData(Bundle extras) throws RemoteException {
        Parcel data = start();
        write(data, extras);
        call(6, data);
    }

    /** Code 7: a command to the widgets. */
    public void command(int[] widgetIds, Bundle extras) throws RemoteException {
        Parcel data = start();
        write(data, null);
        data.writeIntArray(widgetIds);
        write(data, extras);
        call(7, data);
    }

    /** Code 8: a numbered command to the widgets. */
    public void commandToWidget(int command, int[] widgetIds, Bundle extras) throws RemoteException {
        Parcel data = start();
        data.writeInt(command);
        write(data, null);
        data.writeIntArray(widgetIds);
        write(data, extras);
        call(8, data);
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK);
        return data;
    }

    /** Sends the transaction and returns the reply positioned after the exception header (if any). */
    private Parcel call(int code, Parcel data) throws RemoteException {
        if (callback == null) {
            throw new IllegalStateException("the app has not added its callback");
        }
        Parcel reply = Parcel.obtain();
        callback.transact(code, data, reply, 0);
        data.recycle();
        reply.setDataPosition(0);
        if (code == 1 || code == 2) {
            reply.readException();
        }
        return reply;
    }
}
