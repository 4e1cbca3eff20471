/*
 * Lets an implementer append the asset descriptors it needs to a caller-supplied libGDX Array.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.utils.Array;

public interface AssetRegistrar {

	void addAssets(Array assets);
}
