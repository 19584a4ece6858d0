// Stand-in for the phone OS's fork of androidx RecyclerView (VivoPagerSnapHelper): a
// PagerSnapHelper that reports the velocity of the fling it snaps, so a nested scroll layout can
// spring back with it at the pager's edge.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper {
    private float lastVelocity;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        lastVelocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public float getVPInterpolatorVel() {
        return lastVelocity;
    }
}
