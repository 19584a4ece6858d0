/*
 * Relays launcher events to the child view that this AppWidgetHostView holds, choosing the path by
 * widget kind. A view that BBKAnimWidgetBaseReflect recognises is called through reflected
 * methods; otherwise an IVivoWidgetBase is called directly, and any other view is ignored. shown
 * and active follow the window's state: prepareShow clears shown, onShow sets it, and resume
 * reactivates only a widget that was shown. Errors from reflective calls are logged and swallowed.
 */
package widgethost.core.view.impl;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.evmerel.widget.common.util.VivoLog;

import widget.BBKAnimWidgetBaseReflect;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one app widget in a widget window activity and passes the launcher's events (active,
 * commands, colour, deep shortcuts, visibility) on to the widget's root view.
 */
public class ComponentHostView extends AppWidgetHostView {
    private static final String TAG = "ComponentHostView";
    public Bundle oldNewWidgetIdMap;
    public boolean shown;
    public boolean active;

    public ComponentHostView(Context context) {
        super(context);
    }

    public void setOldNewWidgetIdMap(Bundle map) {
        oldNewWidgetIdMap = map;
    }

    /**
     * The widget's root view: the first child, once the widget has drawn.
     */
    public View getWidgetView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void prepareShow() {
        // shown is cleared before the id update, so a resume that comes before onShow does not
        // reactivate the widget.
        shown = false;
        View widget = getWidgetView();
        if (widget instanceof IVivoWidgetBase) {
            ((IVivoWidgetBase) widget).updateWidgetId(getAppWidgetId());
        }
    }

    public void onShow() {
        shown = true;
        setWidgetVisibility(true);
    }

    /**
     * The launcher's active/inactive calls reach a BBKAnimWidgetBase widget as onActive(type,
     * priority) and onInactive(type), an IVivoWidgetBase widget as the launcher's own calls do:
     * updateWidgetId and state 10 (active), state 11 (inactive).
     */
    public void onWidgetActive(boolean active, int type, int priority) {
        // Stored before dispatch, even when no widget view exists yet.
        this.active = active;
        View widget = getWidgetView();
        BBKAnimWidgetBaseReflect reflect = BBKAnimWidgetBaseReflect.getInstance();
        // The reflective kind is tested first, so a view of both kinds takes the reflective path.
        if (!reflect.isBBKAnimWidgetBase(widget)) {
            if (widget instanceof IVivoWidgetBase) {
                if (active) {
                    ((IVivoWidgetBase) widget).updateWidgetId(getAppWidgetId());
                }
                ((IVivoWidgetBase) widget).onWidgetStateChange(active ? 10 : 11, new Bundle());
            }
            // The non-reflective path ends here, so the reflective calls below never run for it.
            return;
        }
        if (active) {
            reflect.callOnActive(widget, type, priority);
        } else if (reflect.onInactiveMethod != null) {
            try {
                // Only type is passed on; priority is used only for activation.
                reflect.onInactiveMethod.invoke(widget, type);
            } catch (Exception e) {
                VivoLog.d(TAG, "onInactive error, " + widget, e);
            }
        }
    }

    public void onCommand(int command, Bundle args) {
        View widget = getWidgetView();
        BBKAnimWidgetBaseReflect reflect = BBKAnimWidgetBaseReflect.getInstance();
        // A recognised widget that lacks the reflected command method falls through to the
        // IVivoWidgetBase check instead of being skipped.
        if (reflect.isBBKAnimWidgetBase(widget) && reflect.onCommandLauncherMethod != null) {
            try {
                reflect.onCommandLauncherMethod.invoke(widget, command, args);
            } catch (Exception e) {
                VivoLog.d(TAG, "onCommandLauncherToWidget error, " + widget, e);
            }
        } else if (widget instanceof IVivoWidgetBase) {
            ((IVivoWidgetBase) widget).onCommandToWidgetExtra(command, args);
        }
    }

    public void onWidgetColorChanged(String color, Bundle args) {
        View widget = getWidgetView();
        // Colour changes reach only IVivoWidgetBase widgets; a widget handled only through
        // reflection gets nothing.
        if (widget instanceof IVivoWidgetBase) {
            ((IVivoWidgetBase) widget).onWidgetColorChange(color, args);
        }
    }

    /**
     * The widget's shortcuts, one entry; null when it has none.
     */
    public List<String> getDeepShortcutData() {
        View widget = getWidgetView();
        Object data = null;
        BBKAnimWidgetBaseReflect reflect = BBKAnimWidgetBaseReflect.getInstance();
        if (reflect.isBBKAnimWidgetBase(widget) && reflect.deepShortcutsMethod != null) {
            try {
                data = reflect.deepShortcutsMethod.invoke(widget);
            } catch (Exception e) {
                VivoLog.d(TAG, "getWidgetDeepShortcutsData error, " + widget, e);
            }
        } else if (widget instanceof IVivoWidgetBase) {
            data = ((IVivoWidgetBase) widget).getWidgetDeepShortcutsData();
        }
        // A failed reflective call leaves data null, so the caller gets null, the same as for a
        // widget with no shortcuts.
        if (data == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Whatever the widget returns becomes one string through String.valueOf, so the list
        // always has exactly one entry.
        list.add(String.valueOf(data));
        return list;
    }

    public void setWidgetVisibility(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden host keeps its layout space.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onActivityPause() {
        // Pause always deactivates with type 0 and priority -1, whether or not the widget was
        // shown.
        onWidgetActive(false, 0, -1);
    }

    public void onActivityResume() {
        // Only a shown widget is reactivated, so a window that was never shown stays inactive
        // after a resume.
        if (shown) {
            onWidgetActive(true, 0, -1);
        }
    }

    public void onActivityStop() {
        setWidgetVisibility(false);
    }

    public void onActivityRestart() {
        setWidgetVisibility(true);
    }

    public void onActivityDestroy() {
        shown = false;
        // Removing the views drops the widget, so later relays find no child and do nothing.
        removeAllViews();
    }
}
