/*
 * Runs a frame loop in a fixed order. drawFrame runs the draw tasks, then updateFrame, which
 * advances the update tasks, the update handlers and the physics world by the seconds elapsed
 * since the last update. It then runs the draw handlers and draws the scene, wrapped in the view's
 * preDraw/postDraw and the GL overlay's begin/end. updateFrame and the sensor and touch callbacks
 * act only after start() has set running, and every frame phase throws once destroyed is set.
 * Touches are mapped through the camera into scene coordinates and sent to every body that
 * contains the point.
 */
package app.engine2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import entity.Body2;

import gfx.CameraTransform;

import com.vivo.oriengine.handler.DrawHandlerList;
import com.vivo.oriengine.handler.EngineUpdateController;
import com.vivo.oriengine.handler.UpdateHandlerList;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;
import com.vivo.oriengine.utils.exception.EngineDestroyedException;
import com.vivo.oriengine.utils.list.SmartList;
import com.vivo.oriengine.view.FrameDrawListener;
import com.vivo.oriengine.view.GLTextureView;
import com.vivo.widgetweather.utils.WidgetAdapter;

import config.EngineConfig;

import ui.dialog.Dimension;
import ui.dialog.ThemedBuilder;

import effect.scene.SceneEffectTask;

import app.engine.UpdateController;

import app.logger.LogUtils;

import render.PhysicsWorld;

import app.render.FrameLoop;

import app.render.gl.GLScene;

import app.render.shape.ShapeRasterizer;
import app.render.shape.ShapeRenderer;

