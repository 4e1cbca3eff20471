/*
 * Encodes and decodes the asset path that names a resource class at one size; only parse builds
 * instances, and pathFor truncates fractional sizes.
 */
package com.jalsavel.skyatdawnlw.common.engine.resource;

/**
 * Asset path of a resource class at one screen size, "class.Name@widthxheight"
 */
public final class ResourceKey {

	public final Class<?> type;
	public final int width;
	public final int height;

	private ResourceKey(Class<?> type, int width, int height) {
		this.type = type;
		this.width = width;
		this.height = height;
	}

	/** Returns the asset path for the class at the given size */
	public static String pathFor(Class<?> type, float width, float height) {
		return type.getName() + "@" + (int) width + "x" + (int) height;
	}

	/** Reads a path made by pathFor */
	public static ResourceKey parse(String path) {
		int at = path.lastIndexOf('@');
		// The last 'x' is the size separator even if the class name holds an x; e.g.
		// "a.b.Sky@1080x2400" gives a.b.Sky, 1080 and 2400.
		int x = path.lastIndexOf('x');
		try {
			// Passing false looks the class up without running its static initializers.
			Class<?> type = Class.forName(path.substring(0, at), false, ResourceKey.class.getClassLoader());
			return new ResourceKey(type, Integer.parseInt(path.substring(at + 1, x)),
					Integer.parseInt(path.substring(x + 1)));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unknown resource class: " + path, e);
		}
	}
}
