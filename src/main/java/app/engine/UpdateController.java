/*
 * Drives per-frame drawing of a GameEngine on a dedicated thread, in one of two modes. With vsync
 * on, start registers the controller in the FrameLoop listener list, and the run loop draws once
 * and then waits on the Thread object until something calls notifyAll on it. With vsync off, the
 * loop draws and then sleeps for whatever remains of a 1/fps budget. step either asks the host to
 * draw on a canvas or requests renders from its GL views, depending on the behavior fixed at
 * construction. The running and vsync flags are shared between callers and the loop: pause clears
 * running and wakes the thread so the loop ends, while stop switches the loop to the timed path.
 */
package app.engine;

import android.opengl.GLSurfaceView;

import app.engine2.GameEngine;
import app.logger.LogUtils;
import app.render.FrameLoop;
import app.trace.Trace2;

import com.vivo.oriengine.handler.EngineUpdateController;
import com.vivo.oriengine.view.GLTextureView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateController implements Runnable {
    /**
     * Last texture view that step saw in GL mode; every such step overwrites it, possibly with
     * null.
     */
    public GLTextureView textureView;
    /**
     * Fixed at construction; step handles only the canvas and GL behaviors, so any other value
     * makes step draw nothing.
     */
    public final EngineUpdateController.EngineDrawBehavior drawBehavior;
    /**
     * Time taken right after each timed-mode step, compared with lastStepNanos at the start of the
     * next iteration.
     */
    public long lastNanos;
    public long lastStepNanos;
    public int fps;
    /**
     * Milliseconds the timed loop sleeps after a step; a value of zero or less means the step used
     * up its budget and no sleep happens.
     */
    public long frameDelayMillis;
    /**
     * Engine that step draws; while it is null, step returns without drawing.
     */
    public GameEngine drawHost;
    public boolean running = false;
    /**
     * True selects frame-callback mode; stop turns it off, and no method here sets it back to
     * true.
     */
    public boolean vsync = true;
    public long startNanos;
    /**
     * Also serves as the monitor for wait and notifyAll; start replaces it once it has terminated,
     * because a Java thread cannot be started twice.
     */
    public Thread thread;

    public UpdateController(EngineUpdateController.EngineDrawBehavior behavior) {
        // vsync is already true when setFps runs here, so construction logs the vsync warning,
        // while fps still becomes 60.
        this.setFps(60);
        this.thread = new Thread(this, "EngineUpdateController");
        new ArrayList();
        this.drawBehavior = behavior;
    }

    public final void setFps(int fps) {
        // The warning only logs; the value is stored either way and takes effect once vsync is
        // false.
        if (this.vsync) {
            LogUtils.logOriError("AbsUpdateController", "It's useless for Vsync == true !");
        }
        // fps is a divisor in the timed loop, so zero is rejected here rather than causing an
        // ArithmeticException there.
        if (fps <= 0) {
            throw new IllegalArgumentException("Fps cannot be less than or equal to zero");
        }
        this.fps = fps;
    }

    /**
     * Clears vsync, detaches from FrameLoop and wakes a thread blocked in the vsync wait; if
     * running is still true, that thread carries on in the timed sleep loop.
     */
    public final void stop() {
        this.vsync = false;
        FrameLoop.getInstance().removeListener(this);
        // notifyAll requires holding the monitor of the same object the loop waits on.
        synchronized (this.thread) {
            this.thread.notifyAll();
        }
    }

    public final void start() {
        this.running = true;
        if (this.thread.getState() == Thread.State.TERMINATED) {
            this.thread = new Thread(this, "EngineUpdateController");
        }
        if (!this.thread.isAlive()) {
            this.thread.start();
        }

        if (this.vsync) {
            CopyOnWriteArrayList listenerList = FrameLoop.getInstance().listeners;
            // The contains check keeps repeated start calls from registering this controller
            // twice.
            if (!listenerList.contains(this)) {
                listenerList.add(this);
            }

            // Starts frame delivery only if the shared renderer is not already running it.
            if (!FrameLoop.getFrameRenderer().frameActive) {
                LogUtils.logOriDebug("ChoreographerManager", "addFrameCallback");
                FrameLoop.getFrameRenderer().startFrames();
            }

            LogUtils.logOriDebug("AbsUpdateController", "GO TO VSYNC");
        } else {
            LogUtils.logOriDebug("AbsUpdateController", "GO TO SLEEP");
        }
    }

    public final void step() {
        try {
            GameEngine host = this.drawHost;
            if (host != null) {
                boolean flag = false;
                synchronized (host) {
                    flag = host.running.get();
                }

                // Draws only while the engine reports running; otherwise this step does nothing.
                if (flag) {
                    Trace2.beginSection("onDrawFrame");
                    if (this.drawBehavior == EngineUpdateController.EngineDrawBehavior.UPDATE_DRAW_CANVAS) {
                        this.drawHost.drawFrame();
                    } else if (this.drawBehavior == EngineUpdateController.EngineDrawBehavior.UPDATE_DRAW_GL) {
                        // GL mode asks both a surface view and a texture view to render, with a
                        // separate guard on each request so a failure on one still lets the other
                        // run.
                        try {
                            GLSurfaceView glView = this.drawHost.glSurfaceView;
                            if (glView != null) {
                                glView.requestRender();
                            }
                        } catch (NullPointerException err) {
                            LogUtils.logOriError("EngineUpdateController", "EngineUpdateController mGLSurfaceView step error: " + err);
                        }

                        try {
                            GLTextureView tv = this.drawHost.glTextureView;
                            this.textureView = tv;
                            if (tv != null) {
                                tv.requestRender();
                            }
                        } catch (NullPointerException err) {
                            LogUtils.logOriError("EngineUpdateController", "EngineUpdateController mGLTextureView step error: " + err);
                        }
                    }
                    Trace2.endSection();
                }
            }
        } catch (InterruptedException ie) {
            LogUtils.logOriError("EngineUpdateController", "EngineUpdateController step error: " + ie);
        }
    }

    public final void pause() {
        // running is cleared under the thread's lock so the loop's check-then-wait cannot miss
        // this wakeup: either the loop sees false before waiting, or it is already waiting and
        // gets notified.
        synchronized (this.thread) {
            this.running = false;
            this.thread.notifyAll();
        }
    }

    @Override
    public final void run() {
        // Both timers start at the same instant, and the delay is reset so nothing carries over
        // from an earlier run.
        this.startNanos = this.lastStepNanos = System.nanoTime();
        this.frameDelayMillis = 0L;
        // The loop exits only when pause clears running; in vsync mode the check runs again after
        // each wakeup.
        while (this.running) {
            if (this.vsync) {
                this.step();
                Thread threadLock;
                synchronized (threadLock = this.thread) {
                    if (this.running) {
                        try {
                            // Waits with no timeout, so the next step happens only after some
                            // thread calls notifyAll on this thread object.
                            this.thread.wait();
                        } catch (InterruptedException ex) {
                            LogUtils.logOriError("AbsUpdateController", ex.getMessage());
                        }
                    }
                    // continue skips the timed code so the next iteration checks both flags again.
                    continue;
                }
            }
            if (this.lastNanos - this.lastStepNanos > 0L) {
                this.lastStepNanos = System.nanoTime();
            } else {
                this.lastStepNanos = System.nanoTime();
            }

            // startNanos marks the start of this step so that only the step's own time is
            // subtracted from the budget.
            this.startNanos = System.nanoTime();
            this.step();
            // remaining time of the frame budget, in milliseconds
            this.frameDelayMillis = (1000000000L / ((long) this.fps) - (System.nanoTime() - this.startNanos)) / 1000000L;
            this.lastNanos = System.nanoTime();
            // A step longer than the budget gives a negative delay, so the next step starts at
            // once.
            if (this.frameDelayMillis > 0L) {
                try {
                    Thread.sleep(this.frameDelayMillis);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
