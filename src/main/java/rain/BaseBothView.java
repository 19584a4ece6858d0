/*
 * Runs a GL-backed game engine for a view through its lifecycle. onCreateEngine needs
 * setTextureView to have been called first. It then builds the engine from an EngineConfig, binds
 * it to the texture view, builds a scene holding a physics world, hands that scene to the subclass
 * and starts the engine. plot sets up the renderer and debug-draw flags once per engine. Pausing
 * and resuming are split between the GL view and the engine's running flag. onDestroy stops
 * threads, clears handlers and resets engineCreated, surfaceCreated and engine, so a later
 * onCreateEngine starts fresh. setLevel records level changes in fields.
 */
package rain;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.engine2.GameEngine;
import app.logger.LogUtils;
import app.render.shape.PixelSink;
import app.render.shape.ShapeRasterizer;
import app.render.shape.ShapeRenderer;
import com.vivo.oriengine.handler.UpdateHandlerList;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.view.OriEngineGLSurfaceView;
import com.vivo.oriengine.view.OriEngineGLTextureView;
import com.vivo.widgetweather.utils.WidgetAdapter;
import com.torviria.widget.teltano.effect.EffectHolder;
import debugdraw.PhysicsDebugDraw;
import app.render.gl.GLScene;
import app.text.StringHelper;
import com.vivo.oriengine.utils.NativeLoader;
import physics.PhysicsWorld;
import gfx.CameraTransform;
import config.EngineConfig;

/**
 * Abstract because onSceneCreated from SceneListener is not implemented here, so every concrete
 * subclass must supply it.
 */
public abstract class BaseBothView implements PixelSink, SceneListener {
    static {
        try {
            NativeLoader.loadLibrary("symeno");
        } catch (Exception e) {
            StringHelper.logException(e, new StringBuilder("loadLibrary [symeno] error! "), "BaseBothView");
        } catch (UnsatisfiedLinkError e) {
            LogUtils.logErrorWithThrowable("BaseBothView", "loadLibrary [symeno] error! ", e);
        }
    }

    public final Context context;
    public final int boundWidth;
    public final int boundHeight;
    /**
     * Volatile because it is read from the view callback thread in plot and written on the
     * lifecycle thread. It is set once the engine object exists and cleared at the end of
     * onDestroy.
     */
    public volatile boolean engineCreated;
    public GameEngine engine;
    public OriEngineGLTextureView textureView;
    /**
     * Set by pauseEngine and cleared by resumeEngine, so onPause stops the engine at most once per
     * pause.
     */
    public volatile boolean paused;
    /**
     * Guards plot so renderer setup runs once per engine; onDestroy clears it so the next engine
     * gets set up again.
     */
    public volatile boolean surfaceCreated;
    public PhysicsWorld physicsWorld;
    /**
     * Starts at -1, so the first setLevel call with any level of 0 or more counts as a change.
     */
    public int level = -1;
    public int levelValue = 0;
    public boolean levelChanged = false;
    public EngineConfig options;
    public EffectHolder teltaNoEffect;
    public boolean levelPending = true;
    public boolean levelReset = false;


