/*
 * In mapping mode, getMapId2 appends a device suffix to a resource's entry name and looks up an id
 * of the same type and package, caching each hit and remembering each miss; mapping runs only on
 * tablet, foldable and flip device types. In network mode, register and unregister pair up through
 * active, so the default-network callback is registered at most once between them. The fields are
 * shared between modes and cast on use, so each mode's methods suit only an instance built in that
 * mode. getInstance always builds the mapping mode.
 */
package resmap;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Display;

import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.TextEffects;
import com.torviria.core.utils.VBlurLogger;
import com.vivo.widgetweather.utils.NetworkWatcher;

import app.logger.LogUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;
import util.BezierPathFactory;

import java.lang.reflect.Field;
import java.util.HashSet;

/**
 * Built with mode 1 it watches the default network; built with any other mode it maps
 * resource ids to their device specific variants.
 */
public final class WeatherWidgetHost implements ResIdMap {
    public static volatile WeatherWidgetHost instance;
    // Application context in network mode, id cache otherwise.
    public final Object cacheOrContext;
    // Network callback in network mode, device suffix otherwise.
    public Object suffixOrCallback;
    // Connectivity manager in network mode, ids without a variant otherwise.
    public final Object missingOrConnectivity;
    // Callback registered in network mode, mapping enabled otherwise.
    public boolean active;

    public static WeatherWidgetHost getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherWidgetHost.class) {
                if (instance == null) {
                    instance = new WeatherWidgetHost(context, 0);
                }
            }
        }
        return instance;
    }

    // Reads the hidden DisplayInfo.uniqueId of display 0 to tell whether it is the secondary panel.
    public static boolean isPrimaryDisplay(Context context) {
        // Returns false on non-foldable devices and on any reflection failure; otherwise it
        // returns true unless the id is exactly local:secondary, so a null id also counts as
        // primary.
        boolean isSecondary;
        try {
            if (!WidgetUtils.isDeviceType("foldable")) {
                return false;
            }
            Display display = ((DisplayManager) context.getSystemService("display")).getDisplay(0);
            Field declaredField = display.getClass().getDeclaredField("mDisplayInfo");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(display);
            Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            isSecondary = "local:secondary".equals((String) uniqueIdField.get(obj));
        } catch (Exception unused) {
            return false;
        }
        return !isSecondary;
    }

    public WeatherWidgetHost(Context context, int i) {
        switch (i) {
            case 1: {
                this.active = false;
                this.suffixOrCallback = new NetworkWatcher(this);
                // Only the application context is kept, not the caller's context.
                Context applicationContext = context.getApplicationContext();
                this.cacheOrContext = applicationContext;
                this.missingOrConnectivity = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                return;
            }
            default:
                this.cacheOrContext = new SparseIntArray();
                this.missingOrConnectivity = new HashSet();
                // The suffix is computed before active is set; active stays fixed from here, while
                // updateDeviceSuffix can replace the suffix later.
                updateDeviceSuffix(context);
                this.active = WidgetUtils.isDeviceType("tablet") || WidgetUtils.isDeviceType("foldable") || WidgetUtils.isDeviceType("flip");
                return;
        }
    }

    public void updateDeviceSuffix(Context context) {
        String suffix = null;
        try {
            if (WidgetUtils.isDeviceType("foldable")) {
                // On a foldable the suffix follows the display: _4_fold when display 0 is not the
                // secondary panel, empty otherwise.
                if (isPrimaryDisplay(context)) {
                    suffix = "_4_fold";
                } else {
                    suffix = "";
                }
            } else if (!WidgetUtils.isDeviceType("flip")) {
                if (WidgetUtils.isDeviceType("tablet")) {
                    suffix = "_4_pad";
                } else {
                    suffix = "";
                }
            } else if (Build.VERSION.SDK_INT >= 30) {
                try {
                    DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
                    if (WidgetUtils.isDeviceType("flip") && displayManager.getDisplays(null)[0].getDisplayId() == 1) {
                        suffix = "_4_flip";
                    } else {
                        suffix = "";
                    }
                } catch (Exception e2) {
                    suffix = "";
                }
            } else {
                suffix = "";
            }
        } catch (Exception e) {
            // If the outer checks throw, the suffix stays null, which StringBuilder later appends
            // as the text null.
            VBlurLogger.error("DeviceResMap", "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
        }
        this.suffixOrCallback = suffix;
        // Besides the suffix, each call refreshes the static LogUtils flags isVosFlag, isTestMode
        // and isSpecialMode from the context.
        LogUtils.isVosFlag = BezierPathFactory.isNightMode(context);
        LogUtils.isTestMode = ThemeUtils.isTestMode(context);
        LogUtils.isSpecialMode = TextEffects.isSpecialMode();
    }

    public void registerNetworkCallback() {
        if (!this.active) {
            try {
                ((ConnectivityManager) this.missingOrConnectivity).registerDefaultNetworkCallback((NetworkWatcher) this.suffixOrCallback);
            } catch (Exception e) {
                LogUtils.logErrorWithException("NetWatcher", "registerDefaultNetworkCallback error", e);
            }
            // active is set whether or not registration threw, so later calls do nothing until
            // unregisterNetworkCallback clears it.
            this.active = true;
        }
    }

    public void unregisterNetworkCallback() {
        if (this.active) {
            try {
                ((ConnectivityManager) this.missingOrConnectivity).unregisterNetworkCallback((NetworkWatcher) this.suffixOrCallback);
            } catch (Exception e) {
                LogUtils.logErrorWithException("NetWatcher", "unregisterNetworkCallback error", e);
            }
            // Cleared even when unregistering threw, which lets the next registerNetworkCallback
            // try again.
            this.active = false;
        }
    }

    @Override
    public int getMapId2(Resources resources, int resId) {
        // Known misses are checked before the cache, and both short-cuts skip any resource lookup.
        if (!this.active || !WidgetUtils.isResourceId(resId) || ((HashSet) this.missingOrConnectivity).contains(resId)) {
            return resId;
        }
        SparseIntArray sparseIntArray = (SparseIntArray) this.cacheOrContext;
        int i = sparseIntArray.get(resId);
        // Only non-zero targets are put in, so 0 here means not yet looked up.
        if (i != 0) {
            return i;
        }
        String resourceEntryName = resources.getResourceEntryName(resId);
        StringBuilder newBuilderWith = StringHelper.newBuilderWith(resourceEntryName);
        newBuilderWith.append((String) this.suffixOrCallback);
        String stringBuilder = newBuilderWith.toString();
        // The combined name is empty only when both the entry name and the suffix are empty.
        if (TextUtils.isEmpty(stringBuilder)) {
            ((HashSet) this.missingOrConnectivity).add(resId);
            return resId;
        }
        // getIdentifier returns 0 when no such name exists. With suffix _4_pad, ic_bg is looked up
        // as ic_bg_4_pad in the same type and package. With an empty suffix the lookup finds the
        // resource itself, so the id is cached as mapping to itself.
        int identifier = resources.getIdentifier(stringBuilder, resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
        if (identifier != 0) {
            sparseIntArray.put(resId, identifier);
        } else {
            ((HashSet) this.missingOrConnectivity).add(resId);
            identifier = resId;
        }
        if (VBlurLogger.debugEnabled) {
            StringBuilder message = new StringBuilder("getMapId(), resName:");
            message.append(resourceEntryName);
            message.append(", target:");
            message.append(stringBuilder);
            message.append(",  find?:");
            message.append(identifier != resId);
            VBlurLogger.debug("BaseResMap", message.toString());
        }
        return identifier;
    }
}
