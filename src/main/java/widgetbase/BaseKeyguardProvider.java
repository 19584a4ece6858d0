/*
 * AppWidgetProvider dispatches the broadcast first, so onUpdate runs before the exposure callback.
 * Subclasses implement onKeyguardExposureChanged to react to the shown or hidden state.
 */
package widgetbase;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the lock-screen widget providers. The lock screen sends its widgets the usual
 * APPWIDGET_UPDATE broadcast; when it shows or hides them it adds the int extra "exposure"
 * (0 shown, any other value hidden), the same extra the flip-cover screen sends its widgets. An
 * update that carries widget ids redraws them through onUpdate, and the exposure is then
 * reported to onKeyguardExposureChanged.
 */
public abstract class BaseKeyguardProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && intent.hasExtra("exposure")) {
            // The -1 default applies only if the extra is present but is not an int, and it then
            // counts as hidden, like any other non-zero value.
            onKeyguardExposureChanged(intent.getIntExtra("exposure", -1) == 0);
        }
    }

    public abstract void onKeyguardExposureChanged(boolean exposed);
}
