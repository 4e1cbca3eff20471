/*
 * Single mutable options object shared by all layers: fields are public and read directly, and
 * settings code writes them in place. Only scene and rainbow are volatile, so only their writes
 * are guaranteed to be visible across threads without other synchronisation. The nested holders
 * are final, so a layer may keep one and still see later value changes. workers supplies one
 * background thread for slow tasks.
 */
package com.jalsavel.skyatdawnlw.common.scene.config;

import com.jalsavel.skyatdawnlw.common.ambient.RefreshInterval;
import com.jalsavel.skyatdawnlw.common.BatteryInfo;
import com.jalsavel.skyatdawnlw.common.Environment;
import com.jalsavel.skyatdawnlw.common.Settings;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.engine.settings.tuning.TreeConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.AuroraColors;
import com.jalsavel.skyatdawnlw.common.scene.config.options.BrightnessMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.LeafMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.ShootingStarMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyStyle;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyStyle;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyTheme;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.PositionOption;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SpeedOption;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.TimeOption;
import com.jalsavel.skyatdawnlw.common.sky.config.state.RainbowState;
import com.jalsavel.skyatdawnlw.common.sky.config.state.TintSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one configuration that every layer reads: filled by the wallpaper's config and by the
 * settings screens' values.
 */
public class BirdConfig {
	// scene and look
	public volatile SceneId scene = SceneId.SCENE_1;
	public SkyStyle skyStyle = SkyStyle.FULL;
	public StarStyle starStyle = StarStyle.ANIMATED;
	public boolean starsAnimated = true;
	public boolean starsSimplified = false;
	public ShootingStarMode shootingStars = ShootingStarMode.ON;
	public ShootingStarMode meteorMode = ShootingStarMode.ON;
	/**
	 * NORMAL waits 8 seconds between shooting stars; NEVER carries a delay of 0.
	 */
	public SpawnRate shootingStarRate = SpawnRate.NORMAL;
	public boolean tapShootingStars = true;
	public AuroraColors auroraColors = AuroraColors.DEFAULT;
	public boolean fadeAurora = true;
	public boolean fullAuroraAtMax = true;
	public BrightnessMode brightnessMode = BrightnessMode.DEFAULT;
	public boolean parallaxEnabled = true;
	public float parallaxOffPosition = 0.5f;
	public float cameraSpeed = 1f;

	// features
	public boolean limitedMode = true;
	/**
	 * limitedMode starts true and fullVersion false, so a fresh config begins in the limited set
	 * until settings code changes them.
	 */
	public boolean fullVersion = false;
	public boolean touchEnabled = true;
	public boolean objectTapEnabled = true;
	public boolean screenTapEnabled = true;
	public LeafMode leafMode = LeafMode.ON;

	// trees, wind and critters
	public boolean treesEnabled = true;
	public boolean windEnabled = true;
	public boolean wobbleEnabled = true;
	public boolean autoShakeEnabled = true;
	public boolean feathersEnabled = true;
	public boolean sparrowsEnabled = true;
	public boolean landingEnabled = true;
	public boolean greetMorning = true;
	public boolean greetNight = true;
	public boolean whiteBirdsAtNight = true;
	/**
	 * The holders from here on are final, so layers can cache them; only their inner values
	 * change.
	 */
	public final Birds birds = new Birds();
	public final Flight flight = new Flight();
	public final SparrowFlight tuning = new SparrowFlight();
	public RefreshInterval critterGate = RefreshInterval.DEFAULT;
	/**
	 * Unlike the holders around it, this field is not final; replacing it leaves any layer that
	 * cached the old object reading stale values.
	 */
	public TreeConfig treeConfig = new TreeConfig();
	/**
	 * These are two separate Tuning objects, so branch swing and parallax sway strengths are set
	 * independently.
	 */
	public final Tuning swingTuning = new Tuning();
	public final Tuning parallax = new Tuning();

