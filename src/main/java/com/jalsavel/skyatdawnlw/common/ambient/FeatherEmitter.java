/*
 * Pools leaf-particle bursts for one tree. emit takes a pooled copy of the template, scales it,
 * sets its wind to the drift and adds the leaves. draw shifts the batch by the current x offset,
 * draws every live burst and returns finished bursts to the pool. A position is stored minus the
 * offset when the burst starts, and the offset is added back when drawing, so bursts follow later
 * scrolling.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

/**
 * Falling leaves of one tree. Each emit starts a burst from the leaf particle effect; bursts
 * keep their place relative to the scenery's x offset, so they scroll with it.
 */
public class FeatherEmitter {

	private final ParticleEffectPool pool;
	private final Array<ParticleEffectPool.PooledEffect> bursts = new Array<>();
	private final float scale;
	private final Matrix4 transform = new Matrix4();
	private final Matrix4 previous = new Matrix4();
	private float offsetX;

	public FeatherEmitter(SceneInfo info, ParticleEffect template) {
		// The pool starts with capacity for 2 effects and keeps at most 8 free ones for reuse.
		this.pool = new ParticleEffectPool(template, 2, 8);
		this.scale = info.scale;
	}

	/** Drops count leaves at x, y, drifting sideways by drift */
	public void emit(float x, float y, int count, float drift) {
		ParticleEffectPool.PooledEffect burst = pool.obtain();
		burst.scaleEffect(scale);
		// Example: with offset -30 and x 100, the stored x is 130. Drawing translates by -30, so
		// the burst appears at 100 and then moves with the offset.
		burst.setPosition(x - offsetX, y);
		for (ParticleEmitter emitter : burst.getEmitters()) {
			emitter.getWind().setActive(true);
			emitter.getWind().setHigh(drift * scale);
			emitter.addParticles(count);
		}
		bursts.add(burst);
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void draw(Batch batch, float delta) {
		if (bursts.size == 0) {
			return;
		}
		previous.set(batch.getTransformMatrix());
		batch.setTransformMatrix(transform.set(previous).translate(offsetX, 0, 0));
		// Walking backwards lets finished bursts be removed by index without skipping the next
		// one.
		for (int i = bursts.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect burst = bursts.get(i);
			burst.draw(batch, delta);
			if (burst.isComplete()) {
				bursts.removeIndex(i);
				burst.free();
			}
		}
		batch.setTransformMatrix(previous);
	}
}
