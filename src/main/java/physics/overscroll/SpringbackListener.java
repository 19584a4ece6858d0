/*
 * Hands a spring over to its springback phase. On each update it rounds the position, and once
 * that passes the holder's switchPosition in the direction running from startBound toward
 * endBound, it applies the springback config, retargets the spring to the holder's endValue,
 * detaches listeners and records the start time.
 */
package physics.overscroll;

import android.os.SystemClock;
import sybenix.log.SpringLog;
import app.spring.Spring;
import app.spring.SpringConfig;
import app.spring.SpringListener;

public final class SpringbackListener extends SpringListener {
    public final int startBound;
    public final int endBound;
    public final SpringConfigHolder scroller;
    public SpringbackListener(SpringConfigHolder scroller, int startBound, int endBound) {
        this.scroller = scroller;
        this.startBound = startBound;
        this.endBound = endBound;
    }

    @Override
    public final void onSpringUpdate(Spring relay) {
        int position = (int) Math.round(relay.currentState.position);
        SpringConfigHolder scroller = this.scroller;
        int startBound = this.startBound;
        int endBound = this.endBound;
        // Equal bounds never trigger. With startBound 0, endBound 300 and switchPosition 200, a
        // position of 200.4 rounds to 200 and waits, while 200.6 rounds to 201 and switches.
        if ((startBound > endBound && position < scroller.switchPosition)
                || (startBound < endBound && position > scroller.switchPosition)) {
            SpringConfig config = SpringConfigHolder.springbackConfig;
            scroller.spring.setSpringConfig(config);
            scroller.spring.setEndValue(scroller.endValue);
            scroller.spring.removeAllListeners();
            SpringLog.logInfo("ReboundOverScroller",
                    "startSpringback " + "startRelay2"
                            + ", friction = " + config.friction + ", tension = " + config.tension
            );
            scroller.springbackStartTime = SystemClock.elapsedRealtime();
        }
    }
}
