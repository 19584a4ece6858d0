/*
 * Drives the rain effect layer directly, with the same call sequence the widget uses, and checks
 * its scene and engine. The layout is inflated without a parent, sized, set to daytime level 2,
 * created, made visible and started. The test then checks emitter settings against the RainConfig
 * tables for index 2. It advances the engine by fixed-length frames through frame, checks that
 * drops and physics bodies build up, pauses and resumes, and then fades out, after which the scene
 * must have released its engine, emitters and physics world.
 */
package com.vivo.widgetweather.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.widgetweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.engine2.GameEngine;
import rain.RainConfig;
import rain.RainScene;

/**
 * frame is also used by the snow test to step its engine.
 */
@RunWith(RobolectricTestRunner.class)
public class RainLayerTest {
    /** One engine frame of the given length, as the GL view's render thread runs it. */
    static void frame(GameEngine engine, long millis) throws InterruptedException {
        // exactly millis of engine time, however long the test took since the last frame
        engine.startNanos = System.nanoTime() - millis * 1_000_000L;
        // For example, millis 50 puts startNanos 50,000,000 ns before now, so the update sees a 50
        // ms step.
        engine.updateFrame();
    }

    @Test
    public void rainLayerRunsItsSceneForTheLevel() throws Exception {
        // Inflated with no parent, so the widget's own view tree plays no part.
        BaseRainLayout layout = (BaseRainLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dynamic_rain, null, false);
        // the calls BaseLayout makes for rain
        layout.setWidthAndHeight(1080, 440);
        layout.setIsDay(true);
        layout.setLevel(2, 0);
        layout.createRainEx();
        layout.visible();
        layout.startAnimation();
        layout.addRainBall();

        RainScene scene = layout.mRainEx;
        GameEngine engine = scene.engine;
        // The level of 2 selects index 2 of the config tables for both emitters.
        assertEquals(RainConfig.layer1AltCounts[2], scene.layer1Emitter.maxParticles);
        assertEquals(RainConfig.layer3AltIds[2], scene.layer3Emitter.rate, 0f);
        assertEquals(4, scene.layer2Emitter.modifiers.size());
        // The second physics world is attached to the engine's scene graph, and the spawn listener
        // runs on every update.
        assertTrue(engine.scene.children.contains(scene.physicsWorld2));
        assertTrue(engine.updateHandlers.contains(scene.spawnListener));
        assertTrue(engine.running.get());
        assertEquals(View.VISIBLE, layout.mGLSurfaceView.getVisibility());

        scene.beginFrame();
        // 40 frames of 50 ms each, which gives 2 s of engine time for drops to spawn.
        for (int i = 0; i < 40; i++) {
            frame(engine, 50);
        }
        int drops = scene.layer1Emitter.particles.size();
        assertTrue(drops > 0);
        assertTrue(scene.physicsWorld.world.getBodyCount() > 1);

        layout.pauseBodyEx();
        assertFalse(engine.running.get());
        // A 500 ms frame while paused must leave the drop count unchanged.
        frame(engine, 500);
        assertEquals(drops, scene.layer1Emitter.particles.size());
        layout.resumeBodyEx();
        assertTrue(engine.running.get());

        layout.fadeout();
        // 400 ms of main-looper time lets the fade's timers run to the end, which clears the
        // engine and physics world and disposes the emitter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(scene.engine);
        assertTrue(scene.layer1Emitter.disposed);
        assertNull(scene.physicsWorld);
        assertEquals(View.GONE, layout.mGLSurfaceView.getVisibility());
        // Release is still called after the fade-out.
        layout.release();
    }
}
