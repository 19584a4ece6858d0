package com.evmerel.widget.common;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import f2.AlertController;
import f2.ConnectionListener;

import widget.connector.ProtocolConnector;

/**
 * Base application for widgets. showWindow, updateExtraData and closeWindow are empty hooks for
 * subclasses to override.
 */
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
        // Set in attachBaseContext, which runs before onCreate, so the controller and activities
        // can reach it early.
        mInstance = this;
        AlertController.getInstance().init(mInstance);
        AlertController alertController = AlertController.getInstance();
        // The connector is created only once and linked back to the controller through manager.
        // connect is still called on every attach.
        if ((ProtocolConnector) alertController.protocolConnector == null) {
            ProtocolConnector protocolConnector = new ProtocolConnector();
            alertController.protocolConnector = protocolConnector;
            protocolConnector.manager = alertController;
        }
        ((ProtocolConnector) alertController.protocolConnector).connect(alertController.context);
        ConnectionListener listener = (ConnectionListener) AlertController.getInstance().connectionListener;
        if (listener != null) {
            listener.startListening();
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Null extras are replaced by a new bundle. resId is written into the caller's bundle and
     * overwrites any existing "resId" entry.
     */
    public void requestShowWindow(int widgetId, int resId, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("resId", resId);
        AlertController.getInstance().requestShowWindow(widgetId, extras);
    }

    public void requestShowWindow(int widgetId, Bundle extras) {
        AlertController.getInstance().requestShowWindow(widgetId, extras);
    }

    /**
     * extras is ignored; only widgetId reaches the controller.
     */
    public void requestCloseWindow(int widgetId, Bundle extras) {
        AlertController.getInstance().requestCloseWindow(widgetId);
    }

    public void requestSetExtraData(int widgetId, Bundle data) {
        AlertController.getInstance().requestSetExtraData(widgetId, data);
    }
}
