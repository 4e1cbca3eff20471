/*
 * Turns control points into a dense polyline. configure drops near-duplicate controls, then
 * samples a cubic Hermite segment between each pair of kept points using cardinal tangents. The
 * result replaces the old path in one reused list, which getPoints exposes directly.
 */
package com.jalsavel.skyatdawnlw.common.scene.sprite;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * A smooth path through a list of points: a cardinal spline, sampled at even steps of each
 * segment's parameter.
 */
public class PathBuilder {

	private final ArrayList<Vector2> points = new ArrayList<Vector2>();

	/**
	 * Builds the path through controls. Controls closer than minSpacing to the last one kept are
	 * skipped; each segment gives one point per step of its parameter (0.1 gives 10); tension 0
	 * is a Catmull-Rom curve and 1 gives straight lines.
	 */
	public void configure(List<Vector2> controls, float minSpacing, float step, float tension) {
		ArrayList<Vector2> kept = new ArrayList<Vector2>();
		for (Vector2 control : controls) {
			if (kept.isEmpty() || kept.get(kept.size() - 1).dst(control) >= minSpacing) {
				kept.add(control);
			}
		}
		points.clear();
		// Tangent scale: tension 0 gives 0.5, the Catmull-Rom weight, and tension 1 gives 0, flat
		// tangents that make each segment a straight line.
		float weight = (1 - tension) / 2;
		int n = kept.size();
		for (int i = 0; i + 1 < n; i++) {
			Vector2 p0 = kept.get(Math.max(i - 1, 0));
			Vector2 p1 = kept.get(i);
			Vector2 p2 = kept.get(i + 1);
			Vector2 p3 = kept.get(Math.min(i + 2, n - 1));
			float m1x = weight * (p2.x - p0.x), m1y = weight * (p2.y - p0.y);
			float m2x = weight * (p3.x - p1.x), m2y = weight * (p3.y - p1.y);
			// The bound 1 - step/2 keeps float drift from adding a sample near t = 1, which would
			// repeat the next segment's start. A step of 0.1 gives t from 0 to 0.9, ten points.
			// step must be positive.
			for (float t = 0; t < 1 - step / 2; t += step) {
				float t2 = t * t, t3 = t2 * t;
				float h00 = 2 * t3 - 3 * t2 + 1, h10 = t3 - 2 * t2 + t;
				float h01 = -2 * t3 + 3 * t2, h11 = t3 - t2;
				points.add(new Vector2(h00 * p1.x + h10 * m1x + h01 * p2.x + h11 * m2x,
						h00 * p1.y + h10 * m1y + h01 * p2.y + h11 * m2y));
			}
		}
		// The last kept control is added once, as a copy; one kept control gives a one-point path,
		// and no controls give an empty path.
		if (n > 0) {
			points.add(new Vector2(kept.get(n - 1)));
		}
	}

	public ArrayList<Vector2> getPoints() {
		return points;
	}
}
