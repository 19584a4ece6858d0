/*
 * Two logging switches are set when the class loads, and the two methods write an Android log line
 * only while their switch is on, prefixing every tag with "VAnimation-".
 */
package animation2;

import android.os.Build;
import android.util.Log;

import app.logger.LogUtils;

public abstract class VAnimLog {
    public static boolean debugLogEnabled;
    public static final boolean errorLogEnabled;

    static {
        String SP_KEY_ENABLE_LOG = "persist.debug.vanimtion";
        boolean spEnableValue = LogUtils.getSystemProperty(SP_KEY_ENABLE_LOG, "false").equals("true");

        boolean isDebugBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        debugLogEnabled = false;
        errorLogEnabled = true;
        try {
            String LOG_SWITCH_ON = "yes";
            boolean spEnableAll = LogUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals(LOG_SWITCH_ON);
            // Eng and branddebug builds always log debug lines; other builds need both system
            // properties set to their on values.
            debugLogEnabled = isDebugBuild ? true : spEnableAll && spEnableValue;
        } catch (Exception e) {
            // Error logging is already on at this point, so a failure reading the control property
            // is reported and debug logging stays off.
            logError("", e.getMessage());
        }
    }

    public static void logDebug(String tag, String log) {
        if (debugLogEnabled) {
            Log.d("VAnimation-".concat(tag), log);
        }
    }

    public static void logError(String tag, String log) {
        if (errorLogEnabled) {
            Log.e("VAnimation-".concat(tag), log);
        }
    }
}