    /**
     * Acts only when an engine exists and setup has not yet run for it. It picks the renderer,
     * computes debug-draw flags from the config's options, sets the GL view's render mode and then
     * marks the surface as created.
     */
    @Override
    public void plot(int width, int height) {
        LogUtils.logInfo("BaseBothView","BaseActivity onSurfaceChanged,created:" + this.surfaceCreated + ",mEngineCreated:" + engineCreated + ",mEngine:" + this.engine);
        if (!this.surfaceCreated && engineCreated) {
            GameEngine gameEngine = this.engine;
            ShapeRasterizer rasterizer = gameEngine.renderManager;
            rasterizer.getClass();
            EngineConfig options = gameEngine.config;
            // With drawing disabled no renderer is created here, so renderManager.renderer keeps
            // whatever it held and the later null check may skip setting flags.
            if (options.drawEnabled) {
                if (options.glMode) {
                    rasterizer.renderer = new GLScene();
                } else {
                    // Non-GL mode draws through the physics debug renderer, and it also gets a
                    // fresh Matrix, which GL mode does not.
                    PhysicsDebugDraw debugDraw = new PhysicsDebugDraw();
                    rasterizer.renderer = debugDraw;
                    rasterizer.matrix = new Matrix();
                }

                ShapeRenderer newRenderer = rasterizer.renderer;
                newRenderer.getClass();
                WidgetAdapter sink = new WidgetAdapter(3);
                rasterizer.scratch = sink;
                // The adapter's target is used as the camera transform: its translation is zeroed
                // and the rotation's diagonal entries are set to 1, leaving ex.y and ey.x as they
                // were. The adapter is then installed as the renderer's callback.
                CameraTransform camera = (CameraTransform) sink.target;
                ((Vec2) camera.floats).x = 0.0F;
                ((Vec2) camera.floats).y = 0.0F;
                Mat22 rotation = (Mat22) camera.layout;
                rotation.ex.x = 1.0F;
                rotation.ey.y = 1.0F;
                rasterizer.renderer.setCallback(sink);
            }

            // Each checked option adds its own bit. For example, with only Shapes and Joints
            // checked the sum is 2 + 4 = 6, and with all eight options checked it is 510.
            int flags =  0 + (options.getOption("Shapes").checked ? 2 : 0) +
                    (options.getOption("Joints").checked ? 4 : 0)
                    + (options.getOption("AABBs").checked ? 8 : 0)
                    + (options.getOption("Center of Mass").checked ? 32 : 0)
                    + (options.getOption("Dynamic Tree").checked ? 64 : 0)
                    + (options.getOption("Wireframe Mode").checked ? 128 : 0)
                    + (options.getOption("Sprite Mode").checked ? 256 : 0)
                    + (options.getOption("Pair Bit").checked ? 16 : 0);
            ShapeRenderer renderer = rasterizer.renderer;
            if (renderer != null) {
                renderer.setFlags(flags);
            }

            // Render mode 0 goes to the surface view when one is bound; otherwise it goes to the
            // texture view. Non-GL mode leaves the render mode untouched.
            if(options.glMode){
                if (gameEngine.glSurfaceView != null) {
                    options.renderSettings.getClass();
                    gameEngine.glSurfaceView.setRenderMode(0);
                } else if (gameEngine.glTextureView != null) {
                    options.renderSettings.getClass();
                    gameEngine.glTextureView.setRenderMode(0);
                }
                gameEngine.getClass();
            }else{
                gameEngine.getClass();
            }

            // Set last, so if any step above throws, the next plot call retries the whole setup.
            this.surfaceCreated = true;
            LogUtils.logInfo("BaseBothView","BaseActivity onSurfaceChanged!");
        }
    }

    /**
     * Only stores the context and bounds; no engine exists until onCreateEngine runs.
     */
    public BaseBothView( Context context, int boundWidth, int boundHeight) {
        this.context = context;
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;

        LogUtils.logInfo("BaseBothView","===BaseBothView==");
    }


    /**
     * The effect holder is created even when there is no texture view, in which case the method
     * returns before any engine is built.
     */
    public final void onCreateEngine() {
        createEffect();
        LogUtils.logInfo("BaseBothView","===onCreateEngine===mEngineView," + textureView + ",mOptions:" + options);
        if (textureView == null)return;
        // Without caller-supplied options, a default config is used with drawing and GL mode on,
        // and the Joints and Wireframe Mode options unchecked.
        if (options == null) {
            EngineConfig config = new EngineConfig();
            options = config;
            config.drawEnabled = true;
            config.glMode = true;
            options.getOption("Joints").checked = false;
            options.getOption("Wireframe Mode").checked = false;
        }
        engine = new GameEngine(options);

        // Set before the view is bound, so plot, which the view may call back, already sees an
        // engine to set up.
        engineCreated = true;
        engine.getClass();
        OriEngineGLTextureView engineView1 = textureView;
        // The view is made translucent and given both the engine and this object. The engine keeps
        // a reference back to the view for pause, resume and render-mode calls.
        if (engineView1 instanceof OriEngineGLTextureView) {
            engineView1.setTranslucent(true);
            engineView1.setRenderer(engine,this);
            engine.glTextureView = engineView1;
        } else if ((Object) engineView1 instanceof OriEngineGLSurfaceView) {
            OriEngineGLSurfaceView surfaceView = (OriEngineGLSurfaceView) (Object) engineView1;
            surfaceView.setClickable(false);
            surfaceView.setRenderer(engine,this);
            engine.glSurfaceView = surfaceView;
        }

        // The scene must be attached to the engine and passed to the subclass before the update
        // controller and the engine start, so the first update already sees it.
        render.PhysicsWorld createdScene = createScene();
        engine.scene = createdScene;
        onSceneCreated(createdScene);

        engine.getClass();
        if (engine.updateController != null) {
            engine.updateController.start();
        }
        engine.start();
        LogUtils.logInfo("BaseBothView","===onCreateEngine===mEngineCreated：" + engineCreated + ",mEngine:" + engine);
    }

