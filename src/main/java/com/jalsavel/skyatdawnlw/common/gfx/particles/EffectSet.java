/*
 * Builds its copy through an anonymous ParticleEffect whose newEmitter hook wraps each source
 * emitter in an EffectEmitter and collects it. The copy constructor calls that hook once per
 * source emitter. Copying another EffectSet copies that set's effect, so each EffectSet has its
 * own emitters.
 */
package com.jalsavel.skyatdawnlw.common.gfx.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

/**
 * A copy of a loaded libGDX particle effect whose emitters are EffectEmitters. The copy shares
 * the loaded effect's images, which stay owned by the asset manager.
 */
public class EffectSet {
	private final ParticleEffect effect;
	/**
	 * Initialized before the constructor body runs, which newEmitter needs since it adds here
	 * while the ParticleEffect is still being built.
	 */
	private final Array<EffectEmitter> emitters = new Array<EffectEmitter>();

	public EffectSet(ParticleEffect source) {
		effect = new ParticleEffect(source) {
			@Override
			protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
				EffectEmitter copy = new EffectEmitter(emitter);
				emitters.add(copy);
				return copy;
			}
		};
	}

	public EffectSet(EffectSet other) {
		this(other.effect);
	}

	public Array<EffectEmitter> getEmitters() {
		return emitters;
	}

	/** Makes the emitters take up changed emission, life and spawn values; live particles stay. */
	public void refresh() {
		effect.start();
	}

	/** Creates the particles up front, so a pooled effect starts without allocating. */
	public void prepare() {
		effect.preAllocateParticles();
	}

	public void start() {
		effect.start();
	}

	public boolean isComplete() {
		return effect.isComplete();
	}

	public void setPosition(float x, float y) {
		effect.setPosition(x, y);
	}

	public void draw(Batch batch, float delta) {
		effect.draw(batch, delta);
	}
}
