/*
 * Gives the scenery a shared world frame and turns the slot constants into world positions. x is
 * scaled by the world width and y by the scene's art-unit scale.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.sprite.Placement;
import com.jalsavel.skyatdawnlw.common.sprite.Vector2;

/**
 * The scenery's world: wider than the screen by a margin on each side so that it can scroll.
 * The slots are places in it, x as a share of the world width and y as the base height in art
 * units.
 */
public class LayoutSlot {

	public static final Vector2 FIRST = new Vector2(0.12f, 0f);
	public static final Vector2 SECOND = new Vector2(0.82f, 0f);
	public static final Vector2 THIRD = new Vector2(0.5f, 0f);
	public static final Vector2 FOURTH = new Vector2(0.62f, 60f);
	public static final Vector2 FIFTH = new Vector2(0.38f, 0f);
	public static final Vector2 SIXTH = new Vector2(0.22f, 70f);
	public static final Vector2 SEVENTH = new Vector2(0.48f, 80f);
	public static final Vector2 EIGHTH = new Vector2(0.72f, 70f);
	public static final Vector2 NINTH = new Vector2(0.92f, 100f);

	private final SceneInfo info;
	public final float worldWidth;
	/** How far the world's left edge lies left of the screen's */
	public final float scrollX;

	public LayoutSlot(SceneInfo info) {
		this.info = info;
		this.scrollX = info.margin;
		// Example: a visibleWidth of 1000 and a margin of 150 give a world 1300 wide whose left
		// edge lies 150 left of the screen.
		this.worldWidth = info.visibleWidth + 2 * info.margin;
	}

	/** Returns the world position of a slot */
	public Placement positionOf(Vector2 slot) {
		// Example: in that world, SECOND lands at x 0.82 * 1300 = 1066, with y at the scaled value
		// of 0.
		return new Placement(slot.posX * worldWidth, info.scaled(slot.posY));
	}
}
