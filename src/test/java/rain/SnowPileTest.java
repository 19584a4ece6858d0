package rain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.vivo.oriengine.render.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.shape.ShapeRasterizer;
import engine.sprite.PeriodicSprite;
import render.PhysicsWorld;
import render.batch.SpriteBatch;

@RunWith(RobolectricTestRunner.class)
public class SnowPileTest {
    final Texture texture = new Texture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    final ShapeRasterizer renderer = new ShapeRasterizer();

    PeriodicSprite flake(SpritePoolManager manager, float y, long age) {
        PeriodicSprite flake = new PeriodicSprite(100f, y, 8f, 8f, 1f, texture, renderer);
        flake.spawnTime = SystemClock.elapsedRealtime() - age;
        manager.batch.attach(flake);
        manager.shapePool.activeSprites.offer(flake);
        return flake;
    }

    @Test
    public void flakesThatSettleOnTheBottomStayAsPile() {
        // the flake pool as SnowScene sets it up for a 440 px high widget
        SpritePoolManager manager = new SpritePoolManager(new PhysicsWorld(), new SpriteBatch());
        SpritePool pool = manager.shapePool;
        pool.enabled = false;
        pool.minHeight = -50f;
        pool.maxHeight = 440f;
        pool.data = 440;
        pool.lifetime = 1000L;
        PeriodicSprite settled = flake(manager, 435f, 2000L);
        PeriodicSprite stuck = flake(manager, 300f, 2000L);
        PeriodicSprite gone = flake(manager, 500f, 0L);
        PeriodicSprite falling = flake(manager, 200f, 0L);

        manager.recycleExpired(pool);

        assertEquals(1, pool.activeSprites.size());
        assertTrue(pool.activeSprites.contains(falling));
        assertEquals(3, pool.idleSprites.size());
        // only the flake that timed out on the bottom leaves a copy behind
        assertEquals(1, manager.bodyPool.activeSprites.size());
        PeriodicSprite pile = (PeriodicSprite) manager.bodyPool.activeSprites.peek();
        assertEquals(435f, pile.y, 0f);
        assertTrue(manager.batch.pendingSprites.contains(pile));
        assertFalse(manager.batch.pendingSprites.contains(settled));
        assertFalse(manager.batch.pendingSprites.contains(stuck));
        assertFalse(manager.batch.pendingSprites.contains(gone));
    }
}
