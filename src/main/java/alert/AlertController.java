/*
 * Carries one alert dialog's settings from the callers that fill it to the builder that reads
 * them; every field except kind stays writable and starts out null.
 */
package alert;

import android.content.Context;

/**
 * The parameters of an alert dialog as the callers set them before AlertDialogBuilder.create():
 * the themed context, the texts and the listeners. Values are kept as given; create() casts them
 * to the types the dialog takes.
 */
public final class AlertController {
    public final int kind;
    public Context context;
    public Object title;
    public Object message;
    public Object positiveText;
    public Object positiveListener;
    public Object negativeText;
    public Object negativeListener;
    public Object cancelListener;
    public Object dismissListener;
    public Object keyListener;

    /**
     * kind is fixed here, and the rest is assigned afterwards.
     */
    public AlertController(int kind) {
        this.kind = kind;
    }
}
