/*
 * One touch listener class whose behaviour is picked by an int mode fixed at construction.
 */
package com.torviria.widget.button;

import android.view.MotionEvent;
import android.view.View;

import app.dialog.VAlertDialog;

/**
 * Mode 1: touches on the dialog's cover view drive the dialog's slide.
 */
public final class TouchListenerAdapter implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public TouchListenerAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 1:
                // Mode 1 requires target to be a VAlertDialog, or the cast throws; every other
                // mode returns false, so the touch is not consumed.
                return ((VAlertDialog) target).handleSlideEvent(event);
            default:
                return false;
        }
    }
}
