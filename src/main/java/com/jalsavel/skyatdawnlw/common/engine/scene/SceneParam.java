package com.jalsavel.skyatdawnlw.common.engine.scene;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceParam;

/**
 * Param used for loading a scene resource
 */
public class SceneParam extends ResourceParam {

	/** The scene that the layer belongs to */
	public final LoadableScene scene;
	
	/**
	 * Constructs a SceneParam using the specified params
	 *
	 * @param context
	 *            application context
	 * @param gameState
	 *            current game state
	 * @param displaySettings
	 *            display settings
	 * @param scene
	 * 			  scene that the layer belongs to
	 */
	public SceneParam(Context context, BirdConfig gameState, SceneInfo displaySettings, LoadableScene scene) {
		// The base param carries the context, config and display settings. The scene is added so
		// that SceneRegistry can pass the owning scene to SceneLayer.init. createLoadTask builds
		// one param per queued layer.
		super(context, gameState, displaySettings);
		this.scene = scene;
	}
}
