// Stand-in for the phone OS's fault-report service client (vivo.app.epm.ExceptionPolicyManager).
// Records each event in the log, as the service would store it.
package vivo.app.epm;

import android.content.ContentValues;
import android.util.Log;

public class ExceptionPolicyManager {
    private static ExceptionPolicyManager instance;

    public static synchronized ExceptionPolicyManager getInstance() {
        if (instance == null) {
            instance = new ExceptionPolicyManager();
        }
        return instance;
    }

    public void recordEvent(int eventId, long time, ContentValues values) {
        Log.i("ExceptionPolicyManager", "recordEvent " + eventId + " at " + time + ": " + values);
    }
}
