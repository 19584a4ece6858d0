/*
 * Holds one pool's state: sprites in use and sprites parked for reuse in two thread-safe queues,
 * plus their lifetime, height limits, type and an enabled switch.
 */
package rain;

import java.util.concurrent.LinkedBlockingQueue;

public final class SpritePool {
    public final LinkedBlockingQueue activeSprites = new LinkedBlockingQueue();
    public final LinkedBlockingQueue idleSprites = new LinkedBlockingQueue();
    public long lifetime;
    public float minHeight = Float.MIN_VALUE;
    public float maxHeight = Float.MAX_VALUE;
    public Object data;
    public int poolType;
    public boolean enabled = true;
}
