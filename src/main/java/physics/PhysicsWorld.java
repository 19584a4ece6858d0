/*
 * Runs a physics world frame by frame: onProgress advances the scene-effect updater, steps the
 * world with the frame time multiplied by timeScale, then hands the unscaled frame time to the
 * connector manager, each stage wrapped in a trace section. onEnd forwards the end of the run to
 * both helpers. The static block loads a native library before any instance can be built.
 */
package physics;

import app.engine.ProgressListener;
import app.trace.Trace2;
import com.vivo.oricollision.box2d.World;
import com.vivo.oricollision.physics.PhysicsConnectorManager;
import com.vivo.oriengine.utils.NativeLoader;
import org.jbox2d.common.Vec2;
import effect.scene.SceneEffectTask;

public final class PhysicsWorld implements ProgressListener {
    public final PhysicsConnectorManager connectorManager;
    public final World world;
    public float timeScale;
    public final SceneEffectTask updater;
    public int velocityIterations, positionIterations;

    public PhysicsWorld(Vec2 gravity) {
        this.connectorManager = new PhysicsConnectorManager();
        this.updater = new SceneEffectTask();
        this.velocityIterations = 8;
        this.positionIterations = 8;
        this.timeScale = 1.0f;
        this.world = new World(gravity, false);
        this.velocityIterations = 8;
        this.positionIterations = 8;
    }

    @Override
    public final void onEnd() {
        this.connectorManager.b();
        this.updater.onEnd();
    }

    @Override
    public final void onProgress(float timeStepInSeconds) {
        this.updater.onProgress(timeStepInSeconds);
        Trace2.beginSection("worldStep");
        // Example: timeScale 0.5 with a 0.016 s frame steps the world by 0.008 s, while the
        // updater and connectors still get 0.016 s.
        float scaledStep = this.timeScale * timeStepInSeconds;
        int velocityIterations = this.velocityIterations;
        int positionIterations = this.positionIterations;
        this.world.step(scaledStep, velocityIterations, positionIterations);
        Trace2.endSection();
        Trace2.beginSection("connectorUpdate");
        this.connectorManager.a(timeStepInSeconds);
        Trace2.endSection();
    }

    static {
        NativeLoader.loadLibrary("orienginecollision");
    }
}
