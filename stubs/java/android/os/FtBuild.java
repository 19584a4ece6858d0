// Stand-in for the phone OS's android.os.FtBuild (vivo build information). Reads the same
// system properties the OS sets (ro.vivo.*); on a device without them the values are empty/0.
package android.os;

public class FtBuild {
    private static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    /** "rom_13.5" or "PD2309_14.0" style values: the number after the last '_'. 0 when unset. */
    public static float getRomVersion() {
        String rom = get("ro.vivo.rom.version", "");
        int sep = rom.lastIndexOf('_');
        try {
            return rom.isEmpty() ? 0.0f : Float.parseFloat(rom.substring(sep + 1));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public static boolean isOverSeas() {
        return "yes".equals(get("ro.vivo.product.overseas", "no"));
    }

    public static String getOsName() {
        return get("ro.vivo.os.name", "Funtouch");
    }

    public static String getOsVersion() {
        return get("ro.vivo.os.version", "");
    }

    public static String getProductName() {
        return get("ro.vivo.product.model", Build.MODEL);
    }
}
