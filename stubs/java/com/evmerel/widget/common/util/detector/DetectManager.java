// Stand-in for the launcher SDK's performance/fault detector
// (com.evmerel.widget.common.util.detector.DetectManager): it keeps the registered widgets and
// logs what the widgets report and how long the timed animations take.
package com.evmerel.widget.common.util.detector;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DetectManager {
    private static final String TAG = "DetectManager";
    private static final DetectManager INSTANCE = new DetectManager();
    private final Map<Object, DetectParam> detectors = new WeakHashMap<>();
    private final Map<String, Long> frameStarts = new HashMap<>();

    public static DetectManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initDetector(Context context, DetectParam param, Object target) {
        detectors.put(target, param);
    }

    public synchronized void removeDetector(Context context, Object target) {
        detectors.remove(target);
    }

    public void notifyWidgetStateChange(int state, Bundle extras) {
        Log.d(TAG, "widget state " + state);
    }

    public void notifyWidgetColorChange(String color, Bundle extras) {
        Log.d(TAG, "widget color " + color);
    }

    public void notifyCommandToWidgetExtra(int command, Bundle extras) {
        Log.d(TAG, "widget command " + command);
    }

    public void viewDrawDetect(String name, View view, boolean start, Object extra) {
        Log.d(TAG, "draw " + name + " " + (view == null ? null : view.getClass().getSimpleName()));
    }

    public synchronized void frameDetectBegin(String name, boolean start) {
        frameStarts.put(name, SystemClock.uptimeMillis());
    }

    public synchronized void frameDetectEnd(String name) {
        Long begin = frameStarts.remove(name);
        if (begin != null) {
            Log.d(TAG, name + " took " + (SystemClock.uptimeMillis() - begin) + " ms");
        }
    }
}
