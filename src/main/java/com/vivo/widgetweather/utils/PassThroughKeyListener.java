/*
 * Dialog key listener that never consumes a key: returning false lets the dialog handle every key
 * event normally.
 */
package com.vivo.widgetweather.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PassThroughKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
