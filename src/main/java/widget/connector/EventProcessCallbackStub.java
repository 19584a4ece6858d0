/*
 * Receives launcher-to-widget calls over Binder and routes each one by transaction code to the
 * widget code registered in SDKManager. Touch and key events (codes 1 and 2) go to the matching
 * component activity, or failing that the full-screen activity, and the handled flag is written
 * back. Activation, color, command and command-to-widget calls (3, 4, 7, 8) fan out across each
 * listed widget id, code 5 returns shortcut strings, and code 6 hands a Bundle to the application
 * instance. Every case reads fields in the exact order the sender wrote them, so the sequence of
 * reads must not be changed.
 */
package widget.connector;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evmerel.launcher2.event.WidgetColorParams;
import com.evmerel.widget.common.FullScreenActivity;
import com.evmerel.widget.common.VivoComponentActivity;
import com.evmerel.widget.common.VivoWidgetApplication;
import com.evmerel.widget.common.util.VivoLog;
import com.vivo.widgetweather.utils.FfpmUtils;

import sdk.SDKManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventProcessCallbackStub extends Binder implements IInterface {
    public final FfpmUtils touchEvents;
    public final FfpmUtils widgetEvents;

    /**
     * Registering this object under the descriptor lets a same-process queryLocalInterface with
     * that name return it directly; every case below checks the same string with enforceInterface,
     * so all of them must stay identical.
     */
    public EventProcessCallbackStub() {
        attachInterface(this, "com.evmerel.launcher2.event.IComponentEventProcessCallback");
        this.touchEvents = new FfpmUtils(8);
        this.widgetEvents = new FfpmUtils(7);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        KeyEvent keyEvent;
        MotionEvent motionEvent;
        // For this code only the interface name is written back, before any interface check or
        // data read.
        if (code == 1598968902) {
            reply.writeString("com.evmerel.launcher2.event.IComponentEventProcessCallback");
            return true;
        }
        FfpmUtils ffpmUtils = this.touchEvents;
        List<String> list = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                // Each nullable parcelable is preceded by an int flag, where nonzero means the
                // object follows and zero means null; for example ints 1, component bytes, 7, 0
                // decode to a component, widget id 7 and a null MotionEvent.
                ComponentName touchComponent = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                int touchWidgetId = data.readInt();
                if (data.readInt() != 0) {
                    motionEvent = MotionEvent.CREATOR.createFromParcel(data);
                } else {
                    motionEvent = null;
                }
                ffpmUtils.getClass();
                // The component activity is tried first; the full-screen activity is looked up
                // only when no component activity matches the id and component.
                VivoComponentActivity touchActivity = SDKManager.getInstance().findComponentActivity(touchWidgetId, touchComponent);
                if (touchActivity != null) {
                    VivoLog.d("EventDispatcherImpl", "onDispatchTouchEvent find ComponentActivity, widgetId " + touchWidgetId);
                    boolean touchHandled = touchActivity.onTouchEvent(touchComponent, touchWidgetId, motionEvent);
                    reply.writeNoException();
                    reply.writeInt(touchHandled ? 1 : 0);
                } else {
                    FullScreenActivity touchFullScreen = SDKManager.getInstance().findFullScreenActivity(touchWidgetId, touchComponent);
                    if (touchFullScreen != null) {
                        VivoLog.d("EventDispatcherImpl", "onDispatchTouchEvent find FullScreenActivity, widgetId " + touchWidgetId);
                        boolean fullScreenTouchHandled = touchFullScreen.dispatchMotionEvent(touchComponent, touchWidgetId, motionEvent);
                        reply.writeNoException();
                        reply.writeInt(fullScreenTouchHandled ? 1 : 0);
                    } else {
                        VivoLog.d("EventDispatcherImpl", "onDispatchTouchEvent find error, widgetId " + touchWidgetId);
                        reply.writeNoException();
                        // With no receiver found the reply still carries 1, so the sender gets the
                        // same value as for a handled event.
                        reply.writeInt(1);
                    }
                }
                return true;
            case 2:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                ComponentName keyComponent = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                int keyWidgetId = data.readInt();
                if (data.readInt() != 0) {
                    keyEvent = KeyEvent.CREATOR.createFromParcel(data);
                } else {
                    keyEvent = null;
                }
                ffpmUtils.getClass();
                // Same lookup order as the touch case: component activity first, then full-screen
                // activity, and 1 is written back when neither exists.
                VivoComponentActivity keyActivity = SDKManager.getInstance().findComponentActivity(keyWidgetId, keyComponent);
                if (keyActivity != null) {
                    VivoLog.d("EventDispatcherImpl", "onDispatchKeyEvent find ComponentActivity, widgetId " + keyWidgetId);
                    boolean keyHandled = keyActivity.onKeyEvent(keyComponent, keyWidgetId, keyEvent);
                    reply.writeNoException();
                    reply.writeInt(keyHandled ? 1 : 0);
                } else {
                    FullScreenActivity keyFullScreen = SDKManager.getInstance().findFullScreenActivity(keyWidgetId, keyComponent);
                    if (keyFullScreen != null) {
                        VivoLog.d("EventDispatcherImpl", "onDispatchKeyEvent find FullScreenActivity, widgetId " + keyWidgetId);
                        boolean fullScreenKeyHandled = keyFullScreen.dispatchKeyEvent(keyComponent, keyWidgetId, keyEvent);
                        reply.writeNoException();
                        reply.writeInt(fullScreenKeyHandled ? 1 : 0);
                    } else {
                        VivoLog.d("EventDispatcherImpl", "onDispatchKeyEvent find error, widgetId " + keyWidgetId);
                        reply.writeNoException();
                        reply.writeInt(1);
                    }
                }
                return true;
            case 3:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                // The component is parsed and dropped; it still has to be read so the parcel
                // position reaches the widget id array that follows.
                if (data.readInt() != 0) {
                    ComponentName.CREATOR.createFromParcel(data);
                }
                int[] activeWidgetIds = data.createIntArray();
                boolean active = data.readInt() != 0;
                int activeArg1 = data.readInt();
                int activeArg2 = data.readInt();
                // A null or empty id array skips the loop, and ids with no registered activity are
                // skipped, so one call reaches whatever subset of the listed widgets exists; this
                // case and case 4 write nothing to reply.
                if (activeWidgetIds != null && activeWidgetIds.length > 0) {
                    for (int widgetId : activeWidgetIds) {
                        this.widgetEvents.getClass();
                        VivoComponentActivity activity = SDKManager.getInstance().findActivityById(widgetId);
                        if (activity != null) {
                            VivoLog.d("IWidgetActiveImpl", "onWidgetActive find success, widgetId " + widgetId);
                            // The active flag and both ints are passed through unchanged to each
                            // matched widget.
                            activity.onWidgetActive(widgetId, active, activeArg1, activeArg2);
                        }
                    }
                }
                return true;
            case 4:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                WidgetColorParams colorParams = data.readInt() != 0 ? WidgetColorParams.CREATOR.createFromParcel(data) : null;
                // Nothing happens when the params or their colorMap are null.
                if (colorParams != null) {
                    // The map goes from widget id to color string; every entry shares the same
                    // colorParams.extras value.
                    HashMap colors = colorParams.colorMap;
                    if (colors != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) colors.entrySet()) {
                            // Keys are cast to Integer and values to String, so a map holding
                            // other types throws ClassCastException out of onTransact.
                            int intValue = ((Integer) entry.getKey()).intValue();
                            String color = (String) entry.getValue();
                            this.widgetEvents.getClass();
                            VivoComponentActivity colorActivity = SDKManager.getInstance().findActivityById(intValue);
                            if (colorActivity != null) {
                                VivoLog.d("IWidgetActiveImpl", "onWidgetColorChanged find success, widgetId " + intValue);
                                colorActivity.onWidgetColorChanged(intValue, color, colorParams.extras);
                            }
                        }
                    }
                }
                return true;
            case 5:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                // As in case 3 the first component only advances the parcel; the second one, read
                // after the widget id, is what getDeepShortcutData receives.
                if (data.readInt() != 0) {
                    ComponentName.CREATOR.createFromParcel(data);
                }
                int shortcutWidgetId = data.readInt();
                ComponentName shortcutComponent = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                this.widgetEvents.getClass();
                VivoComponentActivity shortcutActivity = SDKManager.getInstance().findActivityById(shortcutWidgetId);
                if (shortcutActivity != null) {
                    VivoLog.d("IWidgetActiveImpl", "onGetDeepShortcutData find success, widgetId " + shortcutWidgetId);
                    list = shortcutActivity.getDeepShortcutData(shortcutWidgetId, shortcutComponent);
                }
                reply.writeNoException();
                // list stays null when no activity matches, and a null list is then written to the
                // reply.
                reply.writeStringList(list);
                return true;
            case 6:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                Bundle extraData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                SDKManager.getInstance().getClass();
                VivoWidgetApplication vivoWidgetApplication = VivoWidgetApplication.mInstance;
                // The update is skipped when the application instance is null, but the
                // no-exception reply is still written.
                if (vivoWidgetApplication != null) {
                    vivoWidgetApplication.updateExtraData(extraData);
                }
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                if (data.readInt() != 0) {
                    ComponentName.CREATOR.createFromParcel(data);
                }
                // Ids and the optional Bundle follow the discarded component, and the same
                // commandExtras object goes to every matched widget.
                int[] commandWidgetIds = data.createIntArray();
                Bundle commandExtras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (commandWidgetIds != null && commandWidgetIds.length > 0) {
                    for (int widgetId : commandWidgetIds) {
                        this.widgetEvents.getClass();
                        VivoComponentActivity commandActivity = SDKManager.getInstance().findActivityById(widgetId);
                        if (commandActivity != null) {
                            VivoLog.d("IWidgetActiveImpl", "onCommand find success, widgetId " + widgetId);
                            commandActivity.onCommand(widgetId, commandExtras);
                        }
                    }
                }
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.evmerel.launcher2.event.IComponentEventProcessCallback");
                // Unlike case 7, the command int comes first, before the component flag, matching
                // the order the sender writes for this code.
                int command = data.readInt();
                if (data.readInt() != 0) {
                    ComponentName.CREATOR.createFromParcel(data);
                }
                int[] targetWidgetIds = data.createIntArray();
                Bundle targetExtras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (targetWidgetIds != null && targetWidgetIds.length > 0) {
                    for (int widgetId : targetWidgetIds) {
                        this.widgetEvents.getClass();
                        VivoComponentActivity targetActivity = SDKManager.getInstance().findActivityById(widgetId);
                        if (targetActivity != null) {
                            VivoLog.d("IWidgetActiveImpl", "onCommandToWidget find success, widgetId " + widgetId);
                            targetActivity.onCommandToWidget(command, widgetId, targetExtras);
                        }
                    }
                }
                reply.writeNoException();
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
