/*
 * Turns the stored settings into a BirdConfig. configureFeatures fixes the edition flags.
 * configure then reads each preference through the lenient getters below, falling back to
 * defaults, and uses limitedMode to decide which Pro-only settings apply. The getters read the
 * whole preference map, so a value stored as any type is taken through its string form.
 */
package com.jalsavel.sunset;

import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.BrightnessMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.LeafMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.ShootingStarMode;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;

/**
 * The shared Sunset defaults and the settings screens' values. The Pro-only settings (stars, tree
 * interaction, sounds) count only outside limited mode.
 */
public class SunsetWallpaperConfig extends WallpaperConfig {

	@Override
	public void configureFeatures(BirdConfig config) {
		// This edition always runs limited, which makes configure treat it as not Pro.
		config.limitedMode = true;
		config.fullVersion = false;
	}

	@Override
	public void configure(BirdConfig config) {
		config.scene = getEnum("scene", SceneId.SCENE_1);
		config.brightnessMode = getEnum("brightnessMode", BrightnessMode.DEFAULT);
		config.parallaxEnabled = getBoolean("enable_parallax", true);
		config.cameraSpeed = getFloat("camera_speed", 1f);
		config.parallax.strength = getFloat("parallax_amount", 1f);
		config.parallaxOffPosition = getFloat("parallax_off_position", 0.5f);

		config.rainEnabled = getBoolean("rainEnabled", false);
		config.snowEnabled = getBoolean("snowEnabled", false);
		config.cloudsEnabled = getBoolean("cloudsEnabled", true);
		config.rainbowEnabled = getBoolean("rainbowEnabled", true);
		config.auroraEnabled = getBoolean("auroraEnabled", true);
		config.autoLightning = getBoolean("autoLightning", true);
		// Has no key of its own: tap lightning follows the automatic lightning switch.
		config.tapLightning = config.autoLightning;
		config.windEnabled = getBoolean("windEnabled", true);
		config.firefliesEnabled = getBoolean("firefliesEnabled", true);
		config.sparrowsEnabled = getBoolean("sparrowsEnabled", true);

		// Read from config, so this depends on limitedMode being set before configure runs; with
		// the value configureFeatures sets, pro is false.
		boolean pro = !config.limitedMode;
		// Outside Pro the stars stay on whatever the stars key holds; in Pro the key decides,
		// defaulting to on. All four star fields follow this one flag.
		boolean stars = !pro || getBoolean("stars", true);
		config.shootingStars = stars ? ShootingStarMode.ON : ShootingStarMode.OFF;
		config.shootingStarRate = stars ? SpawnRate.NORMAL : SpawnRate.NEVER;
		config.starsAnimated = stars;
		config.starStyle = stars ? StarStyle.ANIMATED : StarStyle.STATIC;
		config.leafMode = LeafMode.ON;
		// Trees and sounds work the other way round: off outside Pro whatever is stored, and set
		// by their keys in Pro.
		config.treesEnabled = pro && getBoolean("tree_interaction", true);
		boolean sounds = pro && getBoolean("play_sounds", false);
		config.flockSoundEnabled = sounds;
		config.singleBirdSoundEnabled = sounds;
		config.quietFlockSoundEnabled = sounds;
		config.sparrowSoundEnabled = sounds;
		config.extraEffectEnabled = sounds;
	}

	/** A check box's value; a list's "true"/"false" string counts too. */
	protected boolean getBoolean(String key, boolean defaultValue) {
		Object value = preferences.getAll().get(key);
		// parseBoolean counts only true, in any letter case, as true; any other stored value, such
		// as 1, reads false rather than the default.
		return (value == null) ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	/** A number, stored as a number or as a list's string. */
	protected float getFloat(String key, float defaultValue) {
		Object value = preferences.getAll().get(key);
		try {
			// A stored 2 reads as 2.0, and text that is not a number falls back to the default.
			return (value == null) ? defaultValue : Float.parseFloat(value.toString());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** A list's value: the option's name. */
	protected <E extends Enum<E>> E getEnum(String key, E defaultValue) {
		Object value = preferences.getAll().get(key);
		try {
			// Names must match a constant exactly, case included, or the default is returned.
			// defaultValue also gives the enum type, so it must not be null when a value is
			// stored.
			return (value == null) ? defaultValue : Enum.valueOf(defaultValue.getDeclaringClass(), value.toString());
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}
}
