/*
 * Subclasses AppWidgetHost only to change the view type: every view this host creates is a
 * ComponentHostView, so callers can cast its host views to that class.
 */
package sdk;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import widgethost.core.view.impl.ComponentHostView;

/**
 * The app widget host of the widget window activities: its views are ComponentHostViews.
 */
public final class ComponentWidgetHost extends AppWidgetHost {
    public ComponentWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // The widget id and provider info are not used to build the view.
        return new ComponentHostView(context);
    }
}