	// weather
	public boolean rainEnabled = false;
	public boolean rainTouchable = true;
	public boolean rainShakeEnabled = true;
	public boolean rainOffsetEnabled = true;
	/**
	 * The NORMAL defaults give speed 1, and intensity with size and alpha factors of 1 at 100
	 * particles a second.
	 */
	public SpeedOption rainEnvironmentState = SpeedOption.NORMAL;
	public TimeOption rainTimeState = TimeOption.NORMAL;
	public boolean snowEnabled = false;
	public boolean snowTouchable = true;
	public boolean snowShakeEnabled = true;
	public boolean snowOffsetEnabled = true;
	public boolean snowAccumulates = true;
	public SpeedOption snowEnvironmentState = SpeedOption.NORMAL;
	public TimeOption snowTimeState = TimeOption.NORMAL;
	/**
	 * NORMAL holds 0.5; a value of 0 would keep the weather layers centred.
	 */
	public PositionOption layerSettings = PositionOption.NORMAL;

	// clouds and lightning
	public boolean cloudsEnabled = true;
	public boolean rainbowEnabled = true;
	public boolean auroraEnabled = true;
	public boolean cloudAnimation = true;
	public boolean autoLightning = true;
	public boolean tapLightning = true;
	public boolean lightningSplash = true;
	public boolean tapVibration = false;
	public boolean strikeVibration = false;
	public final LightningTiming lightningTiming = new LightningTiming();
	/** The sky's colour for the tinted sky layers, and whether the rainbow shows. */
	public final TintSettings tint = new TintSettings();
	/**
	 * Volatile, so a state written on one thread is seen by readers on other threads at their next
	 * read.
	 */
	public volatile RainbowState rainbow = RainbowState.HIDDEN;

	// fireflies
	public boolean firefliesEnabled = true;
	public boolean hideFireflies = false;
	public boolean alwaysScareFireflies = false;
	/**
	 * The DEFAULT theme has a firefly speed factor of 1; the NORMAL style flies 50 fireflies.
	 */
	public FireflyTheme fireflyTheme = FireflyTheme.DEFAULT;
	public FireflyStyle fireflyStyle = FireflyStyle.NORMAL;

	// sounds
	public boolean flockSoundEnabled = false;
	public boolean singleBirdSoundEnabled = false;
	public boolean quietFlockSoundEnabled = false;
	public boolean sparrowSoundEnabled = false;
	public boolean extraEffectEnabled = false;
	public final Audio audio = new Audio();

	// shared state
	public final Environment environment = new Environment();
	public final Settings settings = new Settings();
	/**
	 * This field has no initializer, so it is null until assigned, and readers must handle that.
	 */
	public BatteryInfo batteryInfo;
	public final Workers workers = new Workers();

	/** Sound volume, 0 to 1. */
	public static class Audio {
		public float volume = 1f;
	}

	/** How many birds a scatter may show, 0 for none. */
	public static class Birds {
		/**
		 * The default is 10; 0 shows none.
		 */
		public int amount = 10;
	}

	/** The greeting birds' flight speed, in art units per frame. */
	public static class Flight {
		public float speed = 4f;
	}

	/** The sparrow's flight: art units per frame for each unit of its velocity. */
	public static class SparrowFlight {
		public float speedFactor = 2f;
	}

	/** A strength factor: branch swing or parallax sway. */
	public static class Tuning {
		public float strength = 1f;
	}

	/** Scales the delay between automatic lightning strikes. */
	public static class LightningTiming {
		public float delayScale = 1f;
	}

	/** The background thread that layers hand their slow work to. */
	public static class Workers {
		/**
		 * A single-thread executor runs submitted work one task at a time, in submission order.
		 * Each BirdConfig creates its own. The thread is made on first use, is named layer-worker,
		 * and is a daemon, so it cannot keep the JVM from exiting.
		 */
		public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "layer-worker");
				thread.setDaemon(true);
				return thread;
			}
		});
	}
}
