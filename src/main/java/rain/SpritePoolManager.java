/*
 * Ages out sprites in two pools over one scene and sprite batch. The shape pool (type 1) removes
 * sprites through SpriteRecycler's removeIf test. The body pool (type 2) retires placeholder
 * sprites once their lifetime passes and parks them for reuse. Sprites still in the active queue
 * fade in over their first second, starting from scaleFactor.
 */
package rain;

import android.os.SystemClock;

import org.jbox2d.dynamics.Body;

import app.logger.LogUtils;
import entity.Body2;
import render.batch.SpriteBatch;
import render.PhysicsWorld;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

public final class SpritePoolManager {
    public final PhysicsWorld scene;
    public final SpriteBatch batch;

    /**
     * Pool types are set in the constructor: 1 for shapes and 2 for bodies. recycleExpired and
     * SpriteRecycler branch on these values.
     */
    public final SpritePool shapePool = new SpritePool();
    public final SpritePool bodyPool = new SpritePool();

    /** 淡入的起始透明度 */
    public float scaleFactor = 0.5f;

    public SpritePoolManager(PhysicsWorld scene, SpriteBatch batch) {
        if(scene==null){
            new IllegalAccessException("scene == null ");
        }
        if(batch==null){
            new IllegalAccessException("batchManager == null ");
        }
        this.scene = scene;
        this.batch = batch;
        this.shapePool.poolType = 1;
        this.bodyPool.poolType = 2;
    }

    /**
     * Does nothing for an empty active queue. An enabled pool only handles type 2 expiry from the
     * head of the queue. A disabled pool runs type 1 removal and then the fade-in pass.
     */
    public final void recycleExpired(SpritePool pool) {
        if (pool.activeSprites.size() > 0) {
            long now = SystemClock.elapsedRealtime();
            LinkedBlockingQueue active = pool.activeSprites;
            if (pool.enabled) {
                // Each pass inspects the head of the queue, and active.size() is read again after
                // every poll.
                for (int i = 0; i < active.size(); i++) {
                    if (pool.poolType == 2) {
                        Body2 next = (Body2) active.peek();
                        if (next != null) {
                            if (next != null) {
                                long lifetime = pool.lifetime;
                                // The queue keeps offer order and sprites are stamped just before
                                // they are offered, so once the head is still within its lifetime,
                                // every later sprite is too and the method stops.
                                if (now - next.spawnTime < lifetime) {
                                    return;
                                }

                                next.owner.detach(next);
                            }
                            active.poll();
                            LogUtils.logOriDebug("ESpriteManager","回收占位图形");
                            // The expired body is detached from its owner batch before it is
                            // parked, so it is no longer drawn while idle.
                            pool.idleSprites.offer(next);
                        }
                    }
                }
            } else {
                // The predicate detaches each sprite that is out of range or out of time, parks
                // it, and returns true so removeIf drops it from the active queue.
                if (pool.poolType == 1) {
                    Predicate recycler = (Predicate)(new SpriteRecycler(this, pool, now));
                    active.removeIf(recycler);
                }

                if (active.size() > 0) {
                    Iterator ite = active.iterator();

                    while(ite.hasNext()) {
                        Body2 next = (Body2) ite.next();
                        Object physicsBody = next.body;
                        if (physicsBody instanceof Body) {
                            Object userData = ((Body) physicsBody).getUserData();
                            if (userData instanceof Long) {
                                // The body's user data is read as its spawn time in
                                // elapsedRealtime milliseconds. With scaleFactor 0.5 and 0.25 s
                                // elapsed, opacity is 0.5 + 0.5 × 0.25 = 0.625. From one second
                                // on, opacity is no longer set and keeps its last value.
                                float elapsed = (float)(SystemClock.elapsedRealtime() - (Long)userData) / 1000.0F;
                                if (elapsed < 1.0F) {
                                    next.setOpacity(this.scaleFactor + (1.0F - this.scaleFactor) * (elapsed / 1.0F));
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
