/*
 * Stand-in for the phone's telemetry SDK (com.vivo.vcodetransbase.EventTransfer), which
 * EventTransferProxy loads by name and EventTransferForwarder calls. It has no server here: each
 * event is accepted and written to the log (tag EventTransfer); nothing is stored or sent.
 */
package com.vivo.vcodetransbase;

import android.util.Log;

import java.util.Map;

public class EventTransfer {
    private static final EventTransfer sInstance = new EventTransfer();

    public static EventTransfer getInstance() {
        return sInstance;
    }

    public void singleEvent(String appId, String eventId, long durationMs, long flowByte, Map params) {
        Log.i("EventTransfer", "singleEvent " + appId + " " + eventId + " " + durationMs + " " + flowByte + " " + params);
    }

    public void traceEvent(String appId, String token, Map eventParams, Map tagParams) {
        Log.i("EventTransfer", "traceEvent " + appId + " " + token + " " + eventParams + " " + tagParams);
    }

    public void dataEvent(String url, String appId, String token, byte[] data, int priority) {
        Log.i("EventTransfer", "dataEvent " + url + " " + appId + " " + token + " " + (data == null ? 0 : data.length) + " bytes " + priority);
    }
}