    /**
     * Builds the effect holder from the context's assets; it runs on every onCreateEngine call,
     * replacing any earlier holder.
     */
    public void createEffect() {
        LogUtils.logInfo("BaseBothView","BOUND_WIDTH:" + boundWidth + ", BOUND_HEIGHT:" + boundHeight + ",cardWidth:0.0" + ",cardHeight:" + 0.0);
        teltaNoEffect = new EffectHolder(context.getAssets(), context);
    }

    /**
     * Creates a new physics world with downward gravity of 9.80665 along +y and keeps it in
     * physicsWorld. It registers the world as an update handler of a new scene named GL_SCENE,
     * whose camera sits at the origin and whose sleeping is disallowed.
     */
    public render.PhysicsWorld createScene() {
        LogUtils.logInfo("BaseBothView","===onCreateScene===");

        physicsWorld = new PhysicsWorld(new Vec2(0, 9.80665F));
        render.PhysicsWorld newScene = new render.PhysicsWorld();
        newScene.camera.position.set(0.0F, 0.0F, 0.0F);
        newScene.sleepAllowed = false;
        PhysicsWorld world = physicsWorld;
        // The handler list may not exist on a new scene, so it is created before the world is
        // added.
        if (newScene.updateHandlers == null) {
            newScene.updateHandlers = new UpdateHandlerList();
        }

        newScene.updateHandlers.add(world);
        newScene.name = "GL_SCENE";
        return newScene;
    }

    /**
     * Does nothing beyond logging unless an engine exists. Otherwise it tears the engine down in
     * order: items, sensor listener, threads, renderer, views, task lists and handlers. The fields
     * are reset last.
     */
    public void onDestroy() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onDestroy");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        sb.append(",mEngineCreated:");

