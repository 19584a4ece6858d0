/*
 * A process-wide singleton that starts empty; init fills in the application context, the
 * AppWidgetManager and a ComponentWidgetHost. Window requests go through sendWindowCommand, which
 * looks up the widget's provider and either sends at once over protocolConnector or, while there
 * is no remote, parks a CommandSender. The activity lists are searched linearly by widget id and
 * an optional provider, and the first match is returned.
 */
package sdk;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.widget.common.FullScreenActivity;
import com.evmerel.widget.common.VivoComponentActivity;
import com.evmerel.widget.common.util.VivoLog;

import widget.connector.LauncherConnector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

/**
 * The widget SDK's state in the app process: the link to the launcher, the widget window
 * activities that are open, the app widget host they use, and the work waiting for the link.
 */
public final class SDKManager {
    /** Command ids of the window requests sent to the launcher. */
    public static final int CMD_SHOW_WINDOW = 35;
    public static final int CMD_CLOSE_WINDOW = 36;
    public static final int CMD_SET_EXTRA_DATA = 37;
    /**
     * The host id given to the ComponentWidgetHost that init creates.
     */
    public static final int HOST_ID = 1100;

    /**
     * volatile so that double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile SDKManager instance;
    public Context context;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread created
     * the manager.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LauncherConnector protocolConnector;
    public ConnectionListener connectionListener;
    public final ArrayList<VivoComponentActivity> componentActivities = new ArrayList<>();
    public final ArrayList<FullScreenActivity> fullScreenActivities = new ArrayList<>();
    /** Run, latest first, once the launcher connection is up; cleared when it drops. */
    public Stack<WeakReference<Runnable>> pendingRunnables;
    public ComponentWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;

    public static SDKManager getInstance() {
        if (instance == null) {
            synchronized (SDKManager.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (instance == null) {
                    instance = new SDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call takes effect.
     */
    public void init(Context context) {
        // A null context returns before anything is set, so a later call with a real context can
        // still initialise the manager.
        if (this.context != null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Prefers the application context so the long-lived singleton holds no activity; it falls
        // back to the given context if getApplicationContext returns null.
        this.context = appContext != null ? appContext : context;
        appWidgetManager = AppWidgetManager.getInstance(this.context);
        appWidgetHost = new ComponentWidgetHost(this.context, HOST_ID);
    }

    public boolean isConnected() {
        // Connected needs both a connector and its remote; a connector without a remote counts as
        // disconnected.
        return protocolConnector != null && protocolConnector.remote != null;
    }

    public VivoComponentActivity findActivityById(int widgetId) {
        // Linear scan in insertion order, so with duplicate ids the activity added first wins.
        for (VivoComponentActivity activity : componentActivities) {
            if (activity.getWidgetId() == widgetId) {
                return activity;
            }
        }
        return null;
    }

    /**
     * A null provider matches on the widget id alone.
     */
    public VivoComponentActivity findComponentActivity(int widgetId, ComponentName provider) {
        for (VivoComponentActivity activity : componentActivities) {
            // The provider is compared with equals, so a different ComponentName instance with the
            // same package and class still matches.
            if (activity.getWidgetId() == widgetId && (provider == null || provider.equals(activity.getProvider()))) {
                return activity;
            }
        }
        return null;
    }

    public FullScreenActivity findFullScreenActivity(int widgetId, ComponentName provider) {
        for (FullScreenActivity activity : fullScreenActivities) {
            if (activity.getWidgetId() == widgetId && (provider == null || provider.equals(activity.provider))) {
                return activity;
            }
        }
        return null;
    }

    public void requestShowWindow(int widgetId, Bundle extras) {
        sendWindowCommand(CMD_SHOW_WINDOW, widgetId, extras);
    }

    public void requestCloseWindow(int widgetId) {
        sendWindowCommand(CMD_CLOSE_WINDOW, widgetId, null);
    }

    public void requestSetExtraData(int widgetId, Bundle data) {
        sendWindowCommand(CMD_SET_EXTRA_DATA, widgetId, data);
    }

    /**
     * Sends the command for the widget's provider; while the launcher is not connected it waits in
     * pendingRunnables.
     */
    private void sendWindowCommand(int command, int widgetId, Bundle extras) {
        ComponentName provider = null;
        if (appWidgetManager != null) {
            // The provider comes from the system's record for the id; an unknown id, or an
            // uninitialised manager, leaves it null and the command is still sent.
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
            provider = info != null ? info.provider : null;
        }
        VivoLog.d("SDKManager", "sendWindowCommand " + command + " widgetId " + widgetId + " connect " + isConnected());
        // Built before the connection check so the same object serves both the direct path and the
        // queued path.
        CommandSender sender = new CommandSender(this, command, widgetId, provider, extras);
        if (isConnected()) {
            // Sent on the calling thread, not through the handler.
            sender.run();
        } else {
            if (pendingRunnables == null) {
                // The stack is created lazily, on the first command that has to wait.
                pendingRunnables = new Stack<>();
            }
            // Adding the sender to the strong list comes first, because the weak reference alone
            // would let the sender be collected before the connection comes up.
            pendingTasks.add(sender);
            pendingRunnables.push(new WeakReference<>(sender));
        }
    }

    /** Keeps queued senders reachable until they have run. */
    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Captures the command, id, provider and extras when it is queued, so a later run sends the
     * values as they were at the time of the request.
     */
    private static final class CommandSender implements Runnable {
        private final SDKManager manager;
        private final int command;
        private final int widgetId;
        private final ComponentName provider;
        private final Bundle extras;

        CommandSender(SDKManager manager, int command, int widgetId, ComponentName provider, Bundle extras) {
            this.manager = manager;
            this.command = command;
            this.widgetId = widgetId;
            this.provider = provider;
            this.extras = extras;
        }

        @Override
        public void run() {
            // Removes itself first, so the strong list drops it on every run; a run with no
            // connector loses the command.
            manager.pendingTasks.remove(this);
            // Only the connector is checked here; its remote is not rechecked.
            if (manager.protocolConnector != null) {
                manager.protocolConnector.sendCommandToLauncher(command, widgetId, provider, extras);
            }
        }
    }
}
