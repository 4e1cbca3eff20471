/*
 * Provides the pine scene by passing all setup to BaseSceneProvider and naming PineTreesLayout as
 * its layout.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.pines;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.ambient.BaseSceneProvider;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import java.util.HashMap;
import java.util.Map;

public class SceneryProvider extends BaseSceneProvider {

	public SceneryProvider(Context context, BirdConfig settings,
			SceneInfo sceneInfo, SoundSink soundSink, boolean fade) {
		super(context, settings, sceneInfo, soundSink, fade);
	}

	/**
	 * Builds a one-entry map from PineTreesLayout's class to its spec; getLayoutClass returns the
	 * same class, so it matches this key.
	 */
	public static Map buildLayoutMap() {
		Map map = new HashMap<>();

		map.put(PineTreesLayout.class, new PineTreesLayout().createSpec());

		return map;
	}

	@Override
	protected Class getLayoutClass() {
		return PineTreesLayout.class;
	}

}
