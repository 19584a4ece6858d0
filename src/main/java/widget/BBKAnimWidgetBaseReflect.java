/*
 * Looks up, once per process, reflective handles to four methods of the animated widget base
 * class, and uses them to call onActive on a widget and to test whether a view extends that class.
 * getInstance builds the single instance lazily, using double-checked locking on a volatile field.
 * The constructor keeps each handle it resolved before any lookup failure and leaves the rest
 * null, so the shown callers check for null and log instead of throwing.
 */
package widget;

import android.os.Bundle;
import android.view.View;

import com.evmerel.widget.common.util.VivoLog;
import com.vivo.common.widget.BBKAnimWidgetBase;

import java.lang.reflect.Method;

public final class BBKAnimWidgetBaseReflect {
    /**
     * Being volatile lets the unlocked first check see a fully built instance.
     */
    public static volatile BBKAnimWidgetBaseReflect instance = null;
    public final Class widgetClass;
    public final Method deepShortcutsMethod;
    public final Method onActiveMethod;
    public final Method onCommandLauncherMethod;
    public final Method onInactiveMethod;

    public static BBKAnimWidgetBaseReflect getInstance() {
        if (instance == null) {
            synchronized (BBKAnimWidgetBaseReflect.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new BBKAnimWidgetBaseReflect();
                }
            }
        }
        return instance;
    }

    public BBKAnimWidgetBaseReflect() {
        Method onActiveMethod2 = null;
        Class cls = null;
        Method onInactiveMethod2 = null;
        Method getWidgetDeepShortcutsData = null;
        Method mOnCommandLauncherToWidgetMethod = null;
        try {
            cls = BBKAnimWidgetBase.class;
            // getMethod throws NoSuchMethodException if a signature is absent, which the catch
            // below logs, leaving this and any later handles null.
            onActiveMethod2 = BBKAnimWidgetBase.class.getMethod("onActive", int.class, int.class);
            onInactiveMethod2 = cls.getMethod("onInactive", int.class);
            getWidgetDeepShortcutsData = cls.getMethod("getWidgetDeepShortcutsData", new Class[0]);
            mOnCommandLauncherToWidgetMethod = cls.getMethod("onCommandLauncherToWidget", int.class, Bundle.class);
            VivoLog.d("BBKAnimWidgetBaseReflect", "init onActive success " + (onActiveMethod2 == null) + ";onInactive success " + (onInactiveMethod2 == null) + ";getWidgetDeepShortcutsData success " + (getWidgetDeepShortcutsData == null) + ";mOnCommandLauncherToWidgetMethod success " + (mOnCommandLauncherToWidgetMethod == null));
        } catch (Exception e) {
            VivoLog.d("BBKAnimWidgetBaseReflect", "instance BBKAnimWidgetBaseReflect error", e);
        }
        // Methods resolved before a failure are kept.
        widgetClass = cls;
        onActiveMethod = onActiveMethod2;
        onInactiveMethod = onInactiveMethod2;
        deepShortcutsMethod = getWidgetDeepShortcutsData;
        onCommandLauncherMethod = mOnCommandLauncherToWidgetMethod;
    }

    public final void callOnActive(Object widget, int cornerSize, int isInner) {
        if (onActiveMethod== null){
            VivoLog.d("BBKAnimWidgetBaseReflect", "onActive method not found");
            return;
        }
        try {
            // The ints are boxed for invoke; a widget that is not an instance of the declaring
            // class makes invoke throw, and that is only logged.
            onActiveMethod.invoke(widget, cornerSize, isInner);
        } catch (Exception e) {
            VivoLog.d("BBKAnimWidgetBaseReflect", "onActive error, " + widget, e);
        }
    }

    public final boolean isBBKAnimWidgetBase(View view) {
        boolean z = false;
        if (widgetClass == null) {
            VivoLog.d("BBKAnimWidgetBaseReflect", "isBBKAnimWidgetBase, BBkAnimWidgetBase not found");
            return false;
        } else if (view == null) {
            return false;
        } else {
            try {
                // Returns true for the base class itself and for any subclass, so a view extending
                // it through several levels still counts.
                return widgetClass.isAssignableFrom(view.getClass());
            } catch (Exception e) {
                VivoLog.d("BBKAnimWidgetBaseReflect", "isBBKAnimWidgetBase error", e);
                return z;
            }
        }
    }

}