        StringHelper.logBoolean(sb, engineCreated, "BaseBothView");
        if(engineCreated){
            engine.scene.items.clear();
            GameEngine engine1 = engine;
            Context context1 = context;
            engine1.getClass();
            // Sensor types 1 and 2 are the accelerometer and magnetic field. The engine is
            // unregistered from the first accelerometer only when both kinds of sensor are
            // present.
            SensorManager sManager = (SensorManager)context1.getSystemService("sensor");
            if((sManager.getSensorList(1).size()> 0 ? true : false) && sManager.getSensorList(2).size() > 0) {
                sManager.unregisterListener(engine1, sManager.getSensorList (1).get(0));
            }

            GameEngine gameEngine = engine;
            // The destroyed flag is raised before the threads are joined, so each worker can see
            // it and exit.
            AtomicBoolean atomicBoolean = gameEngine.destroyed;
            atomicBoolean.set(true);
            gameEngine.getClass();
            GameEngine.joinThread(null, "UpdateController");
            gameEngine.getClass();
            GameEngine.joinThread(null, "DrawController");
            gameEngine.getClass();
            GameEngine.joinThread(null, "GLDrawController");
            GameEngine.joinThread(gameEngine.updateController, "EngineUpdateController");

            // The renderer is flushed after the threads have been joined, so no draw is still
            // using it.
            ShapeRenderer renderer = gameEngine.renderManager.renderer;
            if (renderer != null) {
                renderer.flush();
            }
            gameEngine.glSurfaceView = null;
            gameEngine.glTextureView = null;
            gameEngine.updateTasks.onEnd();
            gameEngine.drawTasks.onEnd();
            gameEngine.updateHandlers.clear();
            gameEngine.drawHandlers.clear();
            // A failure in resource cleanup is logged and swallowed, so the fields below are still
            // reset and the object can create a new engine.
            try {
                onDestroyResources();
            } catch (Throwable t) {
                sb = new StringBuilder();
                sb.append(this.getClass().getSimpleName()).append(".onDestroyResources failed.");
                sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
                LogUtils.logErrorWithThrowable("BaseBothView",sb.toString(), t);
            }

            this.engineCreated = false;
            this.surfaceCreated = false;
            this.engine = null;
        }
    }

    /**
     * Only logs; final, so subclasses cannot attach cleanup here.
     */
    public final void onDestroyResources() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onDestroyResources");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        LogUtils.logInfo("BaseBothView",sb.toString());
    }

    /**
     * Returns early without an engine. Otherwise it stops the engine's running flag through
     * pauseEngine and pauses whichever GL views are bound.
     */
    public final void onPause() {

        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onPause");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        LogUtils.logInfo("BaseBothView",sb.toString());

        if(this.engine==null)return;
        if(!paused )pauseEngine();
        if(engineCreated){

            if(!paused )pauseEngine();
            if (engine.glSurfaceView != null) {
                engine.glSurfaceView.onPause();
            }
            if (engine.glTextureView != null) {
                engine.glTextureView.onPause();
            }
        }

    }

    /**
     * Synchronized on this object and then on the engine, matching the lock releaseEngineView
     * takes before it reads the running flag. paused is set even if the engine was already
     * stopped.
     */
    public final synchronized void pauseEngine() {
        if(this.engine==null)return;
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onEngineGame");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        LogUtils.logInfo("BaseBothView",sb.toString());
        paused = true;
        GameEngine current = engine;
        synchronized (current) {
            if (current.running.get()) {
                current.running.set(false);
            }
        }
    }

    /**
     * Only resumes the GL views; the engine's running state is untouched until resumeEngine is
     * called.
     */
    public final synchronized void onResume() {

        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onResume");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        sb.append(" + mEngineCreated:").append(engineCreated);
        LogUtils.logInfo("BaseBothView",sb.toString());

        if (engineCreated) {

            if (engine.glSurfaceView != null) {
                engine.glSurfaceView.onResume();
            }
            if (engine.glTextureView != null) {
                engine.glTextureView.onResume();
            }
        }
    }

    /**
     * Calls engine.start and clears paused, but only when an engine exists; otherwise paused keeps
     * its value.
     */
    public final synchronized void resumeEngine() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append(".onResumeEngine");
        sb.append(" @(Thread: '").append(Thread.currentThread().getName()).append("')");
        LogUtils.logInfo("BaseBothView",sb.toString());
        if(engine!=null){
            engine.start();
            paused = false;
        }
    }

    /**
     * Drops the engine's view references only while the engine is not running, so a running engine
     * keeps its views.
     */
    public final void releaseEngineView() {
        if (engineCreated) {
            GameEngine current = engine;
            if (current != null) {
                boolean running;
                synchronized (current) {
                    running = current.running.get();
                }
                if (running) return;
            }
            engine.glSurfaceView = null;
            engine.glTextureView = null;
        }
    }

    /**
     * levelValue is always stored. levelChanged is raised, and levelReset cleared, only when the
     * level differs. For example, setLevel(2, 50) after setLevel(2, 30) changes only levelValue.
     */
    public final void setLevel(int level, int levelValue) {
        LogUtils.logInfo("BaseBothView","setLevel:" + level + "//" + levelValue);
        this.levelValue = levelValue;
        if (level != this.level) {
            this.level = level;
            this.levelChanged = true;
            this.levelReset = false;
        }
    }

    /**
     * The view is made translucent at once, so a null view throws here. It must be set before
     * onCreateEngine, which returns early without one.
     */
    public final void setTextureView(OriEngineGLTextureView view) {
        this.textureView = view;
        textureView.setTranslucent(true);

    }
}
