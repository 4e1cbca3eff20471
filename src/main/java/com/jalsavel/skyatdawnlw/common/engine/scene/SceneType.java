package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceType;

/**
 * Denotes the type of a scene screen
 *
 */
public interface SceneType extends ResourceType {
}
