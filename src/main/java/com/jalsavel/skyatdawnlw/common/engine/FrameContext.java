/*
 * Holds one frame's values as public mutable fields that the renderer and layers write and read
 * directly, with no copying or locking. The nested groups are final, so a layer may keep a
 * reference to one and still see later values. Flags and FrameState carry what one layer reports
 * to the others.
 */
package com.jalsavel.skyatdawnlw.common.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.GreetingState;
import com.jalsavel.skyatdawnlw.common.scene.config.data.WeatherState;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyPalette;
import com.jalsavel.skyatdawnlw.common.sky.config.state.SkyState;

/**
 * Per-frame values that the layers read while drawing.
 */
public class FrameContext {
	/** Milliseconds since the renderer started. */
	public long time;
	public boolean paused;
	public boolean preview;
	public boolean muted;

	/** Home-screen offset from 0 (left) to 1 (right), after the parallax setting. */
	public float progress = 0.5f;
	/**
	 * Both offsets start at 0.5, the centre of their 0 to 1 range.
	 */
	public float scrollProgress = 0.5f;
	/** The pan in pixels that the offset gives; the names are those that each layer reads. */
	public float scrollX;
	public float scrollOffset;
	public float panOffset;
	public float scroll;
	public float cameraX;
	public float offsetX;
	/**
	 * Starts at 1, not 0, like the scales in SceneInfo.
	 */
	public float scale = 1f;

	public int surfaceWidth;
	public int surfaceHeight;
	public float viewWidth;
	public float viewHeight;
	public int clipWidth;
	public int clipHeight;

	public SceneInfo scene;
	public SpriteBatch batch;
	public SpriteBatch overlayBatch;
	public MeshShader meshShader;

	public boolean hideShootingStars;
	public final GreetingState greetingState = new GreetingState();
	public final SkyFrame sky = new SkyFrame();
	public final ViewFlags view = new ViewFlags();
	public final SceneState state = new SceneState();
	public final Flags flags = new Flags();
	public final FrameState frameState = new FrameState();

	/** What the sky shows in this frame. */
	public static class SkyFrame {
		public SkyPalette palette = SkyPalette.DAY;
		/**
		 * Each FrameContext gets its own WeatherState, though the field itself can be replaced.
		 */
		public WeatherState weather = new WeatherState();
		public boolean blendBackground = true;
		public boolean greetingBlocked;
		public boolean birdsVisible;
	}

	public static class ViewFlags {
		public boolean hideStars;
	}

	/** The scene's transition and the time of day it shows. */
	public static class SceneState {
		public boolean transitioning;
		/**
		 * Null until something assigns it, so readers must allow for no phase.
		 */
		public Phase phase;
	}

	/** Times of day; fireflies come out in the evening and at night. */
	public enum Phase {
		/**
		 * hasFireflies is fixed per constant, so a check reads the flag instead of listing phases.
		 */
		DAY(false), EVENING(true), NIGHT(true);

		public final boolean hasFireflies;

		Phase(boolean hasFireflies) {
			this.hasFireflies = hasFireflies;
		}
	}

	/** What the touches of this frame caused. */
	public static class Flags {
		public boolean birdsScattered;
		public boolean leafVisible;
		public boolean sparrowLaunched;
	}

	/** What the sky layers report for this frame. */
	public static class FrameState {
		public boolean lightningFlash;
		public boolean translucent;
		public SkyState skyState;
	}
}
