/*
 * Loads the trees scene on a 720 x 1280 surface and checks its weather and creature layers through
 * their private fields. It checks settling snow that bursts at a touch, rain in front that stops
 * while paused, and a morning flock that comes once a day and scatters only when touched near it.
 * It also checks a sparrow with a cooldown between take-offs that splits at a touch, and fireflies
 * split between two swarms that flee a touch. The helper stage sizes the frame and applies
 * configuration before the first draw. layer walks manager, currentScene and layout to a named
 * field, and shown lists the live slots of an effect set's first emitter.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import static com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadState;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherLayersTest {

	/** The trees scene, loaded, on a 720 x 1280 surface; configure runs before loading. */
	private static SceneStage stage(Runnable configure, SceneStage stage) {
		FrameContext f = stage.frame;
		// The sizes must be set before the first draw so the layout is built for 720 x 1280; the
		// configure callback also runs first, so config flags shape the build.
		f.surfaceWidth = f.clipWidth = 720;
		f.surfaceHeight = f.clipHeight = 1280;
		f.viewWidth = 720;
		f.viewHeight = 1280;
		configure.run();
		stage.drawUntil(LoadState.ALL_LOADED_AND_FADED_IN, 0.016f);
		return stage;
	}

	private static <T> T layer(SceneStage stage, String name) {
		return get(get(get(stage.manager, "currentScene"), "layout"), name);
	}

	private static List<EffectParticle> shown(AbstractEffectLayer layer, String set) {
		List<EffectParticle> shown = new ArrayList<>();
		for (EffectParticle p : ((com.jalsavel.skyatdawnlw.common.gfx.particles.EffectSet) get(layer, set))
				.getEmitters().first().getParticles()) {
			// Slots of the emitter's particle array can be null; only the filled ones are kept, in
			// slot order.
			if (p != null) shown.add(p);
		}
		return shown;
	}

	@Test
	public void snowLandsAndBurstsAtATouchAndRainFallsInFront() {
		SceneStage s = new SceneStage();
		stage(() -> s.config.rainEnabled = s.config.snowEnabled = true, s);
		ForestLayers forest = layer(s, "forest");
		SnowWeather snow = get(forest, "background");
		RainWeather rain = get(forest, "foreground");
		// 200 frames of 0.1 s give 20 s of weather before checking that snow lies and rain drops
		// are showing.
		for (int i = 0; i < 200; i++) s.draw(0.1f);
		assertTrue("snow lies", s.info.hasSnow);
		assertFalse(shown(rain, "nearLayer").isEmpty());

		EffectParticle landed = null;
		// A near-layer flake counts as landed once it is active with currentLife past 200. The
		// search tries up to 300 more frames and stops after the first frame that finds one.
		for (int i = 0; i < 300 && landed == null; i++) {
			s.draw(0.1f);
			for (EffectParticle p : shown(snow, "nearLayer")) {
				if (p.isActive() && (Integer) get(p, "currentLife") > 200) landed = p;
			}
		}
		assertNotNull("a flake reached the ground", landed);
		float y = landed.getY();
		s.draw(0.05f);
		// Zero tolerance: a landed flake must not move at all over a 0.05 s frame.
		assertEquals("a landed flake holds still", y, landed.getY(), 0f);

		s.frame.paused = true;
		EffectParticle drop = shown(rain, "nearLayer").get(0);
		float dropY = drop.getY();
		s.draw(0.1f);
		// While paused, a 0.1 s frame must leave the drop at exactly the same y.
		assertEquals("no rain while paused", dropY, drop.getY(), 0f);
		s.frame.paused = false;

		s.draw(0.001f);
		EffectParticle flake = null;
		// The last inactive far-layer flake below y 1200 is taken. Its y counts up from the
		// bottom, so the touch below uses 1280 minus it.
		for (EffectParticle p : shown(snow, "farLayer")) if (!p.isActive() && p.getY() < 1200) flake = p;
		s.manager.touchDown(flake.getX(), 1280 - flake.getY(), 0);
		int bursts = ((List) get(snow, "activeEffects")).size();
		assertTrue("pooled bursts started", bursts > 0);
		// y -500 is above the screen and x is 400 further right, far from every flake, so the
		// count of active bursts must stay the same.
		s.manager.touchDown(flake.getX() + 400, -500, 0);
		assertEquals("a touch far from any flake starts none", bursts, ((List) get(snow, "activeEffects")).size());
	}

	@Test
	public void morningFlockScattersOnlyNearItAndComesOncePerDay() {
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks a whole-hour offset in -12..+11 that makes the local hour 7. At UTC hour 20,
		// floorMod(-1, 24) is 23 and 23 - 12 gives +11, so 20 + 11 wraps to 7. At UTC hour 3, 16 -
		// 12 gives +4.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(7 - utcHour + 12, 24) - 12)));
		try {
			SceneStage s = stage(() -> { }, new SceneStage());
			CritterGroup flock = get(layer(s, "greetings"), "dispatcher");
			assertFalse(flock.offscreen);
			assertTrue(s.frame.sky.birdsVisible);
			// The visit is recorded as today's day of the year, which is what stops a second
			// greeting the same day.
			assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), s.frame.greetingState.lastMorningDay);

			SwayMotion bird = flock.particles[0];
			// (360, 1200) lies outside the flock's box, so no bird may gain speed.
			s.manager.touchDown(360, 1200, 0);
			s.draw(0.016f);
			assertFalse("a touch outside the flock's box does nothing", s.frame.flags.birdsScattered);
			assertEquals(0, bird.velocityX, 0f);

			// The bird's own x and y are passed straight as the touch point.
			s.manager.touchDown(bird.x, bird.y, 0);
			s.draw(0.016f);
			assertTrue(s.frame.flags.birdsScattered);
			assertTrue("the bird flies away from the touch", bird.velocityX > 0);
			// Up to 500 frames of 0.016 s, about 8 s, for the whole flock to leave the screen.
			for (int i = 0; i < 500 && !flock.offscreen; i++) s.draw(0.016f);
			assertTrue("the flock left", flock.offscreen);
			for (int i = 0; i < 5; i++) s.draw(0.016f);
			assertTrue("no second greeting this morning", flock.offscreen);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void sparrowTakesOffAtMostEveryTwoMinutesAndSplitsAtATouch() {
		SceneStage s = stage(() -> { }, new SceneStage());
		SparrowController sparrow = get(layer(s, "trees"), "sparrows");
		LeafCluster flyer = get(sparrow, "flyer");
		sparrow.aimAt(300, 600, -10);
		s.draw(0.016f);
		assertTrue(s.frame.flags.sparrowLaunched);
		for (int i = 0; i < 1000 && !flyer.offscreen; i++) s.draw(0.016f);
		assertTrue("the sparrow flew off", flyer.offscreen);

		sparrow.aimAt(300, 600, -10);
		s.draw(0.016f);
		assertTrue("not again within two minutes", flyer.offscreen);
		// Moving the frame time to 120001, one past 120000, is what lets the next aim launch the
		// sparrow again.
		s.frame.time = 120001;
		sparrow.aimAt(300, 600, 10);
		s.draw(0.016f);
		assertFalse(flyer.offscreen);

		float min = Float.MAX_VALUE, max = -min;
		for (int i = 0; i < flyer.leafCount; i++) {
			min = Math.min(min, flyer.leaves[i].swayX);
			max = Math.max(max, flyer.leaves[i].swayX);
		}
		// (min + max + width) / 2 is the centre of the span from the leftmost leaf's x to the
		// rightmost leaf's x plus one sprite width; anchorX moves it to screen x.
		s.manager.touchDown((min + max + sparrow.sparrowSprite.width) / 2 + sparrow.anchorX, flyer.leaves[0].swayY, 0);
		s.draw(0.016f);
		assertFalse("a touch in the middle splits the flock", flyer.settling);

		// a tap one sprite width right of a leaf's centre sends it left, slower than a tap on it
		BranchSway leaf = flyer.leaves[0];
		float w = sparrow.sparrowSprite.width;
		flyer.update(leaf.swayX + 1.5f * w + sparrow.anchorX, leaf.swayY + 0.5f * sparrow.sparrowSprite.height, s.frame);
		// The expected speed is -1 - 15 / 6, that is -3.5, within 1e-4.
		assertEquals(-1 - 15 / 6f, leaf.horizontalVelocity, 1e-4f);
	}

	@Test
	public void firefliesSplitTheirCountAndFleeATouch() throws InterruptedException {
		SceneStage s = stage(() -> { }, new SceneStage());
		// Forcing the night phase and drawing one frame makes the fireflies show, 10 in the left
		// swarm and 15 in the right.
		s.frame.state.phase = FrameContext.Phase.NIGHT;
		s.draw(0.016f);
		FireflyLayer layer = layer(s, "fireflies");
		assertArrayEquals(new int[] {10, 15}, visible(layer));

		Firefly fly = ((List<Firefly>) get(((FireflySwarm[]) get(layer, "rightFireflies"))[0], "fireflies")).get(14);
		// The loop sleeps without drawing, so the fly's b9Points fill outside the test's own
		// frames; it waits at most 200 times 10 ms.
		for (int i = 0; i < 200 && ((List) get(fly, "b9Points")).isEmpty(); i++) Thread.sleep(10);
		s.draw(0.016f);
		// The fly's x is a scene position, so the viewport's scroll is taken off to reach screen
		// x; y is flipped against the 1280 height.
		float x = (Float) get(fly, "posX") - ((LayoutSlot) get(layer, "viewport")).scrollX;
		s.manager.touchDown(x, 1280 - (Float) get(fly, "posY"), 0);
		assertTrue("the touched firefly flees", (Boolean) get(fly, "isScared"));
	}

	/** Visible fireflies per left swarm and per right swarm of the first tree */
	private static int[] visible(FireflyLayer layer) {
		// counts[0] is for the left side and counts[1] for the right, each from swarm 0 of that
		// side only.
		int[] counts = new int[2];
		String[] sides = {"leftFireflies", "rightFireflies"};
		for (int side = 0; side < 2; side++) {
			for (Firefly fly : (List<Firefly>) get(((FireflySwarm[]) get(layer, sides[side]))[0], "fireflies")) {
				if (fly.mVisible) counts[side]++;
			}
		}
		return counts;
	}
}
