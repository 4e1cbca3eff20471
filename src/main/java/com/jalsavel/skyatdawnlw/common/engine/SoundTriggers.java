/*
 * Plain flags shared between layers and the sound player; a flag stays set until the player clears
 * it, so several triggers of one kind in a frame merge into one.
 */
package com.jalsavel.skyatdawnlw.common.engine;

/**
 * Sound events raised by the layers during a frame; BirdSoundPlayer plays and clears them.
 */
public class SoundTriggers {

	/** Birds of the flock scattered */
	public boolean flockTriggered;
	public boolean singleBirdTriggered;
	/** Sparrows reacted to a touch */
	public boolean quietFlockTriggered;
	/** A sparrow took off from a branch */
	public boolean sparrowTriggered;
	public boolean extraEffectTriggered;
}
