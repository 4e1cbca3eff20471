/*
 * Swaps libGDX particles for EffectParticles and records which slots were drawn on each draw. It
 * clears every particle's shown flag, lets the base emitter update and draw, then copies the
 * flagged particles into the shown array. getParticles returns that array in place of the full
 * pool.
 */
package com.jalsavel.skyatdawnlw.common.gfx.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A libGDX emitter whose particles are EffectParticles, and which lists the particles it drew in
 * its last frame.
 */
public class EffectEmitter extends ParticleEmitter {
	private final Mode mode = new Mode();
	/**
	 * Reused across frames and resized only when the pool size changes, so callers must not keep
	 * it past the next draw.
	 */
	private EffectParticle[] shown = new EffectParticle[0];

	public EffectEmitter(BufferedReader reader) throws IOException {
		super(reader);
	}

	public EffectEmitter(ParticleEmitter emitter) {
		super(emitter);
	}

	@Override
	protected Particle newParticle(Sprite sprite) {
		return new EffectParticle(sprite);
	}

	/**
	 * The particles drawn in the last frame, at their slots; the other slots are null.
	 */
	@Override
	public EffectParticle[] getParticles() {
		return shown;
	}

	/** The particle size, in pixels. */
	public ScaledNumericValue getSize() {
		return getXScale();
	}

	public Mode getMode() {
		return mode;
	}

	@Override
	public void draw(Batch batch, float delta) {
		Particle[] particles = super.getParticles();
		// Reset before drawing so that a particle not drawn this frame keeps no flag from the last
		// one.
		for (Particle particle : particles) {
			if (particle != null) {
				((EffectParticle) particle).shown = false;
			}
		}
		super.draw(batch, delta);
		if (shown.length != particles.length) {
			shown = new EffectParticle[particles.length];
		}
		for (int i = 0; i < particles.length; i++) {
			EffectParticle particle = (EffectParticle) particles[i];
			shown[i] = (particle != null && particle.shown) ? particle : null;
		}
	}

	/** The emitter's sprite mode, set by its number: 0 single, 1 random, 2 animated. */
	public class Mode {
		public void set(int value) {
			// Indexes SpriteMode.values(), so any number outside 0 to 2 throws
			// ArrayIndexOutOfBoundsException.
			setSpriteMode(SpriteMode.values()[value]);
		}
	}
}
