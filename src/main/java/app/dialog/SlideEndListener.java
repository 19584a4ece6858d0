/*
 * Holds the slide helper whose dialog is cancelled and whose window is restored once the fling
 * spring settles.
 */
package app.dialog;

/**
 * End listener of the fling-away spring. When the spring settles, the frame callback
 * (DialogFrameCallback) cancels the helper's dialog and puts the window back at originalY with
 * the original dim amount.
 */
public final class SlideEndListener {
    public final VDialogSlideHelper helper;

    public SlideEndListener(VDialogSlideHelper helper) {
        this.helper = helper;
    }
}
