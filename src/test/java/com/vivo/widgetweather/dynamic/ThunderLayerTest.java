/*
 * Drives the thunder-rain layer, which runs a lightning flash animation over a rain scene. After
 * start it checks the rain level and emitter size and the running five-frame flash. After
 * main-looper time passes, the flash stops and the final lightning image is shown while the rain
 * stops slowly. A new start must load a new flash drawable and fade the final image back out.
 */
package com.vivo.widgetweather.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.widgetweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import rain.RainConfig;

/**
 * Uses the same sizing and call order as the rain test, on the thunder-rain layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ThunderLayerTest {
    @Test
    public void thunderLayerFlashesThenLeavesTheFinalLightning() {
        ThunderRainLayout layout = (ThunderRainLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dynamic_thunder_rain, null, false);
        // the calls BaseLayout makes for thunder rain
        layout.setWidthAndHeight(1080, 440);
        layout.setIsDay(true);
        layout.setLevel(2, 0);
        layout.createRainEx();
        layout.visible();
        layout.startAnimation();
        layout.addRainBall();

        // With setLevel(2, 0) the rain scene runs at level 1, and its layer-2 emitter is sized
        // from index 1.
        assertEquals(1, layout.mRainEx.level);
        assertEquals(RainConfig.layer2AltCounts[1], layout.mRainEx.layer2Emitter.maxParticles);
        AnimationDrawable flash = layout.animationDrawable;
        assertEquals(View.VISIBLE, layout.thunderImageView.getVisibility());
        // The flash has five frames and is running as soon as the animation starts.
        assertEquals(5, flash.getNumberOfFrames());
        assertTrue(flash.isRunning());
        assertEquals(View.GONE, layout.thunderImageViewFinal.getVisibility());

        // after 4.5 s the flash stops and the rain cross-fades into the final lightning image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(flash.isRunning());
        assertEquals(View.VISIBLE, layout.thunderImageViewFinal.getVisibility());
        // The final image ends fully opaque, and the rain engine is stopped.
        assertEquals(1f, layout.thunderImageViewFinal.getAlpha(), 0f);
        assertFalse(layout.mRainEx.engine.running.get());
        assertTrue(layout.isSlowStop());

        // a new run reloads the flash and fades the final image out
        layout.startAnimation();
        // A different instance proves that the flash drawable was loaded again, not just
        // restarted.
        assertNotSame(flash, layout.animationDrawable);
        // 400 ms lets the fade-out of the final image finish and hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, layout.thunderImageViewFinal.getVisibility());
        layout.release();
    }
}
