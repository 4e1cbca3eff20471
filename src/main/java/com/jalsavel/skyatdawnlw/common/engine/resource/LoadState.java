package com.jalsavel.skyatdawnlw.common.engine.resource;

/**
 * Load states of a scene transition, in the order they are reached
 */
public enum LoadState {
	/** Nothing of the new scene is loaded yet */
	ZERO,
	/** The first stage (background) has loaded */
	TRANSITIONER_LOADED,
	/** Both stages have loaded */
	ALL_LOADED,
	/** Both stages have loaded and the foreground has faded in */
	ALL_LOADED_AND_FADED_IN
}
