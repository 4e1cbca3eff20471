package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.settings.tuning.TreeConfig;

import java.util.Random;

public class WindController {

	public int gustDuration;
	public int gustFrom;
	public int gustTo;
	public boolean blowsLeft;

	private final Random random = new Random();
	private final BirdConfig settings;
	private float cooldown = 1.0F;
	/** Seconds left of the current gust */
	private float gustLeft;

	public boolean gusting = false;

	public WindController(final BirdConfig env) {
		this.settings = env;
	}

	/**
	 * gusting is true for exactly one update each time the cooldown runs out, then false while it
	 * counts down.
	 * The environment is windy while a gust blows, for gustDuration seconds, and only while wind is
	 * enabled.
	 */
	public void update(final FrameContext f, final float delta) {
		if (this.cooldown > 0.0F) {
			this.cooldown -= delta;
			this.gustLeft -= delta;
			this.gusting = false;
		} else {
			final Random r = this.random;
			final BirdConfig env = this.settings;
			final TreeConfig c = env.treeConfig;
			// gustFrom is at least 2 and gustTo at least 1, then gustFrom is forced above gustTo:
			// from 3 and to 4 becomes from 5. Every range must be positive for nextInt.
			this.gustFrom = r.nextInt(c.gustFromRange) + 2;
			this.gustTo = r.nextInt(c.gustToRange) + 1;
			if (gustFrom <= gustTo) {
				gustFrom = gustTo + 1;
			}
			this.gustDuration = r.nextInt(c.gustDuration) + 18;
			this.blowsLeft = r.nextBoolean();
			this.gusting = true;
			// The next gust comes no sooner than gustDuration, which is at least 18.
			this.cooldown = this.gustDuration + r.nextInt(c.gustCooldown);
			this.gustLeft = this.gustDuration;
		}
		this.settings.environment.windy = this.settings.windEnabled && this.gustLeft > 0;
	}
	
}
