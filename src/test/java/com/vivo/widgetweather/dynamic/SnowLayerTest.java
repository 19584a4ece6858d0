/*
 * Drives the snow effect layer with the widget's call sequence, at night. It checks the snow-pile
 * image colour, which changes with day or night and level, and the scene's particle setup and
 * stepping. It then checks the timed slow stop and the cleanup on release. Engine frames are
 * advanced with RainLayerTest.frame, and the random source is seeded so that the counts after
 * stepping are repeatable.
 */
package com.vivo.widgetweather.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.widgetweather.R;
import com.vivo.widgetweather.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.engine2.GameEngine;
import rain.EffectParams;
import rain.SnowScene;

@RunWith(RobolectricTestRunner.class)
public class SnowLayerTest {
    /**
     * The drawable must be a plain colour, since the cast fails on any other type.
     */
    static int color(Context context, int resId) {
        return ((ColorDrawable) context.getDrawable(resId)).getColor();
    }

    @Test
    public void snowLayerShowsTheSnowPileAndRunsItsScene() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SnowLayout layout = (SnowLayout) LayoutInflater.from(context).inflate(R.layout.dyanmic_snow, null, false);
        // the calls BaseLayout makes for snow, at night
        layout.setWidthAndHeight(1080, 440);
        layout.setIsDay(false);
        layout.setLevel(1, 0);
        layout.createSnowEx();
        layout.visible();
        layout.startAnimation();
        layout.addSnowCollide();

        // At night with level 1 and a second argument of 0, the pile uses entry 1 of
        // snowAccumulation3x2Black.
        assertEquals(View.VISIBLE, layout.mDefaultImageView.getVisibility());
        assertEquals(color(context, AppUtils.snowAccumulation3x2Black[1]),
                ((ColorDrawable) layout.mDefaultImageView.getDrawable()).getColor());
        // In daytime with level 2 and a second argument of 1, the pile switches to entry 2 of
        // snowAccumulation2x2, so day or night and the second argument choose the table while the
        // level is the index.
        layout.setIsDay(true);
        layout.setLevel(2, 1);
        assertEquals(color(context, AppUtils.snowAccumulation2x2[2]),
                ((ColorDrawable) layout.mDefaultImageView.getDrawable()).getColor());
        // Night level 1 is restored so the scene checks below match tickLow[1].
        layout.setIsDay(false);
        layout.setLevel(1, 0);

        SnowScene scene = layout.mSnowEx;
        GameEngine engine = scene.engine;
        assertEquals(EffectParams.tickLow[1], scene.frontSnowParticles.maxParticles);
        assertEquals(1, scene.backSnowParticles.behaviors.size());
        assertTrue(engine.updateHandlers.contains(scene.updateHandler));

        scene.beginFrame();
        // The snow texture exists, 8 px wide, only once beginFrame has run.
        assertEquals(8, scene.snowTexture.getWidth());
        // a fixed seed: an unseeded flake spawned near the right edge can drift off the floor and be recycled
        scene.random.setSeed(1);
        // 30 frames of 100 ms each, which is 3 s of engine time.
        for (int i = 0; i < 30; i++) {
            RainLayerTest.frame(engine, 100);
        }
        // The ground body is tagged with user data -2.
        assertEquals(-2, scene.groundBody.getUserData());
        assertTrue(scene.snowEmitter.shapePool.activeSprites.size() > 0);
        assertTrue(scene.frontSnowParticles.particles.size() > 0);
        layout.pauseBodyEx();
        assertFalse(engine.running.get());
        layout.resumeBodyEx();
        assertTrue(engine.running.get());

        // the 4 s timer starts the slow stop: a 1 s fade, then the scene pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        // 5200 ms covers the 4 s timer and the 1 s fade, with 200 ms to spare.
        assertTrue(layout.isSlowStop());
        assertFalse(engine.running.get());
        // startAnimation restarts the engine even after a slow stop.
        layout.startAnimation();
        assertTrue(engine.running.get());

        layout.release();
        // Release clears the engine and disposes the back particle emitter.
        assertNull(scene.engine);
        assertTrue(scene.backSnowParticles.disposed);
    }
}
