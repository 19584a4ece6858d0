/*
 * Builds one fault-report record as ContentValues and queues it for recording on a background
 * thread. The constructor fills the event id, version, a fixed level of 3 and the trouble flag.
 * The setters add subtype, reason and indexed data under format rules, and report checks the
 * required keys before sending a copy to a RecordHandler. One HandlerThread and handler are
 * created lazily and shared by all events.
 */
package faultreport;

import android.content.ContentValues;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.logger.EffectUtils;
import app.text.StringHelper;

public final class FfpmEvent {
    private static final String TAG = "FFPM";
    public static volatile HandlerThread sHandlerThread;
    public static volatile RecordHandler sRecordHandler;
    public final int eventId;
    public final ContentValues values = new ContentValues();

    public FfpmEvent(int i, int i2, String str) {
        eventId = i;
        // An empty version is only logged, leaving the key absent, so report later refuses to
        // send.
        if (TextUtils.isEmpty(str)) {
            EffectUtils.logError(TAG, "Error. Your app version should not be empty !");
        } else {
            values.put("version", str);
        }
        values.put("level", Integer.valueOf(3));
        // Only 0 and 1 are stored; any other value leaves trouble unset, which report also
        // rejects.
        if (i2 < 0 || i2 > 1) {
            EffectUtils.logError(TAG, "Error. Your trouble param value should be 0 or 1!");
        } else {
            values.put("trouble", Integer.valueOf(i2));
        }
    }

    public final void report() {
        if (values.get("level") == null) {
            EffectUtils.logError(TAG, "ErrorState. You may have forgotten to call the setLevel method!");
        } else if (values.get("trouble") == null) {
            EffectUtils.logError(TAG, "ErrorState. You may have forgotten to call the setTrouble method!");
        } else if (TextUtils.isEmpty(values.getAsString("version"))) {
            EffectUtils.logError(TAG, "ErrorState. You may have forgotten to call the setAppVersion method!");
        } else {
            // Double-checked locking on the volatile fields creates the thread and handler once
            // across all events.
            if (sRecordHandler == null) {
                synchronized (FfpmEvent.class) {
                    if (sRecordHandler == null) {
                        sHandlerThread = new HandlerThread("FFPMThread");
                        sHandlerThread.start();
                        Looper looper = sHandlerThread.getLooper();
                        // If the thread yields no looper, the handler stays null and the next
                        // report tries again.
                        if (looper == null) {
                            EffectUtils.logError(TAG, "ErrorState. Can not get Looper!");
                            return;
                        }
                        sRecordHandler = new RecordHandler(looper, 0);
                    }
                }
            }
            Message obtainMessage = sRecordHandler.obtainMessage();
            obtainMessage.arg1 = eventId;
            // A copy is queued so that setter calls after report don't change the record being
            // sent.
            obtainMessage.obj = new ContentValues(values);
            sRecordHandler.sendMessage(obtainMessage);
        }
    }

    public final void setIndexedValue(int i, String str) {
        // Indexes 1 to 20 are accepted; others are logged and dropped.
        if (i < 1 || i > 20) {
            EffectUtils.logError(TAG, "Invalid index. Your index should between 1 to 20.");
            return;
        }
        String concatIntString = StringHelper.concatIntString(i, "data");
        values.put(concatIntString, str);
    }

    public final void setReason(String str) {
        if (TextUtils.isEmpty(str)) {
            EffectUtils.logError(TAG, "Error. Your reason param should not be empty !");
            return;
        }
        // The subtype has to be set first because the reason must extend it: with subtype "12_a",
        // "12_a_x" is stored while "12_a_" and "12_b_x" are rejected.
        String asString = values.getAsString("subtype");
        if (TextUtils.isEmpty(asString)) {
            EffectUtils.logError(TAG, "Error. You should call setSubType before calling setReason.");
        } else if (!str.startsWith(asString + "_")) {
            EffectUtils.logError(TAG, "Error. Your reason is not starts with " + asString + "_.");
        } else if (str.length() == asString.length() + 1) {
            EffectUtils.logError(TAG, "Error. The length of your reason is non-compliant.");
        } else {
            values.put("reason", str);
        }
    }

    public final void setSubtype(String str) {
        // An empty subtype is ignored without logging.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int i = eventId;
        // The subtype must be the event id, an underscore and at least one more character: for
        // event 12, "12_a" passes while "12_" and "13_a" fail.
        if (!str.startsWith(String.valueOf(i) + "_")) {
            EffectUtils.logError(TAG, "Error. Your subtype is not starts with " + String.valueOf(i) + "_");
        } else if (str.length() == String.valueOf(i).length() + 1) {
            EffectUtils.logError(TAG, "Error. The length of your subtype is non-compliant.");
        } else {
            values.put("subtype", str);
        }
    }
}
