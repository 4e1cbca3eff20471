package com.jalsavel.skyatdawnlw.common.engine;

/**
 * Handles sound requests produced by scene
 *
 */
public interface SoundSink {

	/** Empty sound sink */
	SoundSink NONE = new NoSoundSink();
	
	
}
