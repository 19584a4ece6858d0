/*
 * Keeps the process-wide application instance and connects SDKManager to the launcher as early as
 * attachBaseContext, then forwards window and extra-data requests to SDKManager. showWindow,
 * updateExtraData and closeWindow are empty hooks for subclasses.
 */
package com.evmerel.widget.common;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import sdk.ConnectionListener;
import sdk.SDKManager;

import widget.connector.LauncherConnector;

public class VivoWidgetApplication extends Application {
    public static VivoWidgetApplication mInstance;
    public void showWindow(ViewGroup content, Bundle extras) {};
    public void updateExtraData(Bundle extraData) {};
    public void closeWindow(Bundle extras) {};

    public static VivoWidgetApplication getInstance() {
        return mInstance;
    }

    @Override // android.app.Application
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so SDKManager.init and FullScreenActivity can reach the instance before
        // onCreate runs.
        mInstance = this;
        SDKManager.getInstance().init(mInstance);
        SDKManager alertController = SDKManager.getInstance();
        // The connector is created only when absent, with a back reference to SDKManager, but
        // bindService runs on every attach.
        if ((LauncherConnector) alertController.protocolConnector == null) {
            LauncherConnector protocolConnector = new LauncherConnector();
            alertController.protocolConnector = protocolConnector;
            protocolConnector.connection = alertController;
        }
        ((LauncherConnector) alertController.protocolConnector).bindService(alertController.context);
        ConnectionListener listener = (ConnectionListener) SDKManager.getInstance().connectionListener;
        if (listener != null) {
            listener.startListening();
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
    }

    public void requestShowWindow(int widgetId, int resId, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        // Stored under the same key FullScreenActivity reads to choose its layout; null extras get
        // a fresh Bundle so the id is not dropped.
        extras.putInt("resId", resId);
        SDKManager.getInstance().requestShowWindow(widgetId, extras);
    }

    public void requestShowWindow(int widgetId, Bundle extras) {
        SDKManager.getInstance().requestShowWindow(widgetId, extras);
    }

    /**
     * Only widgetId is forwarded; extras is ignored.
     */
    public void requestCloseWindow(int widgetId, Bundle extras) {
        SDKManager.getInstance().requestCloseWindow(widgetId);
    }

    public void requestSetExtraData(int widgetId, Bundle data) {
        SDKManager.getInstance().requestSetExtraData(widgetId, data);
    }
}
