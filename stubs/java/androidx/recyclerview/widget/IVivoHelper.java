// Stand-in for the phone OS's fork of androidx RecyclerView (IVivoHelper): the helper a pager
// snap reports its snapping velocity through. Only the member the nested scroll layout calls.
package androidx.recyclerview.widget;

public interface IVivoHelper {
    /** Velocity (px/s) of the pager's current snap. */
    float getVPInterpolatorVel();
}
