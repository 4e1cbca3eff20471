/*
 * Drives the aurora night sky through SkyStage and checks when shooting stars draw. After the
 * first star has passed, three taps bring the next star only when they come close together in both
 * time and place. The tap sequence below first breaks the run with a long gap, then with a distant
 * tap, and finally completes it.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyPalette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aurora night sky through its real effects. */
@RunWith(RobolectricTestRunner.class)
public class AuroraSkyTest {

    /** The falling star image is the aurora atlas' region at u 56/256. */
    private static boolean fallingStars(SkyStage stage) {
        stage.drawn.clear();
        // drawn is cleared first, so the check sees only these two 0.1 s frames.
        stage.draw(2, 0.1f);
        return stage.drawn("atlas/aurora.png").stream().anyMatch(d -> Math.abs(d.u - 56f / 256) < 0.001f);
    }

    /** At night the background, stars and a first shooting star draw; three quick close taps bring the next star early. */
    @Test
    public void auroraDrawsAndTripleTapResetsShootingStars() {
        SkyStage stage = new SkyStage(true);
        stage.config.cloudsEnabled = false;
        stage.drawUntil("background/aurora.png");
        assertEquals(SkyPalette.NIGHT_AURORA, stage.frame.sky.palette);
        assertTrue(fallingStars(stage));
        stage.draw(25, 0.1f);
        assertFalse("the first star has gone", fallingStars(stage));
        SystemClock.sleep(2000);

        stage.tap(100, 100);
        SystemClock.sleep(100);
        stage.tap(100, 100);
        SystemClock.sleep(600);
        stage.tap(100, 100);
        // The gaps are 100 ms and then 600 ms; the second gap is over 500 ms, so the run breaks
        // and no star comes.
        assertFalse("third tap after 500 ms", fallingStars(stage));

        SystemClock.sleep(600);
        stage.tap(100, 100);
        SystemClock.sleep(100);
        // This tap lands 40 px from the one before it, so the run of close taps starts again from
        // here.
        stage.tap(140, 100);
        SystemClock.sleep(100);
        stage.tap(140, 100);
        assertFalse("a tap 40 px away starts again", fallingStars(stage));

        SystemClock.sleep(100);
        // Taps at (140, 100), (140, 100) and (150, 110), 100 ms apart, make three close taps, so a
        // star draws.
        stage.tap(150, 110);
        assertTrue(fallingStars(stage));
    }
}
