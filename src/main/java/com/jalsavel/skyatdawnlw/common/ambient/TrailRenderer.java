/*
 * Per-frame hit list for particles. reset clears it, record appends a particle with its x, y and
 * scale, and sample returns the particles closest to a touch.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectParticle;

import java.util.ArrayList;

/**
 * Keeps the particles that a layer placed in this frame, so that a touch can find those nearest
 * to it. Particles are ranked by their distance over their scale, so bigger ones are hit from
 * further away.
 */
class TrailRenderer {
	private final ArrayList<EffectParticle> particles = new ArrayList<EffectParticle>();
	/**
	 * Flat x, y and scale triples, one triple per recorded particle. The array doubles when full
	 * and is not shrunk by reset.
	 */
	private float[] positions = new float[48];

	TrailRenderer(SceneInfo config) {
	}

	void reset() {
		particles.clear();
	}

	void record(EffectParticle particle, float x, float y, float scale) {
		int i = particles.size() * 3;
		if (i + 3 > positions.length) {
			float[] grown = new float[positions.length * 2];
			System.arraycopy(positions, 0, grown, 0, i);
			positions = grown;
		}
		positions[i] = x;
		positions[i + 1] = y;
		positions[i + 2] = scale;
		particles.add(particle);
	}

	/**
	 * Fills out with the recorded particles nearest to x, y (y up), nearest first, and nulls where
	 * fewer were recorded. Returns whether any was found.
	 */
	boolean sample(float x, float y, EffectParticle[] out) {
		float[] best = new float[out.length];
		int found = 0;
		for (int i = 0, n = particles.size(); i < n; i++) {
			float dx = positions[i * 3] - x;
			float dy = positions[i * 3 + 1] - y;
			float scale = positions[i * 3 + 2];
			// Example: a particle 6 away with scale 2 ranks 36 / 4 = 9, so it beats a particle 4
			// away with scale 1, which ranks 16.
			float rank = (dx * dx + dy * dy) / (scale * scale);
			// Insertion into the kept list: the loop walks left past worse ranks to find the slot,
			// and the particle is dropped if it lands past the end of out.
			int slot = Math.min(found, out.length);
			while (slot > 0 && rank < best[slot - 1]) {
				slot--;
			}
			if (slot < out.length) {
				// Shifting starts at the last index, so once out is full the worst kept entry
				// falls off.
				int last = Math.min(found, out.length - 1);
				for (int k = last; k > slot; k--) {
					best[k] = best[k - 1];
					out[k] = out[k - 1];
				}
				best[slot] = rank;
				out[slot] = particles.get(i);
				found++;
			}
		}
		for (int k = found; k < out.length; k++) {
			out[k] = null;
		}
		return found > 0;
	}
}
