/*
 * Runs BirdSoundPlayer against SceneStage's recording audio proxy, whose played list holds the
 * volume of every sound played. The tests check that a trigger waits while muted, then plays once
 * and is cleared. They also check that the flock trigger clears the single-bird and quiet-flock
 * triggers, and that a disabled trigger is dropped rather than kept for later.
 */
package com.jalsavel.skyatdawnlw.common.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BirdSoundPlayerTest {

	@Test
	public void aTriggeredSoundPlaysOnceAtTheConfiguredVolumeAndIsCleared() {
		SceneStage stage = new SceneStage();
		stage.config.sparrowSoundEnabled = true;
		stage.config.audio.volume = 0.5f;
		SoundTriggers triggers = new SoundTriggers();
		BirdSoundPlayer player = new BirdSoundPlayer(stage.config, triggers);
		player.loadSounds(stage.assets);
		triggers.sparrowTriggered = true;

		stage.frame.muted = true;
		// Muted frames play nothing and leave the trigger set, so it plays on the first unmuted
		// frame.
		player.playSounds(stage.frame);
		assertEquals(Collections.emptyList(), stage.played);
		assertTrue("kept while muted", triggers.sparrowTriggered);

		stage.frame.muted = false;
		player.playSounds(stage.frame);
		player.playSounds(stage.frame);
		// Two calls give one entry, recorded as 0.05 for the configured 0.5, because the first
		// call clears the trigger.
		assertEquals(Arrays.asList(0.05f), stage.played);
		assertFalse(triggers.sparrowTriggered);
	}

	@Test
	public void aFlockSilencesTheOtherBirdsAndDisabledSoundsAreDropped() {
		SceneStage stage = new SceneStage();
		stage.config.flockSoundEnabled = true;
		stage.config.singleBirdSoundEnabled = true;
		SoundTriggers triggers = new SoundTriggers();
		BirdSoundPlayer player = new BirdSoundPlayer(stage.config, triggers);
		player.loadSounds(stage.assets);
		triggers.flockTriggered = triggers.singleBirdTriggered = triggers.quietFlockTriggered = true;

		player.playSounds(stage.frame);
		// Only the flock sound plays, at 0.3; the single-bird trigger and the still-disabled
		// quiet-flock trigger are both cleared.
		assertEquals(Arrays.asList(0.3f), stage.played);
		assertFalse(triggers.singleBirdTriggered || triggers.quietFlockTriggered);

		stage.config.quietFlockSoundEnabled = true;
		player.playSounds(stage.frame);
		// Enabling the quiet flock afterwards plays nothing, because its trigger was already
		// cleared.
		assertEquals("the dropped trigger does not come back", 1, stage.played.size());
	}
}
