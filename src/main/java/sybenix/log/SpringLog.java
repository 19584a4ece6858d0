package sybenix.log;

import android.os.Build;
import android.util.Log;

import app.logger.LogUtils;

public abstract class SpringLog {
    public static boolean debugEnabled;

    static {
        // Debug logging is on for eng and branddebug builds, or when both the log control property
        // and the sybenix property are set.
        boolean propEnabled = LogUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        String buildType = Build.TYPE;
        boolean isUserDebug = buildType.equals("eng") || buildType.equals("branddebug");
        // Starts false so a failed property read leaves verbose and info logging off.
        debugEnabled = false;
        try {
            boolean ctrlEnabled = LogUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            debugEnabled = isUserDebug || (ctrlEnabled && propEnabled);
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    public static void logVerbose(String str, String str2) {
        if (debugEnabled) {
            Log.v("SybeNix-" + str, str2);
        }
    }

    /**
     * Errors are logged whatever debugEnabled is, with the tag prefixed by "SybeNix-".
     */
    public static void logError(String str, String str2) {
        Log.e("SybeNix-".concat(str), str2);
    }

    public static void logInfo(String str, String str2) {
        if (debugEnabled) {
            Log.i("SybeNix-".concat(str), str2);
        }
    }
}
