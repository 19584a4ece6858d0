/*
 * Watches a spring's velocity on each update. Once its sign differs from the last recorded sign,
 * it switches the shared holder's spring to the reverse configuration and detaches the spring's
 * listeners.
 */
package physics.overscroll;

import sybenix.log.SpringLog;
import app.spring.Spring;
import app.spring.SpringListener;

public final class ReverseVelocityListener extends SpringListener {
    public final SpringConfigHolder scroller;
    public ReverseVelocityListener(SpringConfigHolder scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onSpringUpdate(Spring relay) {
        SpringConfigHolder scroller = this.scroller;
        scroller.currentVelocity = (float) relay.currentState.velocity;
        // Zero has its own sign, so a velocity of 120 dropping to 0 or to -5 both count as a
        // change.
        if (Math.signum(scroller.currentVelocity) != Math.signum(scroller.lastVelocity)) {
            scroller.spring.setSpringConfig(SpringConfigHolder.reverseConfig);
            SpringLog.logVerbose("ReboundOverScroller", "When velocity begin reverse.");
            scroller.lastVelocity = scroller.currentVelocity;
            scroller.spring.removeAllListeners();
        }
    }
}
