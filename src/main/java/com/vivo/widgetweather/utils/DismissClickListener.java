/*
 * Dialog button listener whose mode picks the action: mode 0 dismisses the clicked dialog, and any
 * other mode leaves it open and does nothing.
 */
package com.vivo.widgetweather.utils;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int which) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, so every button gets the same behavior.
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
