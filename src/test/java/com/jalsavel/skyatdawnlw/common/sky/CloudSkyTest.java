/*
 * Drives the daytime cloudy sky through SkyStage and reads back what was drawn: which atlas file,
 * with which batch colour and where. The first test follows the rainbow as it fades in with the
 * sky tint and fades out when config.rainbowEnabled turns off. The second test taps to strike
 * lightning and finds the flash by its u in the thunder atlas, checking where a strike is accepted
 * and when it is refused.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.jalsavel.skyatdawnlw.common.sky.config.state.SkyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The cloudy sky through its real layers: clouds, rainbow and lightning. */
@RunWith(RobolectricTestRunner.class)
public class CloudSkyTest {

    /** The cover, the drifting clouds and the rainbow draw; the rainbow takes the sky tint on RGB only and fades in. */
    @Test
    public void cloudsAndRainbowDraw() {
        SkyStage stage = new SkyStage(false);
        stage.config.tint.red = 0.5f;
        stage.drawUntil("thunder.png");
        assertEquals(SkyState.CLOUDY, stage.frame.frameState.skyState);
        assertFalse(stage.drawn("clouds.png").isEmpty());
        assertTrue("no rainbow before it fades in", stage.drawn("rainbow.png").isEmpty());

        stage.drawn.clear();
        stage.draw(15, 0.1f);
        List<SkyStage.Drawn> half = stage.drawn("rainbow.png");
        SkyStage.Drawn last = half.get(half.size() - 1);
        assertTrue("drifting clouds", stage.drawn("thunder.png").stream().anyMatch(d -> Math.abs(d.u - 0.625f) < 0.001f));
        // With tint red 0.5, the rainbow keeps red 0.5 and green 1. After 15 frames (1.5 s) its
        // alpha is half of the 0.85 it reaches later.
        assertEquals(0.5f, last.r, 0.001f);
        assertEquals(1f, last.g, 0.001f);
        assertEquals(0.85f / 2, last.a, 0.01f);

        // Twenty more frames let the fade-in finish; then a single frame is read on its own.
        stage.draw(20, 0.1f);
        stage.drawn.clear();
        stage.draw(1, 0.1f);
        assertEquals(0.85f, stage.drawn("rainbow.png").get(0).a, 0.001f);

        stage.config.rainbowEnabled = false;
        // After rainbowEnabled turns off, 31 frames (3.1 s) pass before the check that the rainbow
        // has faded out.
        stage.draw(31, 0.1f);
        stage.drawn.clear();
        stage.draw(1, 0.1f);
        assertTrue("rainbow faded out", stage.drawn("rainbow.png").isEmpty());
    }

    /** A tap strikes where it lands; a strike is refused while the last one runs or below 40% of the height. */
    @Test
    public void tapStrikesLightning() {
        SkyStage stage = new SkyStage(false);
        // autoLightning is off, so only taps can strike.
        stage.config.autoLightning = false;
        stage.drawUntil("clouds.png");
        stage.draw(10, 0.1f);

        strike(stage, 200, 300);
        // y is flipped from screen to draw coordinates: 1280 - 300 = 980.
        assertFlashAt(stage, 200, 1280 - 300);
        assertTrue(stage.frame.frameState.lightningFlash);

        // This tap comes while the first strike still runs, so it is refused and the flash stays
        // at x 200.
        strike(stage, 400, 300);
        assertFlashAt(stage, 200, 1280 - 300);

        stage.draw(10, 0.1f);
        // One second later the first strike is over. But y 1000 is only 280 above the bottom,
        // under 40% of 1280 (512), so again no new strike.
        strike(stage, 400, 1000);
        assertFlashAt(stage, 200, 1280 - 300);

        // y 700 is 580 above the bottom, over 512, so this tap strikes at x 400.
        strike(stage, 400, 700);
        assertFlashAt(stage, 400, 1280 - 700);
    }

    /** Taps with the 75% chance of a tap strike taken. */
    private static void strike(SkyStage stage, float x, float y) {
        stage.sky.touchDown(x, y, 0);
        // Seeding between press and release makes the release's draw from MathUtils.random
        // repeatable on every run.
        MathUtils.random.setSeed(1);
        stage.sky.touchUp(x, y, 0, 0);
        stage.drawn.clear();
        stage.draw(1, 0.1f);
    }

    /** The flash is the thunder atlas' second region (u 0.25). */
    private static void assertFlashAt(SkyStage stage, float x, float y) {
        // Only the first draw whose u is 0.25 is checked. If the frame drew no such region, the
        // loop ends and the test fails.
        for (SkyStage.Drawn d : stage.drawn("thunder.png")) {
            if (Math.abs(d.u - 0.25f) < 0.001f) {
                assertEquals(x, d.x, 0.5f);
                assertEquals(y, d.y, 0.5f);
                return;
            }
        }
        throw new AssertionError("no flash drawn");
    }
}
