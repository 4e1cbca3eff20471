/*
 * Plugs resource classes into libGDX's AssetManager. getDependencies parses the path, looks up the
 * class's ResourceType and asks it for the assets to load first. Then load parses the same path
 * again and hands the key and param to the subclass's createResource. Both steps work from the
 * path alone, so it must name both class and size.
 */
package com.jalsavel.skyatdawnlw.common.engine.resource;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * Asset loader that creates registered resource classes from paths made by ResourceKey. Each
 * class is registered with the ResourceType that lists its dependencies.
 */
public abstract class ResourceLoader extends SynchronousAssetLoader {

	/** Registered resource classes and their types */
	protected final Map registered = new HashMap();

	public ResourceLoader() {
		super(new InternalFileHandleResolver());
	}

	/** Registers every class of the map with its ResourceType */
	protected void register(Map types) {
		registered.putAll(types);
	}

	/** Creates the resource for the key */
	protected abstract Object createResource(AssetManager assets, ResourceKey key, ResourceParam param);

	@Override
	public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters param) {
		ResourceKey key = ResourceKey.parse(fileName);
		ResourceType type = (ResourceType) registered.get(key.type);
		// An unregistered class returns null, which the asset manager takes as having no
		// dependencies. The param must be a ResourceParam or the cast throws.
		return type == null ? null : type.collectDependencies((ResourceParam) param, key);
	}

	@Override
	public Object load(AssetManager assets, String fileName, FileHandle file, AssetLoaderParameters param) {
		return createResource(assets, ResourceKey.parse(fileName), (ResourceParam) param);
	}
}
