/*
 * Drives the trees scene and the windmill scene through SceneStage, sending touches to its
 * SceneManager and reading private parts with get. The tests check three things: a dragged branch
 * bends, drops leaves and springs back; rain alone sways the crown; dragging a windmill arm turns
 * the arms and flings them on release. Every test first draws until the scene is loaded and faded
 * in, so the layout and its skeletons exist before any touch.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import static com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadState;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneryTouchTest {

	private static BaseLayout layout(SceneStage stage) {
		// Two reflective reads, the manager's currentScene and then that scene's layout, with the
		// cast taken from the declared return type.
		return get(get(stage.manager, "currentScene"), "layout");
	}

	@Test
	public void draggingABranchBendsItAndReleasingItDropsLeaves() {
		SceneStage stage = new SceneStage();
		stage.drawUntil(LoadState.ALL_LOADED_AND_FADED_IN, 0.016f);
		TreeSway tree = ((TreeManager) get(layout(stage), "trees")).getTrees()[0];
		Skeleton skeleton = get(tree, "skeleton");
		Bone tip = skeleton.findBone("branch_left_tip");
		float rest = tip.getRotation();
		// The middle of the branch tip, in screen coordinates (y down from the ground line).
		double angle = Math.toRadians(tip.getWorldRotationX());
		// Half the bone length along its world direction, from the bone's origin, gives the
		// midpoint; a length of 40 at 0 degrees puts the point 20 to the right.
		float x = tip.getWorldX() + (float) Math.cos(angle) * tip.getData().getLength() / 2;
		float y = tip.getWorldY() + (float) Math.sin(angle) * tip.getData().getLength() / 2;
		// Skeleton y grows upward from the ground line while touch y grows downward, so the touch
		// y is groundY minus the skeleton y.
		float screenY = stage.info.groundY - y;

		stage.manager.touchDown(x, screenY, 0);
		// The tree holding pointer 0, the pointer passed to touchDown, shows the touch hit the
		// branch.
		assertEquals(0, tree.getPointerId());
		// Fifteen drags of 4 units move the finger 60 units. The offset (sin, cos) is
		// perpendicular to the bone's screen direction (cos, -sin) once y is flipped.
		for (int i = 1; i <= 15; i++) {
			// Pull the tip sideways, across its direction.
			stage.manager.touchDragged(x + (float) Math.sin(angle) * 4 * i, screenY + (float) Math.cos(angle) * 4 * i, 0, 0);
		}
		float bent = tip.getRotation();
		assertTrue("bent by " + (bent - rest), Math.abs(bent - rest) > 6);
		stage.manager.touchUp(x, screenY, 0, 0);
		// After the release the tree holds no pointer, which it reports as -1.
		assertEquals(-1, tree.getPointerId());
		assertTrue("leaves fall", ((Array) get(tree.getFeathers(), "bursts")).size > 0);

		// 400 frames of 0.016 s give the branch 6.4 s to return within 1 degree of its rest
		// rotation.
		for (int i = 0; i < 400; i++) {
			stage.draw(0.016f);
		}
		assertEquals("the branch settles", rest, tip.getRotation(), 1f);
	}

	/** Largest turn of the first tree's crown from its rest over 100 frames, without a touch or wind */
	private static float crownSwing(boolean rainy) {
		SceneStage stage = new SceneStage();
		// With wind off, rain is the only thing left that can move the crown, so the dry run must
		// stay still.
		stage.config.windEnabled = false;
		stage.config.environment.rainy = rainy;
		stage.drawUntil(LoadState.ALL_LOADED_AND_FADED_IN, 0.05f);
		Skeleton skeleton = get(((TreeManager) get(layout(stage), "trees")).getTrees()[0], "skeleton");
		Bone crown = skeleton.findBone("crown");
		// The rest angle comes from the bone's setup data rather than its current rotation, so
		// motion already under way at the first frame still counts. The 100 frames of 0.05 s cover
		// 5 s.
		float rest = crown.getData().getRotation(), swing = 0;
		for (int i = 0; i < 100; i++) {
			stage.draw(0.05f);
			swing = Math.max(swing, Math.abs(crown.getRotation() - rest));
		}
		return swing;
	}

	@Test
	public void rainShakesTheBranches() {
		assertEquals(0f, crownSwing(false), 0.01f);
		assertTrue("rain", crownSwing(true) > 0.5f);
	}

	@Test
	public void draggingAWindmillArmTurnsTheArms() {
		SceneStage stage = new SceneStage();
		stage.config.scene = SceneId.SCENE_4;
		// A 0.001 s frame keeps the arms' own spin small, so most of the turn measured below comes
		// from the drag.
		stage.drawUntil(LoadState.ALL_LOADED_AND_FADED_IN, 0.001f);
		WindChime chime = ((WindChime[]) get(layout(stage), "chimes"))[0];
		Sprite arm = null;
		Sprite[] arms = get(chime, "branches");
		for (int i = 0; i < arms.length; i++) {
			arms[i].setRotation(i * 120 + 100); // a fixed heading in place of the random one
		}
		for (Sprite each : arms) {
			// An arm pointing where the hit test does not wrap its angles (between 120 and 360).
			float pointing = (each.getRotation() % 360 + 90) % 360;
			// With headings 100, 220 and 340, pointing is 190, 310 and 70; the last match wins, so
			// the arm at 220 is used.
			arm = pointing > 130 && pointing < 340 ? each : arm;
		}
		// Pivot is the sprite's position plus its origin, in the scene's y-up coordinates, which
		// is why the finger's y is flipped against groundY below.
		float pivotX = (Float) get(chime, "currentX") + arm.getOriginX();
		float pivotY = (Float) get(chime, "baseY") + arm.getOriginY();
		// The finger sits 0.6 of the arm's scaled height out from the pivot, on the arm.
		float reach = arm.getHeight() * arm.getScaleY() * 0.6f;
		float start = arm.getRotation();

		float[] finger = new float[2];
		for (int step = 0; step <= 3; step++) {
			// Around the pivot, from the arm's direction, 10 degrees a step counter-clockwise.
			double a = Math.toRadians(start + 90 + 10 * step);
			// The 90 degrees added to the rotation match the offset used in the pointing
			// calculation above, so step 0 lands on the arm itself.
			finger[0] = pivotX + (float) Math.cos(a) * reach;
			finger[1] = stage.info.groundY - (pivotY + (float) Math.sin(a) * reach);
			if (step == 0) {
				stage.manager.touchDown(finger[0], finger[1], 0);
			} else {
				stage.manager.touchDragged(finger[0], finger[1], 0, 0);
			}
			// Drawing after each event lets the chime apply it before the next one arrives.
			stage.draw(0.001f);
		}
		// The first drag only takes hold, so the arms follow half of the last two 10 degree steps;
		// the slow spin adds little at this dt.
		assertEquals(10f, arm.getRotation() - start, 1.5f);

		stage.manager.touchUp(finger[0], finger[1], 0, 0);
		float released = arm.getRotation();
		// One 0.016 s frame after the release must turn the arm more than 3 degrees.
		stage.draw(0.016f);
		assertTrue("the fling keeps turning the arms", arm.getRotation() - released > 3);
	}
}
