/*
 * Tears down a dialog so that pending callbacks no longer reach app listeners. release() dismisses
 * the dialog if it is showing and empties the click wrappers of a VAlertDialog's buttons. It then
 * empties the ForwardingListener payloads in Dialog's private dismiss, cancel and show messages,
 * and clears the queue of its private listeners handler. Private fields are reached by reflection
 * through a static name-to-Field cache shared by all instances.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.torviria.core.utils.VBlurLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class DialogLifecycle {

    private static final String TAG = "DialogLifecycle";
    /**
     * A stored null reads the same as no entry, so a field that could not be found is looked up
     * and logged again on each call.
     */
    public static final HashMap<String, Field> fieldCache = new HashMap<>();
    public final Dialog dialog;
    public final LifecycleHolder listenerHolder = new LifecycleHolder(this);

    public DialogLifecycle(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Looks up a declared field of Dialog and makes it accessible. Returns null when no such field
     * exists.
     */
    public static Field getDialogField(String name) {
        Field field = fieldCache.get(name);
        if (field == null) {
            try {
                field = Dialog.class.getDeclaredField(name);
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                VBlurLogger.error(TAG, "getField(), failed.", e);
            }
            fieldCache.put(name, field);
        }
        return field;
    }

    /**
     * Reads the named Message field. When its obj is a ForwardingListener, that wrapper's listener
     * is set to null so the message forwards nothing if sent later. An absent field, a null dialog
     * or a null message does nothing.
     */
    public static void releaseMessage(Dialog dialog, String fieldName) {
        Message fieldMsg = null;
        try {
            Field field = getDialogField(fieldName);
            if (field != null && dialog != null) {
                fieldMsg = (Message) field.get(dialog);
            }
        } catch (IllegalAccessException e) {
            VBlurLogger.error(TAG, "getMessage(), failed.", e);
        }

        if (fieldMsg != null) {
            Object obj = fieldMsg.obj;
            if (obj instanceof ForwardingListener) {
                ((ForwardingListener) obj).listener = null;
                VBlurLogger.debug(TAG, "releaseMsg(), name:".concat(fieldName));
            }
        }
    }

    /**
     * Walks the chain of base contexts and returns the first Activity found, or null. Each visited
     * wrapper is recorded as its class name plus hash code, so a chain that loops back stops
     * instead of recursing forever. The starting wrapper itself is never tested as an Activity.
     */
    public static Activity findActivity(ContextWrapper contextWrapper, HashSet<String> hashSet) {
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        String str = contextWrapper.getClass().getName() + "@" + Integer.toHexString(contextWrapper.hashCode());
        if (hashSet.contains(str)) {
            return null;
        }
        hashSet.add(str);
        if (baseContext instanceof ContextWrapper) {
            return findActivity((ContextWrapper) baseContext, hashSet);
        }
        return null;
    }

    public void release() {
        VBlurLogger.info(TAG, "callDestroy(), for-release");
        Dialog dialog = this.dialog;
        // The dialog is closed first, before its callbacks are cut.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            VBlurLogger.info(TAG, "dismiss(), for-release");
        }

        DialogController alertController = null;
        if (dialog instanceof VAlertDialog) {
            alertController = ((VAlertDialog) dialog).alertController;
        }

        // Only a VAlertDialog has button messages. Each may be null, which releaseMessage ignores.
        if (alertController != null) {
            DialogController.releaseMessage(alertController.positiveMessage);
            DialogController.releaseMessage(alertController.negativeMessage);
            DialogController.releaseMessage(alertController.neutralMessage);
        }

        boolean enabled = VDialogUtils.enabled;
        releaseMessage(dialog, "mDismissMessage");
        releaseMessage(dialog, "mCancelMessage");
        releaseMessage(dialog, "mShowMessage");
        VBlurLogger.info(TAG, "releaseMsg(), for-release");

        // Removes every pending callback and message from the dialog's private listeners handler,
        // so queued listener posts are dropped.
        try {
            Field field = getDialogField("mListenersHandler");
            // Returns early, without the final log, when the field or the dialog is absent.
            if (field == null || dialog == null) {
                return;
            }
            field.setAccessible(true);
            Handler handler = (Handler) field.get(dialog);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            VBlurLogger.error(TAG, "getListenerHandler(), failed.", e);
        }
        VBlurLogger.info(TAG, "clearHandler(), for-release");
    }
}
