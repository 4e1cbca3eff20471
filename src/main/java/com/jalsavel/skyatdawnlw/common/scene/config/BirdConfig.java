package com.jalsavel.skyatdawnlw.common.scene.config;

/**
 * The one configuration that every layer reads: filled by the wallpaper's config and by the
 * settings screens' values.
 */
public class BirdConfig {
}
