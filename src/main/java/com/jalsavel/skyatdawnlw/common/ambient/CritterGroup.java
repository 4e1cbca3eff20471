/*
 * Keeps a small flock of birds that rest at given points until a touch lands near them, then fly
 * off away from the touch. start places each bird from x, y pairs and reuses the bird array when
 * it is big enough. update moves every bird each frame and works out whether any bird is still in
 * view, while draw renders only the visible birds with a wing bob and advances their animation
 * frames. scatter gives each bird a velocity. The offscreen flag set by update makes scatter do
 * nothing, and firstFrame keeps the flock counted as visible until a bird has been seen once.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.sprite.SparrowSprite;

class CritterGroup {

	/**
	 * Only the first particleCount entries are live; the array can be longer than that after start
	 * reuses it for fewer points.
	 */
	SwayMotion[] particles;
	int particleCount;

	final GreetingBirdLayer sizer;

	volatile boolean offscreen;
	volatile boolean firstFrame;
	
	public boolean updating;
	public long startTime;

	/**
	 * Padding around the flock's bounding box that a first touch must fall inside; start sets it
	 * to 200.
	 */
	float margin;
	GreetingPeriod timeOfDay;
	
	/**
	 * True while the flock rests after start; the first accepted touch clears it, so later touches
	 * scatter the birds from anywhere.
	 */
	boolean scattered;

	CritterGroup(GreetingBirdLayer sizer) {
		this.sizer = sizer;
		this.offscreen = true;
	}

	public void scatter(float px, float py, FrameContext context, BirdConfig c) {
		updating = true;
		if (offscreen) {
			return;
		}

		if (!c.critterGate.isDue(this)) {
			return;
		}

		SwayMotion[] particles = this.particles;
		int particleCount = this.particleCount;

		SparrowSprite s = sizer.pickBirdSprite(context, c);
		float width = s.width;
		float height = s.height;

		// The box spans the lowest to highest bird origin, widened by margin and, on the right and
		// top, also by the sprite size. For birds with x from 100 to 300, width 32 and margin 200,
		// it runs from -100 to 532.
		if (scattered) {
			float left = Float.POSITIVE_INFINITY;
			float bottom = Float.POSITIVE_INFINITY;
			float right = Float.NEGATIVE_INFINITY;
			float top = Float.NEGATIVE_INFINITY;

			float margin = this.margin;
			
			for (int i = 0; i < particleCount; ++i) {
				SwayMotion p = particles[i];
				if (p.x < left) left = p.x;
				if (p.y < bottom) bottom = p.y;
				if (p.x > right) right = p.x;
				if (p.y > top) top = p.y;
			}

			left -= margin;
			right += width + margin;
			bottom -= margin;
			top += height + margin;

			// The first scatter only reacts to touches near the resting flock
			if (px < left || px > right || py < bottom || py > top) {
				return;
			}

			scattered = false;
			context.flags.birdsScattered = true;
		}

		for (int i = 0; i < particleCount; ++i) {
			SwayMotion p = particles[i];

			float cx = p.x + width * 0.5f;
			float cy = p.y + height * 0.5f;

			// vertical takes the sign of cy - py, so a bird above the touch point gets a positive
			// velocityY. horizontal shrinks with distance: right at the touch it is up to 3, and
			// five sprite widths away it is up to 1.5, so speed along x stays between 1 and 4.
			float vertical = (float) (Math.random() * (cy - py)
					* 0.08f);
			float horizontal = (float) (width * 15 * Math.random() / (5 * width + Math
					.abs(cx - px)));

			// Fly away from the touch point, faster the closer it was
			if (cx < px) {
				p.direction = -1;
				p.velocityY = vertical;
				p.velocityX = -1 - horizontal;
			} else {
				p.direction = 1;
				p.velocityY = vertical;
				p.velocityX = 1 + horizontal;
			}
		}
		updating = false;
	}

	void draw(Batch spriteBatch, FrameContext context,
			BirdConfig c) {

		SparrowSprite s = sizer.pickBirdSprite(context, c);
		int spriteWidth = s.width;
		int spriteHeight = s.height;
		int width = context.surfaceWidth;
		int height = context.surfaceHeight;

		SwayMotion[] particles = this.particles;
		int particleCount = this.particleCount;

		// The bob amplitude is 5% of the sprite height, for example 2 px for a 40 px sprite.
		float f = spriteHeight * 0.05f;

		for (int i = 0; i < particleCount; ++i) {
			SwayMotion p = particles[i];
			// The y offset below runs from -f at frame 0 to +f at frame 7, where 7 * 0.285714 - 2
			// is about 0 and the sine reaches 1.
			float x = p.x;
			// Bob up and down along with the wing animation frame
			float y = p.y + (float) Math.sin(1.5707f * (1 - Math.abs(p.frame * 0.285714f - 2))) * f;

			// Birds whose sprite rectangle lies fully outside the surface are skipped, but their
			// frame still advances below.
			if (x < width && x + spriteWidth > 0 && y < height
					&& y + spriteHeight > 0) {

				// Birds moving left use the mirrored sprite; a velocityX of 0 counts as facing
				// right.
				if (p.velocityX >= 0) {
					s.draw(spriteBatch, p.frame, x, y);
				} else {
					s.drawMirrored(spriteBatch, p.frame, x, y);
				}
			}
			int next = p.frame + 1;
			p.frame = next >= s.frameCount ? 0 : next;
		}
	}

	void start(GreetingPeriod timeOfDay, float[] points, FrameContext context,
			BirdConfig c) {
		this.timeOfDay = timeOfDay;

		SparrowSprite s = sizer.pickBirdSprite(context, c);
		// An odd trailing value in points is ignored.
		int count = points.length / 2;

		boolean isNew = false;
		SwayMotion[] particles;
		// A new array is made only on first use or when more birds are needed; otherwise the old
		// array and its objects are kept and only particleCount changes.
		if (this.particles == null) {
			particles = this.particles = new SwayMotion[count];
			isNew = true;
			this.particleCount = count;
		} else if (particleCount < count) {
			particles = this.particles = new SwayMotion[count];
			isNew = true;
			this.particleCount = count;
		} else {
			particles = this.particles;
			particleCount = count;
		}

		if (isNew) {
			for (int i = 0; i < count; ++i) {
				particles[i] = new SwayMotion(sizer);
			}
		}

		int index = 0;

		// points holds x, y pairs
		for (int i = 0; i < count; ++i) {
			SwayMotion p = particles[i];
			// A random start frame keeps the birds' wings out of step with each other.
			p.frame = (int) (s.frameCount * Math.random());
			p.x = points[index++];
			p.y = points[index++];
			p.velocityY = 0;
			p.velocityX = 0;
			p.drift = 0;
			p.direction = 0;
		}

		margin = 200;
		offscreen = false;
		scattered = true;
		firstFrame = true;

		startTime = SystemClock.elapsedRealtime();
	}

	public void update(FrameContext context) {
		// The flight speed setting is scaled by the viewport into pixels and passed to each bird's
		// step.
		float pixelsPerTime = sizer.viewport
				.scaled(sizer.settings.flight.speed);

		int width = (int) context.viewWidth;
		int height = (int) context.viewHeight;

		SparrowSprite s = sizer.pickBirdSprite(context, sizer.settings);
		int spriteWidth = s.width;
		int spriteHeight = s.height;

		boolean offscreen = true;

		SwayMotion[] particles = this.particles;
		int particleCount = this.particleCount;
		float x, y;

		float originX = context.offsetX;

		for (int i = 0; i < particleCount; ++i) {
			SwayMotion p = particles[i];

			p.step(pixelsPerTime);

			// Visibility is checked in view space by shifting x by the scroll offset.
			x = (p.x - originX);
			y = p.y;

			if (x + spriteWidth > 0 && x < width && y + spriteHeight > 0
					&& y < height) {
				offscreen = false;
			}
		}

		// Stay active until the flock has been on screen at least once
		if (firstFrame) {
			if (!offscreen) {
				firstFrame = false;
			}
			offscreen = false;
		}

		this.offscreen = offscreen;
	}

}
