/*
 * DEFAULT is declared first, so it is ordinal 0 and values()[0].
 */
package com.jalsavel.skyatdawnlw.common.engine.config.types;

/**
 * The configured scenery: SCENE_1 trees, SCENE_2 pines, SCENE_3 mixed, SCENE_4 windmills.
 */
public enum SceneId {
	DEFAULT, SCENE_1, SCENE_2, SCENE_3, SCENE_4
}
