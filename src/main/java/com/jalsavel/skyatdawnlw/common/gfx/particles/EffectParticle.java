/*
 * Adds three per-particle controls to a libGDX particle: a landed flag that blocks the base
 * emitter's moves, a drift applied only while drawing, and direct access to the remaining life. It
 * also sets shown whenever it is drawn, for EffectEmitter to read.
 */
package com.jalsavel.skyatdawnlw.common.gfx.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A libGDX particle that the weather layers move sideways (drift), end early (life) and hold
 * still once it has landed on the ground (active).
 */
public class EffectParticle extends ParticleEmitter.Particle {
	/** Degrees of tilt per pixel of drift, so drops lean the way they are blown. */
	private static final float TILT_PER_PIXEL = 0.1f;

	private boolean active;
	private float drift;
	boolean shown;

	public EffectParticle(Sprite sprite) {
		super(sprite);
	}

	/** Marks the particle as landed: it stays where it is for the rest of its life. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** Milliseconds left to live; 0 ends the particle on the next update. */
	public void setLife(int life) {
		currentLife = life;
	}

	/** Horizontal offset in pixels, added where the particle is drawn. */
	public void setDrift(float drift) {
		this.drift = drift;
	}

	/**
	 * E.g. 20 px of drift gives 2 degrees; the rotation is only returned, not applied here.
	 */
	public float getDriftRotation() {
		return drift * TILT_PER_PIXEL;
	}

	/** The emitter places a particle this way when it starts it, so a reused one starts in the air. */
	@Override
	public void setBounds(float x, float y, float width, float height) {
		active = false;
		super.setBounds(x, y, width, height);
	}

	@Override
	public void translate(float xAmount, float yAmount) {
		// The emitter moves particles through translate on each update, so skipping it holds a
		// landed particle in place.
		if (!active) {
			super.translate(xAmount, yAmount);
		}
	}

	@Override
	public void draw(Batch batch) {
		shown = true;
		// Shifting and then undoing the shift draws at the drifted spot while the stored position
		// stays put, so drift never accumulates.
		translateX(drift);
		super.draw(batch);
		translateX(-drift);
	}
}
