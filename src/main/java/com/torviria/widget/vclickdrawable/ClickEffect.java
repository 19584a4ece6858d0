package com.torviria.widget.vclickdrawable;

public abstract class ClickEffect {
    public PressFeedbackDrawable drawable;
    /** Whether this effect's animation has ended. */
    public boolean finished;
    /**
     * Set when a press begins; used to time the release delay.
     */
    public long startTime;

    public abstract void finish();
}
