package app.teltano;

import android.text.Spannable;

import app.ui.progress.RingLayoutConfig;
import com.torviria.widget.teltano.effect.e_2;

/**
 * One animated character change, offset by its delay within the staggered sequence.
 */
public final class DelayedCharEffect implements SpanEffect {

    public final long delay;
    public final long totalDuration;
    public final e_2 charEffect;
    public long startTime = -1;
    public boolean done;

    public DelayedCharEffect(int index, String oldChar, String newChar, long delay, RingLayoutConfig config) {
        this.delay = delay;
        this.charEffect = new e_2(index, oldChar, newChar, config);
        // Total duration is the stagger delay plus the effect's estimated run time.
        this.totalDuration = delay + (long) charEffect.b.l_3.getEstimateDuration();
    }

    @Override
    public void apply(Spannable text) {
        charEffect.c = 0;
        charEffect.a(text);
    }

    @Override
    public void applyDelayed(Spannable text) {
        // Sets the progress past the end so the effect renders in its final state.
        charEffect.c = System.currentTimeMillis() + totalDuration;
        charEffect.a(text);
    }

    public void start(long startTime) {
        this.startTime = startTime + delay;
    }

    public void animateFrame(Spannable text) {
        if (done) {
            return;
        }
        long fromStart = System.currentTimeMillis() - startTime;
        // Before its delayed start, fromStart is negative and the frame draws nothing.
        if (fromStart >= 0) {
            charEffect.c = fromStart;
            charEffect.a(text);
        }

        // The effect is marked done once the estimated duration has passed, and later frames
        // return early.
        if (fromStart >= (long) charEffect.b.l_3.getEstimateDuration()) {
            done = true;
        }
    }
}
