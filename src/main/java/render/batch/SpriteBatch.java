/*
 * Batches shape proxies for drawing through an engine sprite batch. attach queues a proxy and
 * makes this batch its owner, which is the owner the recyclers call detach on. update draws each
 * queued PeriodicSprite between begin and end, and resetScene replaces the inner batch with a new
 * size.
 */
package render.batch;

import com.vivo.oriengine.render.common.Mat44;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import entity.Body2;
import engine.sprite.PeriodicSprite;
import engine.sprite.ShapeProxy;
import sprite.ShapeSprite;


public final class SpriteBatch extends Body2 {
    public final Mat44 projection = new Mat44();  // 投影矩阵
    public engine.sprite.SpriteBatch scene;
    public final LinkedBlockingQueue pendingSprites = new LinkedBlockingQueue();//待处理
    public boolean cleared = false;

    /**
     * Builds a new inner batch for the given size and copies its projection. flush and
     * applyMatrices run only if the new batch reports it is already drawing.
     */
    public final void resetScene(int width, int height) {
        // 创建新场景
        engine.sprite.SpriteBatch newScene = new engine.sprite.SpriteBatch(width, height, 0);
        scene = newScene;
        if (newScene.drawing) newScene.flush();
        projection.set(newScene.projection);
        newScene.matricesDirty = true;
        if (newScene.drawing) newScene.applyMatrices();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void attach(Body2 body) {
        // Anything other than a ShapeProxy is ignored and gets no owner.
        if (!(body instanceof ShapeProxy)) return;
        onAttach(body);
        pendingSprites.offer(	(ShapeProxy) body);
        // The owner is set last, after the sprite is queued, so detach through the owner finds it.
        body.owner = this;
    }

    @Override
    public final boolean detach(Body2 body) {
        LinkedBlockingQueue sprites = pendingSprites;
        if (sprites == null) return false;
        body.bindScene(null);
        return sprites.remove(body);
    }

    /**
     * Empties the queue and raises cleared; the loop only visits each entry.
     */
    @Override
    public final void clear() {
        LinkedBlockingQueue sprites = pendingSprites;
        Iterator it = sprites.iterator();
        while (it.hasNext()) {
            ShapeProxy next = (ShapeProxy) it.next();
            next.getClass();
        }
        sprites.clear();
        cleared = true;
    }

    /**
     * Without an inner batch nothing is drawn. Only PeriodicSprite entries are drawn, using their
     * texture and transformed vertices; other proxies are passed over.
     */
    @Override
    public final void update() {
        engine.sprite.SpriteBatch scene = this.scene;
        if (scene != null) {
            scene.begin();
            LinkedBlockingQueue sprites = this.pendingSprites;
            if (sprites.size() > 0) {
                Iterator iterator = sprites.iterator();
                while (iterator.hasNext()) {
                    ShapeProxy sprite = (ShapeProxy) iterator.next();
                    if (sprite instanceof PeriodicSprite) {
                        engine.sprite.SpriteBatch scene2 = this.scene;
                        PeriodicSprite sprite2 = (PeriodicSprite) sprite;
                        scene2.draw(sprite2.region.texture, sprite2.getTransformedVertices());
                        continue;
                    }
                    boolean isShapeSprite = sprite instanceof ShapeSprite;
                }
            }
            this.scene.end();
        }
    }
}
