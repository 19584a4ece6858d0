/*
 * Dialog cancel listener that does nothing, so cancelling triggers no extra action.
 */
package com.vivo.widgetweather.utils;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