import app.trace.Trace2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GameEngine implements SensorEventListener, View.OnTouchListener {
    public final EngineConfig config;
    public final UpdateController updateController;
    public final SceneEffectTask updateTasks = new SceneEffectTask();
    public final SceneEffectTask drawTasks = new SceneEffectTask();
    public final UpdateHandlerList updateHandlers = new UpdateHandlerList();
    public final DrawHandlerList drawHandlers = new DrawHandlerList(4);
    public final ShapeRasterizer renderManager = new ShapeRasterizer();
    /**
     * Set by start(). It gates updateFrame, both sensor callbacks and touch handling, and
     * pauseLoop leaves it set.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Read by checkNotDestroyed, which drawFrame and updateFrame call both before and after their
     * work, so a frame can throw part-way through.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public GLTextureView glTextureView;
    public FrameDrawListener sceneView;
    public PhysicsWorld scene;
    public GLSurfaceView glSurfaceView;
    /**
     * Time of the last update in System.nanoTime units. updateFrame moves it forward by exactly
     * the interval it consumed.
     */
    public long startNanos;

    /**
     * The draw behavior depends on drawEnabled first: with drawing off, UPDATE_NO_DRAW is chosen
     * whatever useGl says. The controller gets this engine as its drawHost until joinThread clears
     * it.
     */
    public GameEngine(EngineConfig config) {
        this.config = config;
        EngineUpdateController.EngineDrawBehavior drawBehavior;
        if (!this.config.drawEnabled) {
            drawBehavior = EngineUpdateController.EngineDrawBehavior.UPDATE_NO_DRAW;
        } else if (this.config.useGl) {
            drawBehavior = EngineUpdateController.EngineDrawBehavior.UPDATE_DRAW_GL;
        } else {
            drawBehavior = EngineUpdateController.EngineDrawBehavior.UPDATE_DRAW_CANVAS;
        }

        this.updateController = new UpdateController(drawBehavior);
        this.updateController.drawHost = this;
    }

    /**
     * Pauses the controller, waits up to 500 ms for its thread and detaches it from FrameLoop if
     * it uses vsync. A null controller is ignored, but name must not be null because concat is
     * called on it. drawHost is cleared in finally on every path, so the controller drops its
     * engine reference even when the join is interrupted.
     */
    public static void joinThread(UpdateController controller, String name) {
        if (controller != null) {
            try {
                controller.pause();
                Thread thread = controller.thread;
                if (thread != null) {
                    // A timed join returns after 500 ms even if the thread is still alive, and
                    // nothing afterwards checks whether it ended.
                    thread.join(500L);
                }

                if (controller.vsync) {
                    FrameLoop.getInstance().removeListener(controller);
                }

                LogUtils.logDebug("EngineTest", name.concat(".join()"));
            } catch (InterruptedException ex) {
                LogUtils.logErrorWithThrowable("EngineTest", "can not join ".concat(name), ex);
                // Restores the caller's interrupt flag, which catching InterruptedException
                // cleared, and then also interrupts the controller thread so it can stop.
                Thread.currentThread().interrupt();
                Thread thread = controller.thread;
                if (thread != null) {
                    thread.interrupt();
                }

                if (controller.vsync) {
                    FrameLoop.getInstance().removeListener(controller);
                }
            } finally {
                controller.drawHost = null;
            }

        }
    }

    /**
     * Does nothing when drawing is disabled. Draw tasks get a progress of 0 on every frame, so
     * they tick without receiving time. The update runs inside this call, so with drawing on a
     * single drawFrame does both the update and the draw.
     */
    public final void drawFrame() throws EngineDestroyedException {
        if (this.config.drawEnabled) {
            Trace2.beginSection("engDrawFrame");
            this.checkNotDestroyed();
            Trace2.beginSection("onUpdateFrame");
            this.drawTasks.onProgress(0.0F);
            this.updateFrame();
            Trace2.endSection();
            Trace2.beginSection("updateRenderManager");
            Trace2.endSection();
            Trace2.beginSection("onUpdateDrawHandlers");
            this.drawHandlers.onDraw();
            Trace2.endSection();
            Trace2.beginSection("onDrawScene");
            FrameDrawListener view = this.sceneView;
            if (view != null) {
                view.preDraw();
            }

            // the GL scene is resolved lazily from the current renderer
            GLScene glScene = this.renderManager.meshBuilder;
            ShapeRenderer renderer;
            if (glScene != null) {
                glScene.overlay.begin();
            } else {
                renderer = this.renderManager.renderer;
                if (renderer != null && renderer instanceof GLScene) {
                    this.renderManager.meshBuilder = (GLScene) renderer;
                    ((GLScene) renderer).overlay.begin();
                }
            }

            // The physics world is drawn as a body, between the overlay's begin and end.
            Body2 sceneBody = this.scene;
            if (sceneBody != null) {
                sceneBody.onDraw();
            }

            // Resolves the GLScene the same way as before the draw, so end reaches the same
            // overlay that begin opened, provided the renderer was not swapped during the draw.
            glScene = this.renderManager.meshBuilder;
            if (glScene != null) {
                glScene.overlay.end();
            } else {
                renderer = this.renderManager.renderer;
                if (renderer != null && renderer instanceof GLScene) {
                    this.renderManager.meshBuilder = (GLScene) renderer;
                    ((GLScene) renderer).overlay.end();
                }
            }

            view = this.sceneView;
            if (view != null) {
                view.postDraw();
            }

            Trace2.endSection();
            this.checkNotDestroyed();
            Trace2.endSection();
        }
    }

    /**
     * Converts the nanoseconds since startNanos to seconds and passes that same delta to update
     * tasks, update handlers and world.step, in that order. When not running, it only checks for
     * destruction.
     */
    public final void updateFrame() throws EngineDestroyedException {
        if (this.running.get()) {
            long elapsedNanos = System.nanoTime() - this.startNanos;
            boolean tracing = Trace2.tracing;
            this.checkNotDestroyed();
            Trace2.beginSection("onUpdate");
            // For example, 16,666,667 ns times 1e-9 gives about 0.0167 s for one frame at 60 fps.
            float seconds = (float) elapsedNanos * 1.0E-9F;
            // Adding the elapsed interval sets startNanos to the nanoTime read above, so the next
            // frame measures from that instant and no time is counted twice or dropped.
            this.startNanos += elapsedNanos;
            Trace2.beginSection("onUpdateUpdateHandlers");
            this.updateTasks.onProgress(seconds);
            this.updateHandlers.onUpdate(seconds);
            Trace2.endSection();
            Trace2.beginSection("onUpdateScene");
            PhysicsWorld world = this.scene;
            if (world != null) {
                world.step(seconds);
            }

            Trace2.endSection();
            Trace2.endSection();
            this.checkNotDestroyed();
        } else {
            this.checkNotDestroyed();
        }
    }

    /**
     * A zero or negative value throws IllegalArgumentException. For example, setFps(0) throws and
     * never reaches the controller.
     */
    public final void setFps(int fps) {
        if (fps <= 0) {
            throw new IllegalArgumentException("Fps cannot be less than or equal to zero");
        } else {
            UpdateController controller = this.updateController;
            if (controller != null) {
                controller.setFps(fps);
            }

        }
    }

    /**
     * Stops the controller but leaves running set, so input callbacks still act after this.
     */
    public final void pauseLoop() {
        UpdateController controller = this.updateController;
        if (controller != null) {
            controller.stop();
        }

    }

    /**
     * Synchronized so that two concurrent calls cannot both reset the clock. A repeat call keeps
     * the first start time. startNanos is written before running is set, so an update never sees
     * running with a stale start time.
     */
    public synchronized final void start() {
        if (!this.running.get()) {
            this.startNanos = System.nanoTime();
            this.running.set(true);
        }

    }

    public final void checkNotDestroyed() throws EngineDestroyedException {
        if (this.destroyed.get()) {
            throw new EngineDestroyedException();
        }
    }

    /**
     * Ignored while not running. While running, only sensor type 1 is accepted and any other type
     * throws IllegalArgumentException.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.running.get()) {
            switch (sensor.getType()) {
                case 1:
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected Sensor of Type: '" + sensor.getType() + "'.");
            }

        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (this.running.get()) {
            switch (event.sensor.getType()) {
                case 1:
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected Sensor of Type: '" + event.sensor.getType() + "'.");
            }

        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.running.get()) {
            float touchX = event.getX();
            float touchY = event.getY();
            int action = event.getAction();
            MotionEvent.obtain(event);

            // take a touch record from the pool, allocating a new one when it is empty
            ThemedBuilder pool = Dimension.EMPTY;
            Object pooled;
            // The pool is locked while a record is taken out. index counts records taken out and
            // rises whether the record was reused or newly created.
            synchronized (pool) {
                if (((ArrayList) pool.value).size() > 0) {
                    ArrayList items = (ArrayList) pool.value;
                    pooled = items.remove(items.size() - 1);
                } else {
                    Dimension created = new Dimension();
                    // The exhaustion message is built only in debug mode and logged only when
                    // verbose is also set.
                    if (Trace2.debug) {
                        String message = ThemedBuilder.class.getName() + "<" + Dimension.class.getSimpleName()
                                + "> was exhausted, with " + pool.index + " item not yet recycled. Allocated 1 more.";
                        if (Trace2.verbose) {
                            Log.v("SymeNo_GenericPool", message);
                        }
                    }
                    pooled = created;
                }
                pool.index++;
            }

            // The record first holds the raw view coordinates and the action, and its coordinates
            // are then overwritten with scene coordinates.
            Dimension touch = (Dimension) pooled;
            touch.ratioX = touchX;
            touch.ratioY = touchY;
            touch.mode = action;
            PhysicsWorld world = this.scene;
            WidgetAdapter adapter = this.renderManager.scratch;

            // map view coordinates into scene coordinates
            float rawX = touch.ratioX;
            float rawY = touch.ratioY;
            CameraTransform camera = (CameraTransform) adapter.target;
            // Only the diagonal of the camera matrix is used. With offset x 10, raw x 200 and ex.x
            // 20, sceneX = 10 + 200 / 20 = 20.
            float sceneX = ((Vec2) camera.floats).x + rawX / ((Mat22) camera.layout).ex.x;
            float sceneY = ((Vec2) camera.floats).y + rawY / ((Mat22) camera.layout).ey.y;
            touch.ratioX = sceneX;
            touch.ratioY = sceneY;
            if (world != null) {
                LogUtils.logDebug("SceneTouch", "onSceneTouchEvent: " + touch.mode);
                float pointX = touch.ratioX;
                float pointY = touch.ratioY;
                SmartList bodies = world.items;
                if (bodies != null) {
                    int count = bodies.size();
                    if (count > 0) {
                        // forwardDispatch picks the order: true walks from index 0 upward, false
                        // from the last body downward. Every body that contains the point is
                        // called, and nothing stops the walk early.
                        boolean forward = world.forwardDispatch;
                        // One static buffer is shared by all bodies and rewritten before each
                        // dispatch, so a handler that keeps the array sees it overwritten by later
                        // dispatches.
                        float[] buffer = Body2.touchBuffer;
                        if (forward) {
                            int index = 0;

                            while (index < count) {
                                Body2 body = (Body2) bodies.get(index);
                                if (body.containsPoint(pointX, pointY)) {
                                    buffer[0] = pointX;
                                    buffer[1] = pointY;
                                    body.getTouchHandler().dispatchTouch(buffer);
                                }

                                ++index;
                            }
                        } else {
                            for (int index = count - 1; index >= 0; --index) {
                                Body2 body = (Body2) bodies.get(index);
                                if (body.containsPoint(pointX, pointY)) {
                                    buffer[0] = pointX;
                                    buffer[1] = pointY;
                                    body.getTouchHandler().dispatchTouch(buffer);
                                }
                            }
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
