/*
 * A mutable pair of floats with a length and an angle; set returns the vector so calls can chain.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

/**
 * A 2D point or direction.
 */
public class Vector2 {

	public float posX;
	public float posY;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		set(x, y);
	}

	public Vector2 set(float x, float y) {
		this.posX = x;
		this.posY = y;
		return this;
	}

	public float len() {
		return (float) Math.sqrt(posX * posX + posY * posY);
	}

	/** Angle from the positive x axis, counter-clockwise, 0 to 360 degrees */
	public float angle() {
		float angle = (float) Math.toDegrees(Math.atan2(posY, posX));
		// atan2 gives -180 to 180, and negatives move up by 360, so (0, -1) gives 270 and the zero
		// vector gives 0.
		return angle < 0 ? angle + 360 : angle;
	}
}
