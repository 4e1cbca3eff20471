/*
 * Follows the SceneManager's transitioner through scene changes on SceneStage. The first test
 * checks the overlay band's placement, that a new scene loads and fades in through ZERO,
 * ALL_LOADED and ALL_LOADED_AND_FADED_IN, and that the old scene's assets are unloaded. The second
 * switches scenes before the first one finishes and checks that the first scene's finished load
 * leaves the state at ZERO.
 */
package com.jalsavel.skyatdawnlw.common.engine.scene;

import static com.jalsavel.skyatdawnlw.common.engine.resource.LoadState.ALL_LOADED;
import static com.jalsavel.skyatdawnlw.common.engine.resource.LoadState.ALL_LOADED_AND_FADED_IN;
import static com.jalsavel.skyatdawnlw.common.engine.resource.LoadState.ZERO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadState;
import com.jalsavel.skyatdawnlw.common.engine.resource.ResourceKey;
import com.jalsavel.skyatdawnlw.common.scenery.layouts.trees.BasicTreesLayout;
import com.jalsavel.skyatdawnlw.common.scenery.layouts.windmills.WindmillLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

	@Test
	public void sceneChangeLoadsTheNewSceneBehindTheOverlayAndFadesItIn() {
		SceneStage stage = new SceneStage();
		stage.draw(0.016f);
		Sprite band = SceneStage.get(SceneStage.get(SceneStage.get(stage.manager, "transitioner"), "overlay"), "background");
		// The band starts 40% up the 1280 height, at 512, and its top edge sits at the surface
		// height less the top inset.
		assertEquals("the overlay covers 40% of the height up to the top inset", 1280 * 0.4f, band.getY(), 0.01f);
		assertEquals(1280 - stage.info.topInset, band.getY() + band.getHeight(), 0.01f);
		stage.drawUntil(ALL_LOADED_AND_FADED_IN, 0.016f);
		// Layout assets are keyed by layout class and surface size, so the same key is checked
		// before and after the switch.
		String trees = ResourceKey.pathFor(BasicTreesLayout.class, 720, 1280);
		assertTrue(stage.assets.isLoaded(trees));

		stage.config.scene = SceneId.SCENE_4;
		// states holds one entry per frame; the LinkedHashSet below drops repeats in first-seen
		// order, so the list reads as the sequence of phases.
		List<LoadState> states = stage.drawUntil(ALL_LOADED_AND_FADED_IN, 0.016f);
		// The second stage is empty, so both stages finish in the same frame.
		assertEquals(Arrays.asList(ZERO, ALL_LOADED, ALL_LOADED_AND_FADED_IN), new ArrayList<>(new LinkedHashSet<>(states)));
		// More than 20 frames in ALL_LOADED means the fade lasted over about a third of a second
		// at 16 ms a frame.
		assertTrue("faded in over frames", Collections.frequency(states, ALL_LOADED) > 20);
		assertFalse("old scene released", stage.assets.isLoaded(trees));
		assertTrue(stage.assets.isLoaded(ResourceKey.pathFor(WindmillLayout.class, 720, 1280)));
		assertTrue(stage.manager.isLoaded());
	}

	@Test
	public void callbacksOfASupersededSceneChangeNothing() {
		SceneStage stage = new SceneStage();
		// Switching to SCENE_4 before the first frame starts a change while the default trees
		// scene is still loading.
		stage.config.scene = SceneId.SCENE_4;
		String trees = ResourceKey.pathFor(BasicTreesLayout.class, 720, 1280);
		String windmills = ResourceKey.pathFor(WindmillLayout.class, 720, 1280);
		boolean staleLoaded = false;
		for (int i = 0; i < 2000 && !stage.assets.isLoaded(windmills); i++) {
			stage.draw(0.016f);
			if (stage.assets.isLoaded(trees) && !stage.assets.isLoaded(windmills)) {
				staleLoaded = true;
				// Whenever the trees scene is loaded but the windmills are not, its completion
				// must not have advanced the transitioner.
				assertEquals(ZERO, stage.state());
			}
		}
		assertTrue("the first scene finished loading first", staleLoaded);
		List<LoadState> states = stage.drawUntil(ALL_LOADED_AND_FADED_IN, 0.016f);
		assertEquals(ALL_LOADED_AND_FADED_IN, states.get(states.size() - 1));
	}
}
