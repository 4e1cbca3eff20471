package com.jalsavel.skyatdawnlw.common.engine.resource;

import com.badlogic.gdx.utils.Array;

/**
 * Describes a registered resource class: the assets it needs before it can be created
 */
public interface ResourceType {

	/** Returns the asset descriptors to load before the resource named by key */
	Array collectDependencies(ResourceParam param, ResourceKey key);
}
