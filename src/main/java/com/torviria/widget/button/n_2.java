/*
 * Holder of five public fields with no behaviour of its own; other code fills and reads them.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * State of a progress button as its accessibility announcer (app.dialog.DialogHandler mode 2)
 * reads it: the view, the announcing handler, the announce interval in ms, the context and the
 * progress fraction.
 */
public final class n_2 {
    public View R_2;
    public Handler N0;
    public long E0;
    public Context Q;
    public float C0;
}
