/*
 * A do-nothing OnDismissListener: onDismiss ignores the dialog and returns at once.
 */
package com.vivo.widgetweather.utils;

import android.content.DialogInterface;

/**
 * Dismissing the dialog does nothing extra.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
