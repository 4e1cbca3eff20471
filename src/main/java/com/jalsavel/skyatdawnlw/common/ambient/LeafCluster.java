/*
 * Animates a group of BranchSway entries drawn with the controller's sparrow sprite. spawn
 * scatters 4 to 15 of them around a point and sends them all one way, and update steers them away
 * from a touch. updateVisibility advances each entry by one step and decides when the whole group
 * has left the view, and draw renders the entries in view, mirrored when moving left. Positions
 * are stored relative to the controller's anchorX, which is added back when testing visibility and
 * drawing. Once offscreen is set, update does nothing until the next spawn.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.sprite.SparrowSprite;

class LeafCluster {

	BranchSway[] leaves;
	float margin;
	int leafCount;
    volatile boolean spawning;
	boolean settling;
	volatile boolean offscreen;
	final SparrowController renderer;

	public LeafCluster(final SparrowController p) {
		this.renderer = p;
		// The 16 entries are allocated once and reused by each spawn. Since leafCount is at most
		// 15, it always fits.
		final BranchSway[] leaves = (this.leaves = new BranchSway[16]);
		for (int i = 0, n = leaves.length; i < n; i++) {
			leaves[i] = new BranchSway(p);
		}
	}

	void spawn(final float x, final float y, final float facingX) {
		final SparrowController p = this.renderer;
		// Math.random() is below 1, so the count runs from 4 to 15; for example, 0.5 gives 4 + 6 =
		// 10.
		final int leafCount = this.leafCount = (int) (4.0D + Math.random() * 12.0D);
		final BranchSway[] leaves = this.leaves;
		final SparrowSprite sprite = p.sparrowSprite;
		this.margin = 100.0F;
		this.offscreen = false;
		this.settling = true;
		this.spawning = true;
		// A negative facingX sends the group right. Otherwise the horizontal velocities are
		// negated and the group heads left.
		final boolean headsRight = facingX < 0.0F;
		final int frameWidth = sprite.width;
		final int frameHeight = sprite.height;
		for (int i = 0; i < leafCount; ++i) {
			final BranchSway cluster = leaves[i];
			cluster.pickDirections();
			cluster.frameCount = sprite.frameCount;
			cluster.phase = cluster.frameIndex = (int) (sprite.frameCount * Math.random());
			// Each entry lands up to one frame width and height on either side of the spawn point;
			// for example, a random of 0.75 with width 40 puts it 20 px right of x.
			cluster.swayX = (float) ((Math.random() - 0.5D) * 2.0D * frameWidth) + x;
			cluster.swayY = (float) ((Math.random() - 0.5D) * 2.0D * frameHeight) + y;
			cluster.targetVertical = 0.0F;
			cluster.horizontalVelocity = 1.0F + (float) (Math.random() * 4.0D);
			cluster.verticalVelocity = -2.0F - (float) (Math.random() * 6.0D);
			cluster.springiness = 0.14F + (float) (Math.random() * 0.04F);
			cluster.targetPhase = 1.0F;
			cluster.phaseVelocity = 4.0F;
			// cooldown is drawn between 0 and 4 × leafCount, so a group of 10 gets values up to
			// 40.
			cluster.cooldown = (float) ((float) (leafCount * 4) * Math.random());
			if (headsRight) {
				cluster.targetHorizontal = 2.0F;
			} else {
				cluster.horizontalVelocity = -1.0F * cluster.horizontalVelocity;
				cluster.targetHorizontal = -2.0F;
			}
		}
	}

	void update(final float tapX, final float tapY, final FrameContext f) {
		if (!this.offscreen) {
			final SparrowController p = this.renderer;
			final SparrowSprite sprite = p.sparrowSprite;
			// The touch x is moved into the anchor-relative space of the stored swayX values,
			// while y is used as given.
			final float leafX = tapX - p.anchorX;
			final float leafY = tapY;
			final float w = sprite.width;
			final float h = sprite.height;
			final float margin = this.margin;
			final BranchSway[] leaves = this.leaves;
			final int leafCount = this.leafCount;
			// While settling, the group reacts as a whole: its bounding box is computed, and where
			// the touch falls across it picks a direction for every entry.
			if (this.settling) {
				float minX = Float.POSITIVE_INFINITY;
				float minY = Float.POSITIVE_INFINITY;
				float maxX = Float.NEGATIVE_INFINITY;
				float maxY = Float.NEGATIVE_INFINITY;
				for (int i = 0, n = leafCount; i < n; i++) {
					final BranchSway s = leaves[i];
					if (s.swayX < minX) minX = s.swayX;
					if (s.swayY < minY) minY = s.swayY;
					if (s.swayX > maxX) maxX = s.swayX;
					if (s.swayY > maxY) maxY = s.swayY;
				}
				// The min values are top-left corners, so one frame size is added to make the box
				// cover the far sprites.
				maxX += w;
				maxY += h;
				float dx = maxX - minX;
				float s = leafX - minX;
				// Touches more than margin (100) outside the box are ignored.
				if ((leafX < minX - margin) || (leafX > maxX + margin) || (leafY < minY - margin) || (leafY > maxY + margin)) return;
				// The box width is split at 25% and 75%. A touch in the left quarter pushes all
				// entries right, the right quarter pushes all left, and the middle half splits the
				// group around the touch.
				float a = 0.25F * dx;
				if (s < a) {
					for (int i = 0, n = leafCount; i < n; i++) {
						final BranchSway l = leaves[i];
						l.targetHorizontal = 2.0F;
						// Speed falls with distance from the left edge. With w = 40, an entry at
						// minX gets 2 + 600/200 = 5, and one 200 px in gets 2 + 600/400 = 3.5.
						l.horizontalVelocity = 2.0F + 15 * w / (l.swayX - minX + 5 * w);
						// Vertical velocity is a random value of up to the entry's vertical
						// distance from the touch divided by 40, in either direction.
						l.verticalVelocity = (float) ((Math.random() - 0.5) * (l.swayY - leafY) / 20);
					}
				} else {
					a = 0.75F * dx;
					if (s < a) {
						// Only a middle-zone touch clears settling; after that, touches act on
						// individual entries instead of the whole group.
						this.settling = false;
						for (int i = 0, n = leafCount; i < n; i++) {
							final BranchSway l = leaves[i];
							// Entries whose centre lies left of the touch flee left, and the rest
							// flee right.
							if (l.swayX + 0.5F * w < leafX) {
								l.targetHorizontal = -2.0F;
								l.horizontalVelocity = -2.0F - 15 * w / (maxX - l.swayX + 5 * w);
								l.verticalVelocity = (float) ((Math.random() - 0.5) * (l.swayY - leafY) / 20);
							} else {
								l.targetHorizontal = 2.0F;
								l.horizontalVelocity = 2.0F + 15 * w / (l.swayX - minX + 5 * w);
								l.verticalVelocity = (float) ((Math.random() - 0.5) * (l.swayY - leafY) / 20);
							}
						}
					} else {
						for (int i = 0, n = leafCount; i < n; i++) {
							final BranchSway l = leaves[i];
							l.targetHorizontal = -2.0F;
							l.horizontalVelocity = -2.0F - 15 * w / (maxX - l.swayX + 5 * w);
							l.verticalVelocity = (float) ((Math.random() - 0.5) * (l.swayY - leafY) / 20);
						}
					}
				}
			} else {
				// After settling, only entries within margin of the touch are pushed, each away
				// from it with speed 1 + 15w / (distance + 5w).
				boolean visible = false;
				for (int i = 0, n = leafCount; i < n; i++) {
					final BranchSway s = leaves[i];
					float cx = s.swayX + 0.5F * w;
					float cy = s.swayY + 0.5F * h;
					if (!((leafX < cx - margin) || (leafX > cx + w + margin) || (leafY < cy - margin) || (leafY > cy + h + margin))) {
						visible = true;
						s.verticalVelocity = (float) ((Math.random() - 0.5) * (cy - leafY) / 20);
						if (cx < leafX) {
							s.targetHorizontal = -1.0F;
							s.horizontalVelocity = -1.0F - 15 * w / (leafX - cx + 5 * w);
						} else {
							s.targetHorizontal = 1.0F;
							s.horizontalVelocity = 1.0F + 15 * w / (cx - leafX + 5 * w);
						}
					}
				}
				// Records in the frame flags whether this touch pushed any entry.
				f.flags.leafVisible = visible;
			}
		}
	}

	void updateVisibility(final FrameContext f) {
		// Each entry is stepped at the screen-scaled speed factor, then its frame rectangle is
		// tested against the view.
		final float scaledSpeed = this.renderer.screen.scaled(this.renderer.config.tuning.speedFactor);
		final int screenWidth = (int) f.viewWidth;
		final int screenHeight = (int) f.viewHeight;
		final SparrowSprite sprite = this.renderer.sparrowSprite;
		final int frameWidth = sprite.width;
		final int frameHeight = sprite.height;
		final BranchSway[] leaves = this.leaves;
		final int count = this.leafCount;
		final float anchorX = this.renderer.anchorX;
		boolean allOffscreen = true;
		for (int i = 0, n = count; i < n; i++) {
			final BranchSway ent = leaves[i];
			ent.step(scaledSpeed);
			final float drawX = ent.swayX + anchorX;
			final float drawY = ent.swayY;
			if (frameWidth + drawX > 0 && drawX < screenWidth && frameHeight + drawY > 0 && drawY < screenHeight) {
				allOffscreen = false;
			}
		}
		// Right after spawn the group may start outside the view, so it is not reported offscreen
		// until at least one entry has been seen in view. That first sighting clears spawning.
		if (this.spawning) {
			if (!allOffscreen) {
				this.spawning = false;
			}
			allOffscreen = false;
		}
		this.offscreen = allOffscreen;
	}

	void draw(final Batch batch, final FrameContext f) {
		final SparrowController p = this.renderer;
		final SparrowSprite sprite = p.sparrowSprite;
		final int spriteW = sprite.width;
		final int spriteH = sprite.height;
		final int clipW = f.clipWidth;
		final int clipH = f.clipHeight;
		final BranchSway[] leaves = this.leaves;
		final int cluster = this.leafCount;
		final float anchorX = p.anchorX;
		for (int i = 0, n = cluster; i < n; i++) {
			final BranchSway l = leaves[i];
			final float screenX = l.swayX + anchorX;
			final float screenY = l.swayY;
			// Entries outside the clip rectangle are skipped, and the sign of horizontalVelocity
			// picks mirrored or normal frames.
			if (screenX - spriteW < clipW && spriteW + screenX > 0 && screenY < clipH && spriteH + screenY > 0) {
				if (l.horizontalVelocity < 0.0F) {
					sprite.drawMirrored(batch, l.frameIndex, screenX, screenY);
				} else {
					sprite.draw(batch, l.frameIndex, screenX, screenY);
				}
			}
		}
	}

}
