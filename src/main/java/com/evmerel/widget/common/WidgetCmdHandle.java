/*
 * Bridges a widget and its launcher for window and picture-in-picture requests, and relays results
 * to one registered Callback. Window requests go straight to SDKManager. Each pip request has two
 * routes. Given a View, the enclosing AppWidgetHostView's onCommandToLauncherExtra is called by
 * reflection and the Callback learns the outcome at once. Given only a widget id, the command goes
 * through LauncherConnector for every registered VivoComponentActivity with that id, and no
 * callback fires here.
 */
package com.evmerel.widget.common;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evmerel.widget.common.util.VivoLog;
import com.evmerel.widget.common.util.VivoUtils;

import app.logger.VivoBlurFontUtils;
import sdk.SDKManager;

import widget.connector.LauncherConnector;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class WidgetCmdHandle {
    public static WidgetCmdHandle mInstance;
    /**
     * Single listener; while null, every forwarding method below does nothing.
     */
    public Callback mCallback;

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface Callback {

        default void showWindow(ViewGroup contentView, Bundle extras) {
        }

        default void updateExtraData(Bundle extraData) {
        }

        default void closeWindow(Bundle extras) {
        }

        default void onAllowEnterPip(boolean success, int widgetId, Bundle data) {
        }

        default void onExpandPip(boolean success, int widgetId, Bundle data) {
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void showWindow(ViewGroup content, Bundle extras) {
        if (mCallback != null) {
            mCallback.showWindow(content, extras);
        }
    }

    public void updateExtraData(Bundle extraData) {
        if (mCallback != null) {
            mCallback.updateExtraData(extraData);
        }
    }

    public void closeWindow(Bundle extras) {
        if (mCallback != null) {
            mCallback.closeWindow(extras);
        }
    }

    public void onAllowEnterPip(boolean success, int widgetId, Bundle data) {
        if (mCallback != null) {
            mCallback.onAllowEnterPip(success, widgetId, data);
        }
    }

    public void onExpandPip(boolean success, int widgetId, Bundle data) {
        if (mCallback != null) {
            mCallback.onExpandPip(success, widgetId, data);
        }
    }

    /**
     * Lazy creation under the class lock keeps two threads from building separate instances; the
     * field read on return sits outside the lock.
     */
    public static WidgetCmdHandle getInstance() {
        synchronized (WidgetCmdHandle.class) {
            if (mInstance == null) {
                mInstance = new WidgetCmdHandle();
            }
        }
        return mInstance;
    }

    private Bundle invokeCmdToLauncher(AppWidgetHostView appWidgetHostView, int id, int widgetId, Bundle data) {
        // Starts as failure, so a missing host view, a missing method or a thrown exception each
        // return result=false.
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        if (appWidgetHostView != null) {
            // The launcher's host view exposes this command hook only through reflection
            Method sUpdateRemoteViews = VivoBlurFontUtils.findMethodInHierarchy(appWidgetHostView.getClass(), "onCommandToLauncherExtra", new Class[]{Integer.TYPE, Bundle.class});
            if (sUpdateRemoteViews != null) {
                try {
                    Bundle obtainBundle = new Bundle();
                    obtainBundle.putInt("widgetId", widgetId);
                    // widgetId is written first, so a widgetId key inside data overrides it.
                    obtainBundle.putAll(data);
                    sUpdateRemoteViews.invoke(appWidgetHostView, id, obtainBundle);
                    result.putBoolean("result", true);
                    // Example: widgetId 5 and data {x=1} invoke the method with (32, {widgetId=5,
                    // x=1}) and return {result=true, x=1}.
                    result.putAll(data);
                } catch (Exception e) {
                    VivoLog.d("WidgetCmdHandle", "invokeCmdToLauncher error " + e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * Same as VivoWidgetApplication.requestShowWindow: resId is added to extras, and a Bundle is
     * created when extras is null.
     */
    public void requestShowWindow(int widgetId, int resId, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("resId", resId);
        SDKManager.getInstance().requestShowWindow(widgetId, extras);
    }

    public void requestShowWindow(int widgetId, Bundle extras) {
        SDKManager.getInstance().requestShowWindow(widgetId, extras);
    }

    public void requestCloseWindow(int widgetId, Bundle extras) {
        SDKManager.getInstance().requestCloseWindow(widgetId);
    }

    public void requestSetExtraData(int widgetId, Bundle data) {
        SDKManager.getInstance().requestSetExtraData(widgetId, data);
    }

    public void requestAllowEnterPip(View view, int widgetId, Bundle data) {
        AppWidgetHostView appWidgetHostView = VivoUtils.getLauncherAppWidgetHostView(view);
        Bundle result = invokeCmdToLauncher(appWidgetHostView, 32, widgetId, data);
        // The callback runs on every call, reporting false when no host view or method was found.
        onAllowEnterPip(result.getBoolean("result", false), widgetId, data);
    }

    public void requestExpandPip(View view, int widgetId, Bundle data) {
        AppWidgetHostView appWidgetHostView = VivoUtils.getLauncherAppWidgetHostView(view);
        Bundle result = invokeCmdToLauncher(appWidgetHostView, 34, widgetId, data);
        onExpandPip(result.getBoolean("result", false), widgetId, data);
    }

    public void requestAllowEnterPip(int widgetId, Bundle data) {
        SDKManager alertController = SDKManager.getInstance();
        // isConnected is only logged; the command is sent whenever a connector object exists.
        VivoLog.d("SDKManager", "requestAllowPipMode protocolConnector connect " + alertController.isConnected());
        if (alertController.protocolConnector != null) {
            ArrayList<VivoComponentActivity> activities = (ArrayList<VivoComponentActivity>) alertController.componentActivities;
            if (activities != null) {
                // Each activity whose widgetId matches sends its own command, so two registered
                // activities with the same id produce two sends.
                for (VivoComponentActivity activity : activities) {
                    if (activity.getWidgetId() == widgetId) {
                        ((LauncherConnector) alertController.protocolConnector).sendCommandToLauncher(32, widgetId, activity.getProvider(), data);
                    }
                }
            }
        }
    }

    /**
     * Same route as the id-based requestAllowEnterPip, but with command 34 instead of 32.
     */
    public void requestExpandPip(int widgetId, Bundle data) {
        SDKManager alertController = SDKManager.getInstance();
        VivoLog.d("SDKManager", "requestExpandPip protocolConnector connect " + alertController.isConnected());
        if (alertController.protocolConnector != null) {
            ArrayList<VivoComponentActivity> activities = (ArrayList<VivoComponentActivity>) alertController.componentActivities;
            if (activities != null) {
                for (VivoComponentActivity activity : activities) {
                    if (activity.getWidgetId() == widgetId) {
                        ((LauncherConnector) alertController.protocolConnector).sendCommandToLauncher(34, widgetId, activity.getProvider(), data);
                    }
                }
            }
        }
    }
}
