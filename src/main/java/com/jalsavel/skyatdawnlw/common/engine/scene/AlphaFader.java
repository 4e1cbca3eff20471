package com.jalsavel.skyatdawnlw.common.engine.scene;

/**
 * Provides animation capabilities for scene transition alpha values
 */
class AlphaFader {

	private float target;
	private float current;
	private boolean rising;
	private boolean finished;
	final SceneTransitioner owner;

	public AlphaFader(SceneTransitioner owner) {
		this.owner = owner;
	}

	public void update() {

		float target = this.target, current = this.current;

		// Called once per draw, so the fade speed depends on the frame rate.
		// If the fade is finished, return
		if (current == target) {
			finished = true;
			return;
		}

		// If the alpha is close to or past the requested value, set it to the target
		boolean rising = this.rising;
		float difference = target - current;
		// Each update covers 16% of the remaining distance. From 0 toward 1 the value runs 0.16,
		// 0.294, 0.407 and so on.
		float incrementAmount = difference * 0.16f;
		
		// The value snaps to the target when it is within 0.01, or when it has passed the target
		// in the direction of travel.
		if (Math.abs(difference) < 0.01f || (rising && target < current) || (!rising && target > current)) {
			this.current = target;
			finished = true;
		} else {
			this.current = current + incrementAmount;
			finished = false;
		}
	}

	/** Changes the current alpha value, optionally with animation */
	void set(float targetAlpha, boolean animated) {
		// Without animation the value jumps straight to the target and isFinished is true at once.
		if (!animated) {
			current = target = targetAlpha;
			finished = true;
		} else {
			target = targetAlpha;
			rising = targetAlpha >= current;
			finished = false;
		}
	}

	public float getValue() {
		return current;
	}

	public boolean isFinished() {
		return finished;
	}
}
