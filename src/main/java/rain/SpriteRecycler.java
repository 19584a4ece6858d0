/*
 * Decides, for each sprite in a shape pool's active queue, whether it should be removed. A sprite
 * goes when its y lies outside the pool's height limits, its stretchX is out of range, or it has
 * outlived the pool's lifetime. Removal stops its physics body, detaches it from its batch and
 * parks it in the pool's idle queue. A PeriodicSprite that leaves only through timeout, within ten
 * units below the pool's integer data value, leaves a placeholder copy in the manager's body pool.
 */
package rain;

import android.os.SystemClock;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import app.logger.LogUtils;
import entity.Body2;
import render.batch.SpriteBatch;
import engine.sprite.PeriodicSprite;

import java.util.function.Predicate;

public final class SpriteRecycler implements Predicate {
    public final SpritePoolManager spritePool;
    public final SpritePool recycleConfig;
    public final long now;

    public SpriteRecycler(SpritePoolManager manager, SpritePool pool, long now) {
        this.spritePool = manager;
        this.recycleConfig = pool;
        this.now = now;
    }

    /**
     * The timestamp used here is the one captured when this predicate was created, so every sprite
     * in one removeIf pass is aged against the same moment.
     */
    @Override
    public final boolean test( Object object) {
        Body2 sprite = (Body2) object;
        SpritePoolManager manager = this.spritePool;
        manager.getClass();
        boolean hit = false;
        if (sprite != null) {
            SpritePool pool = this.recycleConfig;
            long lifetime = pool.lifetime;
            float posY = sprite.y;
            float scale = sprite.stretchX;
            long spawnTime = sprite.spawnTime;
            boolean expired;
            if (!(posY > pool.maxHeight) && !(posY < pool.minHeight)) {
                expired = false;
            } else {
                expired = true;
            }
            // The height result is kept separately before the scale and time checks can also set
            // expired, because the placeholder rule needs to know which check fired.
            boolean isHeightOut = expired;

            boolean isScaleOut;
            // A stretchX below Float.MIN_VALUE, which means zero or negative, counts as out of
            // range.
            if (!(scale < Float.MIN_VALUE) && !(scale > Float.MAX_VALUE)) {
                isScaleOut = false;
            } else {
                isScaleOut = true;
                expired = true;
            }

            boolean isTimeout;
            // Lifetime is compared with a strict greater-than, so a sprite exactly lifetime
            // milliseconds old still stays.
            if (this.now - spawnTime > lifetime) {
                isTimeout = true;
                expired = true;
            } else {
                isTimeout = false;
            }

            if (expired) {
                LogUtils.logOriDebug("ESpriteManager","销毁粒子");
                // The body is stopped and deactivated so it no longer moves or collides while the
                // sprite is idle.
                Body body = (Body) sprite.body;
                if (body != null) {
                    body.setLinearVelocity(new Vec2(0.0F, 0.0F));
                    body.setActive(false);
                }

                sprite.owner.detach(sprite);
                pool.idleSprites.offer(sprite);
                LogUtils.logOriDebug("ESpriteManager","isTimeout=" + isTimeout + " , isHeightOut=" + isHeightOut);
                // Only a pure timeout creates a placeholder; a sprite that also left through
                // height or scale gets none.
                if (isTimeout && !isHeightOut && !isScaleOut && sprite instanceof PeriodicSprite) {
                    LogUtils.logOriDebug("ESpriteManager","时间周期结束");
                    Object data = pool.data;
                    // With data 500, y must satisfy 490 < y ≤ 500: a y of 495 qualifies and a y of
                    // 490 does not. Data that is not an Integer skips the placeholder.
                    if (data instanceof Integer && posY > ((Integer) data).intValue() - 10 && posY <= ((Integer) pool.data).intValue()) {
                        PeriodicSprite periodic = (PeriodicSprite) sprite;
                        SpritePool bodyPool = manager.bodyPool;
                        Body2 recycled;
                        // A parked body-pool sprite is reused when one is available; otherwise a
                        // new PeriodicSprite is made from the same render context.
                        if (bodyPool.idleSprites.size() > 0) {
                            recycled = (Body2) bodyPool.idleSprites.poll();
                        } else {
                            recycled = null;
                        }
                        SpriteBatch batch = manager.batch;
                        if (recycled == null) {
                            LogUtils.logOriDebug("ESpriteManager","新的占位EShape");
                            PeriodicSprite placeholder = new PeriodicSprite(periodic.renderContext);
                            placeholder.copyFrom(periodic);
                            // The spawn time is reset to now, so the body pool's lifetime check in
                            // recycleExpired counts from the moment the placeholder appears.
                            placeholder.spawnTime = SystemClock.elapsedRealtime();
                            batch.attach(placeholder);
                            bodyPool.activeSprites.offer(placeholder);
                        } else {
                            LogUtils.logOriDebug("ESpriteManager","用回收体创建占位EShape");
                            ((PeriodicSprite) recycled).copyFrom(periodic);
                            recycled.spawnTime = SystemClock.elapsedRealtime();
                            batch.attach(recycled);
                            bodyPool.activeSprites.offer(recycled);
                        }
                    }
                }
                // Returning true makes removeIf drop the sprite from the active queue after it has
                // been parked as idle.
                hit = true;
            }
        }

        return hit;
    }

}
