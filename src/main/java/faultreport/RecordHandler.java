/*
 * Handler that, for event type 0, records each queued event with ExceptionPolicyManager, using
 * arg1 as the id, the current wall-clock time and obj as the ContentValues; other types fall back
 * to the default Handler behavior.
 */
package faultreport;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import vivo.app.epm.ExceptionPolicyManager;

public final class RecordHandler extends Handler {
    public final int eventType;

    public RecordHandler(Looper looper, int i) {
        super(looper);
        eventType = i;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (eventType) {
            case 0:
                try {
                    // Every throwable is caught and printed, so a failed record doesn't end the
                    // handler thread's message loop.
                    ExceptionPolicyManager.getInstance().recordEvent(message.arg1, System.currentTimeMillis(), (ContentValues) message.obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } catch (Error e2) {
                    e2.printStackTrace();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            default:
                super.handleMessage(message);
                return;
        }
    }
}
