/*
 * Damped spring for a windmill's spin factor that starts settled at 1 and eases toward its target
 * one step per call.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

/**
 * A damped spring for a windmill's spin factor: value follows the target, overshoots and settles.
 */
class ChimeSpring {

	private static final float STIFFNESS = 0.08f;
	private static final float DAMPING = 0.85f;

	final WindChime owner;
	float value = 1f;
	private float target = 1f;
	private float velocity;

	ChimeSpring(WindChime owner) {
		this.owner = owner;
	}

	/** Sets the target; without animation the value jumps to it at once */
	void start(float target, boolean animated) {
		this.target = target;
		if (!animated) {
			value = target;
			velocity = 0f;
		}
	}

	/** Advances the spring by one frame */
	void step() {
		// Example: from rest at value 1 with target 2, velocity becomes (0 + 1 * 0.08) * 0.85 =
		// 0.068, so value is 1.068 after one step.
		velocity = (velocity + (target - value) * STIFFNESS) * DAMPING;
		value += velocity;
	}
}
