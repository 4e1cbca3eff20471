package com.jalsavel.skyatdawnlw.common.engine;

/** 
 * Empty sink implementation
 */
final class NoSoundSink implements SoundSink {
	
}
