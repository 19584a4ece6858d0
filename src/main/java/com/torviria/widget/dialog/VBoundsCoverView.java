/*
 * A plain View with only the two standard constructors; it draws nothing and adds no behaviour, so
 * anything it does comes from listeners set on it.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view laid over the top of the dialog's content; the dialog gives it a touch
 * listener so a drag that starts there slides the dialog.
 */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        super(context);
    }

    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
