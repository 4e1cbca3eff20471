package com.jalsavel.skyatdawnlw.common.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

/**
 * Manages birds sound effects
 *
 */
public class BirdSoundPlayer {
	
	private SoundTriggers state;

	private Sound flockSound;
	private Sound singleSound;
	private Sound sparrowSound;
	private BirdConfig config;
	
	/** Indicates if the sounds have been loaded */
	private boolean loaded = false;
	
	/** Constructs a BirdSoundPlayer using the specified config and state */
	public BirdSoundPlayer(BirdConfig  config, SoundTriggers state) {
		this.config = config;
		this.state = state;
	}
	
	/** Disposes resources used */
	public void dispose() {
		// Cleared first so that playSounds returns early instead of playing disposed sounds.
		loaded = false;
		
		if (flockSound != null) {
			flockSound.dispose();
		}
		
		if (singleSound != null) {
			singleSound.dispose();
		}
		
		if (sparrowSound != null) {
			sparrowSound.dispose();
		}
	}
	
	/** Does nothing */
	public void finishLoading(AssetManager assets) {
		
	}
	
	/** Plays the triggered sound effects and clears all triggers */
	public void playSounds(FrameContext gc) {
		// Triggers are left set while muted or before loadSounds has run, so they still play once
		// sound is available.
		if (!loaded || gc.muted) {
			return;
		}
		
		SoundTriggers state = this.state;
		BirdConfig config = this.config;
		
		// Scale sound effects volume by the configured volume
		float volume = config.audio.volume;
		
		// Play flock sound
		if (config.flockSoundEnabled && state.flockTriggered) {
			// At a volume of 0.5 this plays at 0.15. A flock also clears pending single-bird and
			// sparrow triggers, so those never play in the same call as a flock.
			flockSound.play(0.3f * volume);
			state.flockTriggered = false;
			state.singleBirdTriggered = false;
			state.sparrowTriggered = false;
		} else {
			// Triggers are cleared even when their sound is disabled, so turning the sound on
			// later does not replay old events.
			state.flockTriggered = false;
		}
		
		// Play single bird sound
		if (config.singleBirdSoundEnabled && state.singleBirdTriggered) {
			singleSound.play(volume);
			state.singleBirdTriggered = false;
		} else {
			state.singleBirdTriggered = false;
		}
		
		// Play the flock sound quietly
		if (config.quietFlockSoundEnabled && state.quietFlockTriggered) {
			// The flock sample is reused at a twentieth of the volume, for example 0.05 at full
			// volume.
			flockSound.play(0.05f * volume);
			state.quietFlockTriggered = false;
		} else {
			state.quietFlockTriggered = false;
		}
		
		// Play sparrow sound
		if (config.sparrowSoundEnabled && state.sparrowTriggered) {
			sparrowSound.play(volume * 0.1f);
			state.sparrowTriggered = false;
		}
		else {
			state.sparrowTriggered = false;
		}
		
		// Clear the extra effect trigger; it plays no sound
		if (config.extraEffectEnabled) {
			if (state.extraEffectTriggered) {
				state.extraEffectTriggered = false;
			}
		}
		else {
			state.extraEffectTriggered = false;
		}
	}
	
	/** Loads the sound files */
	public void loadSounds(AssetManager assets) {
		// These sounds are created directly rather than through the asset manager, so they are
		// released only in dispose.
		flockSound = Gdx.audio.newSound(Gdx.files.internal("sounds/flock_birds.mp3"));
		singleSound = Gdx.audio.newSound(Gdx.files.internal("sounds/single_bird.mp3"));
		sparrowSound = Gdx.audio.newSound(Gdx.files.internal("sounds/sparrow.mp3"));
		loaded = true;
	}

}
