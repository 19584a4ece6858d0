/*
 * Receives the dialog's show callback and casts the given interface to Dialog. It holds the
 * builder passed in at construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialogBuilder controller;

    public DialogShowListener(AlertDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Dialog dialog = (Dialog) dialogInterface;
    }
}
