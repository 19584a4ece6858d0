/*
 * Shows a widget's content in an undimmed activity window, with transparent system bars and a
 * layout inflated from a resource id carried in the launch intent. onCreate checks the intent
 * extras and inflates the content. onAttachedToWindow then registers the activity with SDKManager
 * and hands rootLayout and the extras to the application's showWindow hook, at most once per
 * instance. onDestroy undoes both steps, and key and motion events are re-posted to the UI thread
 * wrapped in WidgetEventRunnable.
 */
package com.evmerel.widget.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmerel.widget.common.util.VivoLog;
import com.vivo.widgetweather.view.WidgetEventRunnable;

import sdk.SDKManager;

import java.util.ArrayList;

import util.BezierPathFactory;

/**
 * Full-screen activity that hosts a widget's window. While it is shown it is listed in
 * SDKManager's fullScreenActivities, and it removes itself from that list on destroy.
 */
public final class FullScreenActivity extends Activity {
    public static final String TAG = "FullScreenActivity";
    public FrameLayout rootLayout;
    public View child;
    /**
     * Layout resource inflated into rootLayout; it stays 0 when the intent has no resId extra.
     */
    public int resId;
    public int widgetId;
    public ComponentName provider;
    /**
     * Every intent extra, kept so the same Bundle reaches both showWindow and closeWindow; it
     * stays null if onCreate finished before reading them.
     */
    public Bundle launchExtras;
    public int getWidgetId() {
        return widgetId;
    }

    /**
     * Guards registration so a repeated onAttachedToWindow neither adds this activity to the list
     * twice nor calls showWindow twice; cleared in onCreate and onDestroy.
     */
    public boolean windowShown = false;

    /**
     * Returns true at once, before the event is handled; the runnable runs later on the main
     * thread, and remoteName and requestId are not consulted.
     */
    public boolean dispatchKeyEvent(ComponentName remoteName, int requestId, KeyEvent event) {
        // Hand the event over to this activity on the UI thread
        runOnUiThread(new WidgetEventRunnable(this, event, 7));
        return true;
    }

    public boolean dispatchMotionEvent(ComponentName remoteName, int requestId, MotionEvent event) {
        // Hand the event over to this activity on the UI thread
        runOnUiThread(new WidgetEventRunnable(this, event, 6));
        return true;
    }

    @Override //android.app.Activity
    public void onAttachedToWindow() {
        VivoLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        if (!windowShown) {
            SDKManager alertController = SDKManager.getInstance();
            ArrayList<FullScreenActivity> activities = (ArrayList<FullScreenActivity>) alertController.fullScreenActivities;
            // The size is logged before the add, so it counts only the full-screen activities
            // already listed.
            VivoLog.d("SDKManager", "showWindow " + getWidgetId() + ";" + activities.size());
            activities.add(this);
            VivoWidgetApplication application = VivoWidgetApplication.mInstance;
            if (application != null) {
                // The base showWindow is empty, so what happens here depends on the application
                // subclass.
                application.showWindow(rootLayout, launchExtras);
            }
            windowShown = true;
        }
    }

    @Override //android.app.Activity
    public void onStop() {
        VivoLog.d(TAG, "onStop");
        super.onStop();
    }

    @Override //android.app.Activity
    public void onStart() {
        VivoLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override //android.app.Activity
    public void onResume() {
        VivoLog.d(TAG, "onResume");
        super.onResume();
    }

    @Override //android.app.Activity
    public void onRestart() {
        VivoLog.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override //android.app.Activity
    public void onPause() {
        VivoLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Done before setContentView, which the platform requires for requestWindowFeature.
        requestWindowFeature(1);
        Window window = getWindow();
        WindowManager.LayoutParams wp = window.getAttributes();
        // dimAmount 0 leaves what is behind undimmed, FLAG_NOT_TOUCH_MODAL lets touches outside
        // the window reach windows behind it, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // the transparent bar colors below to take effect.
        wp.dimAmount = 0f;
        wp.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        super.onCreate(savedInstanceState);
        int colorTransparent = getResources().getColor(android.R.color.transparent, getTheme());
        window.setNavigationBarColor(colorTransparent);
        window.setStatusBarColor(colorTransparent);
        VivoLog.d(TAG, "statusBarColor " + colorTransparent + ";navigationBarColor " + colorTransparent);

        setContentView(R.layout.layout);
        Intent intent = getIntent();
        windowShown = false;
        rootLayout = findViewById(R.id.root_layout);
        BezierPathFactory.setViewNightMode(rootLayout, 0);

        try {
            // Both widgetId and provider must be present; missing extras or either key closes the
            // activity before anything is inflated.
            if (intent == null || intent.getExtras() == null) {
                finish();
                return;
            }
            Bundle bundle = intent.getExtras();
            if (!bundle.containsKey("widgetId") || !bundle.containsKey("provider")) {
                finish();
                return;
            }
            widgetId = intent.getIntExtra("widgetId", 0);
            provider = intent.getParcelableExtra("provider");
            launchExtras = intent.getExtras();

            if (intent.hasExtra("resId")) {
                // The MIN_VALUE default is never used because hasExtra was checked; with
                // attachToRoot true, inflate returns rootLayout itself, so child refers to the
                // root, not the inflated view.
                resId = intent.getIntExtra("resId", Integer.MIN_VALUE);
                child = LayoutInflater.from(this).inflate(resId, rootLayout, true);
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "onCreate error", e);
            finish();
            return;
        }
        VivoLog.d(TAG, "onCreate resId " + resId + ";child is " + child);
    }

    @Override //android.app.Activity
    public void onNewIntent(Intent intent) {
        VivoLog.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override //android.app.Activity
    public void onDetachedFromWindow() {
        VivoLog.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override //android.app.Activity
    public void onDestroy() {
        VivoLog.d(TAG, "onDestroy");
        super.onDestroy();
        // Removal is harmless for an activity that never registered, and closeWindow still runs,
        // possibly with null extras.
        SDKManager alertController = SDKManager.getInstance();
        ((ArrayList) alertController.fullScreenActivities).remove(this);
        VivoWidgetApplication application = VivoWidgetApplication.mInstance;
        if (application != null) {
            application.closeWindow(launchExtras);
        }
        windowShown = false;
    }
}
