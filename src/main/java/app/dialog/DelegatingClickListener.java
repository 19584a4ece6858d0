/*
 * Forwards dialog button clicks to a replaceable delegate. Once the delegate is set to null,
 * clicks are dropped instead of reaching the old listener.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DelegatingClickListener implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener delegate;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogInterface.OnClickListener onClickListener = this.delegate;
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }
}
