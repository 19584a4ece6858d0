/*
 * Serves as one dismiss, cancel and show listener. It forwards each event to the held object only
 * when that object implements the matching interface, so one wrapper can sit in several dialog
 * messages.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ForwardingListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
    /**
     * Set to null on release. instanceof is then false, so every callback does nothing.
     */
    public Object listener;

    public ForwardingListener(Object obj) {
        this.listener = obj;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.listener instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) this.listener).onCancel(dialogInterface);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.listener instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) this.listener).onDismiss(dialogInterface);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (this.listener instanceof DialogInterface.OnShowListener) {
            ((DialogInterface.OnShowListener) this.listener).onShow(dialogInterface);
        }
    }
}
