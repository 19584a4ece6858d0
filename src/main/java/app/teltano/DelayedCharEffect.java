/*
 * Animates one character or prefix changing from an old to a new string after a stagger delay; the
 * owner calls start once, then animateFrame every frame until done.
 */
package app.teltano;

import android.text.Spannable;

import app.ui.progress.RingLayoutConfig;
import com.torviria.widget.teltano.effect.NumberChangeHolder;

public final class DelayedCharEffect implements SpanEffect {

    public final long delay;
    public final long totalDuration;
    public final NumberChangeHolder charEffect;
    public long startTime = -1;
    public boolean done;

    public DelayedCharEffect(int index, String oldChar, String newChar, long delay, RingLayoutConfig config) {
        this.delay = delay;
        this.charEffect = new NumberChangeHolder(index, oldChar, newChar, config);
        // The delay plus the interpolator's estimated length, e.g. a delay of 50 and an estimate
        // of 300 give 350.
        this.totalDuration = delay + (long) charEffect.span.moveInInterpolator.getEstimateDuration();
    }

    @Override
    public void apply(Spannable text) {
        charEffect.startTime = 0;
        charEffect.attach(text);
    }

    @Override
    public void applyDelayed(Spannable text) {
        charEffect.startTime = System.currentTimeMillis() + totalDuration;
        charEffect.attach(text);
    }

    public void start(long startTime) {
        this.startTime = startTime + delay;
    }

    public void animateFrame(Spannable text) {
        if (done) {
            return;
        }
        long fromStart = System.currentTimeMillis() - startTime;
        // This is negative while still inside the delay, so nothing is attached until the delay
        // elapses.
        if (fromStart >= 0) {
            charEffect.startTime = fromStart;
            charEffect.attach(text);
        }

        // Once the elapsed time reaches the estimated duration, later frames return at once.
        if (fromStart >= (long) charEffect.span.moveInInterpolator.getEstimateDuration()) {
            done = true;
        }
    }
}
