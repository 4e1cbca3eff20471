/*
 * Draws a chime sprite with three arm sprites spaced 120 degrees apart that spin about a shared
 * pivot, and lets a touch grab and spin them. Each draw recomputes the x offset from the distance
 * and camera, and eases the spin speed toward a target set by the config sway amount and the swing
 * tuning. While dragging, it turns the arms by the drag step and scales rotation by a spring
 * value. onTouchDown starts a press only when the touch lands in an arm's angular window.
 * onTouchDrag then tracks the angle around the pivot, and onTouchUp turns the last drag step,
 * clamped to ±15 degrees, into spin speed.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.sprite.Vector2;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.sprite.Placement;

public class WindChime implements Decoration {
	
	private final LayoutSlot assets;
	private final float baseX;
	private float currentX;
	private final float baseY;
	private final float scale;

	private final Distance distance;

	private final Sprite mainSprite;
	
	private final BoneListener branchUpdater = new BoneListener(this);
	private final Sprite[] branches;
	private final ChimeSpring spring = new ChimeSpring(this);

	private final float swayAmplitude;
	private final float swayFrequency;
	/**
	 * Spin is in degrees per 60 Hz frame. draw eases it toward the target, and onTouchUp sets it
	 * from the drag.
	 */
	private float angularVelocity = 1.0F;

	private boolean pressed;
	private int pointer;

	private boolean dragging;
	private float lastAngle;
	private float angleDelta;
	private float accumulatedAngle;

	private final Vector2 pivotOffset = new Vector2();
	private final BirdConfig settings;
	private boolean swinging;
	private float swingDuration;
	private float swingElapsed;
	private Vector2 hitVector = new Vector2();

	/**
	 * Seconds the current press has been held; after 0.3 s the spin stops.
	 */
	private float pressTime;

	public WindChime(final AssetManager assetManager, final LayoutSlot assets, final ChimeSpec config, final Placement position,
			  float scale, Distance distance, final SceneInfo scene, BirdConfig settings, boolean textureLinearFilter) {
		this.assets = assets;
		this.settings = settings;
		this.baseX = position.posX;
		this.currentX = this.baseX;
		// The final scale multiplies config, screen and placement scale; for example, 0.5 × 2 ×
		// 1.5 = 1.5.
		this.scale = config.scaleFactor * scene.screenScale * scale;
		this.distance = distance;
		
		// Negated, so the target spin runs opposite to the sign of the configured sway amount.
		this.swayAmplitude = (-1F) * config.swayAmount;
		this.swayFrequency = config.swayRate;
		this.spring.start(1F, false);

		// config.originY is used as the y origin of every sprite, which is the point they rotate
		// about.
		final float pivotX = config.originY;
		final float armOffsetX = config.armOffset;
		final float trunkY = position.posY;

		// Load atlas
		TextureAtlas chimeAtlas = assetManager.get(config.atlasName);
		
		// Prevent aliasing
		if (textureLinearFilter) {
			for (Texture texture : chimeAtlas.getTextures()) {
				if (texture.getMagFilter() != Texture.TextureFilter.Linear || texture.getMinFilter() != Texture.TextureFilter.Linear) {
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
			}
		}
		
		// Set sprite & apply position
		this.mainSprite = new Sprite(chimeAtlas.findRegion(config.regionName));
		this.mainSprite.setPosition(this.currentX, trunkY);
		this.mainSprite.setScale(this.scale);
		this.mainSprite.setOrigin(this.mainSprite.getWidth() / 2.0F, pivotX);
		// baseY is the arm pivot height: the trunk y plus the scaled sprite height less armOffset.
		// For example, height 200, armOffset 20 and scale 0.5 give posY + 90.
		this.baseY = position.posY + (this.mainSprite.getHeight() - armOffsetX) * this.scale;

		// Create chimes
		this.branches = new Sprite[3];
		final TextureAtlas.AtlasRegion branchShape = chimeAtlas.findRegion(config.armRegionName);
		// One random heading offsets all three arms, which stay 120 degrees apart; for example,
		// 30, 150 and 270.
		final float heading = (float) (Math.random() * 360.0D);
		for (int i = 0, n = this.branches.length; i < n; i++) {
			final Sprite sprite = new Sprite(branchShape);
			this.branches[i] = sprite;
			sprite.setPosition(this.currentX, this.baseY);
			sprite.setOrigin(sprite.getWidth() / 2.0F, pivotX);
			sprite.setScale(this.scale);
			sprite.rotate(i * 120 + heading);
		}

		// Prepare
		setOffsetX(0.0F);
	}

	/**
	 * Moves the chime and all arms together to baseX plus the offset.
	 */
	private void setOffsetX(final float amountX) {
		final float nextPos = this.baseX + amountX;
		this.currentX = nextPos;
		this.mainSprite.setX(nextPos);
		for (final Sprite branch : this.branches) {
			branch.setX(nextPos);
		}
	}

	/**
	 * Ends any timed swing and restarts the spring at 1.
	 */
	private void resetSwing() {
		this.swinging = false;
		this.swingElapsed = 0.0F;
		this.swingDuration = 0.0F;
		this.spring.start(1F, true);
	}

	/**
	 * A touch hits only within one scaled arm length of the pivot, and only when some arm's
	 * rotation lies between 120 and 60 degrees below the touch angle. For example, a touch angle
	 * of 200 gives a window of 80 to 140, so an arm at 100 counts.
	 */
	private boolean hitTest(final float x, final float y) {
		final Sprite[] branches = this.branches;
		final Vector2 pos = this.hitVector;
		pos.set(x - (this.currentX + branches[0].getOriginX()), y - (this.baseY + branches[0].getOriginY()));
		if (pos.len() < (branches[0].getHeight() * this.scale)) {
			float angle = pos.angle();
			// For touch angles between 0 and 90 the window bounds go negative, and invert then
			// leaves the bounds and rotations unwrapped.
			final boolean invert = (angle > 0.0F && angle < 90.0F);
			float a0 = angle - 120.0F;
			float a1 = angle - 60.0F;
			if (a0 < 0.0F && !invert) {
				a0 += 360.0F;
			}
			if (a1 < 0.0F && !invert) {
				a1 += 360.0F;
			}
			for (int i = 0, n = branches.length; i < n; i++) {
				// % keeps the sign of negative rotations, so r lies in (-360, 360) before the
				// wrap.
				float r = branches[i].getRotation() % 360.0F;
				if (r < 0.0F && !invert) {
					r += 360.0F;
				}
				if (a0 < r && a1 > r) {
					return true;
				}
			}
		}
		return false;
	}

	public void release() {
	}

	/**
	 * Starts a timed swing lasting half the given length and restarts the spring at 1 + swayRate ×
	 * strength / 6; for example, rate 3 and strength 4 give 3. draw ends it through resetSwing
	 * once the time has elapsed.
	 */
	void startSwing(float strength, float length) {
		swinging = true;
		swingElapsed = 0;
		swingDuration = length / 2F;
		final float s = (this.swayFrequency * strength) / 6.0F;
		this.spring.start(1F + s, true);
	}

	public void onTouchDrag(final float x, final float y, final int pointer) {
		if (this.pressed && this.pointer == pointer) {
			// Any drag by the pressing pointer cancels a timed swing.
			resetSwing();
			
			final Vector2 pivot = pivotOffset;
			pivot.set(x - (this.currentX + this.branches[0].getOriginX()), y - (this.baseY + this.branches[0].getOriginY()));
			// Touches within 20 scaled pixels of the pivot are ignored, because near the pivot
			// small moves swing the angle the most.
			if (!(pivot.len() < 20.0F * this.scale)) {
				final float angle = pivot.angle();
				if (!this.dragging) {
					this.dragging = true;
					this.lastAngle = angle;
					this.accumulatedAngle = 0.0F;
				} else {
					final float delta = angle - this.lastAngle;
					this.angleDelta = delta;
					// accumulatedAngle holds only the latest step, not a running sum, so the
					// release speed depends on the last move.
					this.accumulatedAngle = delta;
					this.lastAngle = angle;
					// Crossing the 0/360 boundary makes a step jump by nearly 360 (355 to 2 gives
					// -353), so such steps are dropped.
					if (Math.abs(delta) > 340.0F) {
						// Prevent rotation from wrapping around
						this.angleDelta = 0.0F;
						this.accumulatedAngle = 0.0F;
					}
				}
			}
		}
	}

	public void onTouchDown(final float x, final float y, final int pointer, final int button) {
		// A new press is refused while a drag is still in progress.
		if (!this.dragging && this.hitTest(x, y)) {
			this.pressed = true;
			this.pointer = pointer;
			
			resetSwing();
		}
	}
	
	@Override
	public void setColor(final Color color) {
		this.mainSprite.setColor(color);
		for (int i = 0; i < this.branches.length; i++) {
			this.branches[i].setColor(color);
		}
	}

	public void draw(final SpriteBatch batch, final FrameContext f, final float delta) {
		final Sprite[] branches = this.branches;
		this.branchUpdater.update(this.distance, f);
		// The chime's x is recomputed every frame from the distance-based offset and camera.
		setOffsetX(this.distance.offsetFor(-this.assets.scrollX, f.cameraX));

		// Apply swaying if not dragging
		final float targetVelocity = this.swayAmplitude * this.settings.swingTuning.strength;
		// pressTime is cleared only while not pressed and with the spin exactly zero.
		if (this.pressed) {
			this.pressTime += delta;
			if (this.pressTime > 0.3F) this.angularVelocity = 0.0F;
		} else if (this.angularVelocity == 0.0F) {
			this.pressTime = 0.0F;
		}
		if (!this.pressed) {
			// Spin moves toward the target in 0.03 steps per frame and settles within 0.03 of it.
			if (this.angularVelocity > targetVelocity + 0.03F) {
				this.angularVelocity -= 0.03F;
			} else if (this.angularVelocity < targetVelocity - 0.03F) {
				this.angularVelocity += 0.03F;
			}
		}
		if (this.dragging) {
			for (int i = 0; i < branches.length; i++) {
				// The arms follow half of the finger's angular step, and the step is then cleared
				// so it is applied only once.
				branches[i].rotate(this.angleDelta * 0.50F);
			}
			this.angleDelta = 0.0F;
		}

		// Remove swing after duration
		if (this.swinging) {
			this.swingElapsed += delta;
			if (this.swingElapsed >= this.swingDuration) {
				resetSwing();
			}
		}

		// Compute swing bounce-back
		this.spring.step();
		final float factor = this.spring.value;

		// Apply rotation
		if (this.angularVelocity != 0) {
			for (int i = 0; i < branches.length; i++) {
				// delta × 60 keeps the spin in degrees per 60 Hz frame; for example, speed 1 at 30
				// fps turns 2 degrees per frame, times the spring factor.
				branches[i].rotate(this.angularVelocity * (delta * 60.0F) * factor);
			}
		}

		// Draw
		this.mainSprite.draw(batch);
		for (int i = 0; i < branches.length; i++) {
			branches[i].draw(batch);
		}
	}

	public void onTouchUp(final float x, final float y, final int pointer, final int button) {
		if (this.pressed && this.pointer == pointer) {
			this.pressed = false;
			resetSwing();

			if (this.dragging) {
				// The release speed is half the last drag step clamped to ±15, so at most 7.5
				// degrees per 60 Hz frame.
				if (this.accumulatedAngle > 15.0F) {
					this.accumulatedAngle = 15.0F;
				} else if (this.accumulatedAngle < -15.0F) {
					this.accumulatedAngle = -15.0F;
				}
				this.angularVelocity = this.accumulatedAngle * 0.5F;
				this.dragging = false;
				this.accumulatedAngle = 0.0F;
			}
		}
	}
	
}
