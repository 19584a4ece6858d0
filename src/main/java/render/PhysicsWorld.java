/*
 * A scene node that clears the screen to black through its ClearScreenLayer on each draw, then
 * draws its content. On each update it advances its effect timer before running the base update.
 * It also holds a camera position and an item list, and ignores any parent given to it.
 */
package render;

import com.vivo.oriengine.utils.list.SmartList;

import app.trace.Trace2;

import org.jbox2d.common.Vec3;

import effect.scene.SceneEffectTask;

import entity.Body2;

import gfx.RgbColor;

public final class PhysicsWorld extends Body2<PhysicsWorld> {
    public final ClearScreenLayer background = new ClearScreenLayer(RgbColor.BLACK);
    public boolean drawBackground = true;
    public final SceneEffectTask effectTimer = new SceneEffectTask();
    public final SmartList items;
    public final boolean visible;
    public final SceneCamera camera = new SceneCamera();
    public boolean sleepAllowed = true;
    public boolean forwardDispatch;
    public String name;

    /** The point the scene is viewed from. */
    public static final class SceneCamera {
        public final Vec3 position = new Vec3();
    }

    public PhysicsWorld() {
        this.visible = true;
        this.items = new SmartList<>(4);
    }

    @Override
    public final void draw() {
        boolean traceEnabled = Trace2.enabled;
        // Clearing must come before super.draw; done afterwards, it would wipe out what the base
        // class just drew.
        if (this.drawBackground) {
            this.background.onDraw();
        }
        super.draw();
    }

    @Override
    public final void setParent(PhysicsWorld physicsWorld) {
    }

    @Override
    public final void update(float delta) {
        boolean traceEnabled = Trace2.enabled;
        this.effectTimer.onProgress(delta);
        this.background.getClass();
        super.update(delta);
    }
}
