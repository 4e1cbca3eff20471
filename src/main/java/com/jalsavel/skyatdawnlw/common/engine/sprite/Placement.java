/*
 * Adds nothing to Vector2 but its name and a constructor that passes x and y through.
 */
package com.jalsavel.skyatdawnlw.common.engine.sprite;

import com.jalsavel.skyatdawnlw.common.sprite.Vector2;

/**
 * Where a scenery element stands: x in world pixels, y of its base.
 */
public class Placement extends Vector2 {

	public Placement(float x, float y) {
		super(x, y);
	}
}
