// Stand-in for the phone OS's android.util.FtFeature (device feature list). A feature is
// supported when the system property "persist.vivo.feature.<name>" is "true"; its attributes
// are read from "persist.vivo.feature.<name>.<attribute>".
package android.util;

import android.os.SystemProperties;

public class FtFeature {
    public static boolean isFeatureSupport(String name) {
        return SystemProperties.getBoolean("persist.vivo.feature." + name, false);
    }

    public static String getFeatureAttribute(String name, String attribute, String defaultValue) {
        return SystemProperties.get("persist.vivo.feature." + name + "." + attribute, defaultValue);
    }
}
