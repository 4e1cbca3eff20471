/*
 * Depth bands for scenery that set both how much an element follows the scroll and how light it is
 * drawn.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

/**
 * How far a scenery element stands: farther ones move less with the home-screen scroll and are
 * drawn lighter.
 */
public enum Distance {
	NEAR(1f, 1f),
	FAR(0.7f, 0.8f),
	FARTHER(0.45f, 0.65f);

	/** Share of the scroll that moves the element */
	public final float parallax;
	/** Brightness of the element's colour */
	public final float shade;

	Distance(float parallax, float shade) {
		this.parallax = parallax;
		this.shade = shade;
	}

	/** Returns the x offset of an element for the layout's base offset and the frame's scroll */
	public float offsetFor(float base, float scroll) {
		// Example: FAR with base 10 and scroll -100 gives 10 + (-100 * 0.7) = -60.
		return base + scroll * parallax;
	}
}
