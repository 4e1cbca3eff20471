/*
 * Prints, rather than asserts, how the Pro wallpaper behaves on a HeadlessHost. load() sets the
 * config's scene and counts frames until the transitioner reports ALL_LOADED_AND_FADED_IN. The
 * test then reads scene objects by member name through get and watches a tree's crown during a
 * gust. It drags a branch tip and a windmill arm with touches sent on the render thread, and
 * prints the results. The renderer and host fields are shared by the helpers and hold values only
 * inside pro().
 */
package com.jalsavel.sunset;

import static com.jalsavel.skyatdawnlw.common.engine.scene.SceneStage.get;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneTransitioner;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the scenes: the Pro wallpaper on the headless host switches from the trees to the
 * windmills, printing the scene and load state of each frame while it loads, then prints how a
 * gust of wind swings the trees, drags a branch and a windmill arm and prints what moved.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesStart {
	private WallpaperRenderer renderer;
	private HeadlessHost host;

	/**
	 * Walks a path of member names, starting at the scene manager's current scene. The cast to T
	 * is unchecked, so a wrong expected type fails only where the result is used.
	 */
	private <T> T scene(String... path) {
		Object part = get(get(renderer, "sceneManager"), "currentScene");
		for (String name : path) {
			part = get(part, name);
		}
		return (T) part;
	}

	private void load(SceneId scene) {
		BirdConfig config = renderer.getConfig();
		config.scene = scene;
		String last = "";
		// Stops after 600 frames, about 10 s at 60 updates per second, whether or not the scene
		// finished loading.
		for (int frame = 1; frame <= 600 && !last.endsWith("ALL_LOADED_AND_FADED_IN"); frame++) {
			host.frames(1);
			String now = config.scene + " " + ((SceneTransitioner) get(get(renderer, "sceneManager"),
					"transitioner")).getState();
			// Prints only when the scene or state changes, so each state appears once, with the
			// frame where it began.
			if (!now.equals(last)) {
				System.out.println("frame " + frame + ": " + now);
			}
			last = now;
		}
	}

	@Test
	public void pro() {
		renderer = Robolectric.setupService(Pro.class).createRenderer();
		try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
			this.host = host;
			load(SceneId.SCENE_1);
			Object[] tree = scene("layout", "trees", "trees");
			Skeleton skeleton = get(tree[0], "skeleton");
			Bone crown = skeleton.findBone("crown");
			float swing = 0;
			for (int i = 0; i < 40; i++) {
				host.frames(3);
				// swing is the crown's largest distance from its setup rotation over 40 checks, 3
				// frames apart.
				swing = Math.max(swing, Math.abs(crown.getRotation() - crown.getData().getRotation()));
			}
			Object wind = scene("layout", "wind");
			System.out.printf("wind on: a gust from the %s for %d s turned the first tree's crown up to %.1f degrees%n",
					(Boolean) get(wind, "blowsLeft") ? "left" : "right", (Integer) get(wind, "gustDuration"), swing);
			Bone tip = skeleton.findBone("branch_left_tip");
			// Touch the middle of the branch tip, on the render thread where the tree sways.
			float[] at = new float[4];
			host.run(() -> {
				at[0] = tip.getRotation();
				at[1] = (float) Math.toRadians(tip.getWorldRotationX());
				at[2] = tip.getWorldX() + (float) Math.cos(at[1]) * tip.getData().getLength() / 2;
				// The touch point is half a bone length along the tip from its world origin. y is
				// flipped from the skeleton's upward axis to screen coordinates on the 1280-high
				// surface.
				at[3] = 1280 - tip.getWorldY() - (float) Math.sin(at[1]) * tip.getData().getLength() / 2;
				renderer.touchDown((int) at[2], (int) at[3], 0, 0);
			});
			for (int i = 1; i <= 15; i++) {
				int step = i;
				// Each of the 15 drags moves 4 px further along the bone's normal (sin, cos in
				// screen y), reaching 60 px on the last one, one drag per frame.
				host.run(() -> renderer.touchDragged((int) (at[2] + Math.sin(at[1]) * 4 * step),
						(int) (at[3] + Math.cos(at[1]) * 4 * step), 0));
			}
			host.frames(2);
			System.out.printf("dragged branch_left_tip of the first tree: %.1f -> %.1f degrees%n", at[0], tip.getRotation());
			host.run(() -> renderer.touchUp((int) at[2], (int) at[3], 0, 0));
			host.frames(1);
			System.out.println("released: leaf bursts " + ((com.badlogic.gdx.utils.Array) get(get(tree[0],
					"feathers"), "bursts")).size + ", sparrow in the air: "
					+ !(Boolean) get(get(scene("layout", "trees", "sparrows"), "flyer"), "offscreen"));
			host.frames(300);
			System.out.printf("after 5 s the branch is back at %.1f degrees%n", tip.getRotation());

			load(SceneId.SCENE_4);
			Object chime = ((Object[]) scene("layout", "chimes"))[0];
			Sprite[] arms = get(chime, "branches");
			Sprite arm = arms[0];
			for (Sprite each : arms) {
				// Turns each arm's rotation into a pointing angle by adding 90 and wrapping into
				// 0..360; a rotation of 100 gives 190. The last arm between 130 and 340 is chosen;
				// if none is, the first arm stays.
				float pointing = (each.getRotation() % 360 + 90) % 360;
				arm = pointing > 130 && pointing < 340 ? each : arm;
			}
			Sprite held = arm;
			// The hub is the chime's current x and base y plus the arm's origin, with y flipped to
			// screen coordinates.
			float px = (Float) get(chime, "currentX") + held.getOriginX();
			float py = 1280 - ((Float) get(chime, "baseY") + held.getOriginY());
			// The finger sits 60% of the arm's scaled height from the hub.
			float reach = held.getHeight() * held.getScaleY() * 0.6f;
			float touched = held.getRotation(), before = 0;
			int[] finger = new int[2];
			for (int step = 0; step <= 3; step++) {
				// Step 0 presses at the arm's own angle plus 90. Steps 1 to 3 each drag 10 degrees
				// further around the hub, 30 degrees in all.
				double a = Math.toRadians(touched + 90 + 10 * step);
				finger[0] = (int) (px + Math.cos(a) * reach);
				finger[1] = (int) (py - Math.sin(a) * reach);
				boolean down = step == 0;
				host.run(() -> {
					if (down) renderer.touchDown(finger[0], finger[1], 0, 0);
					else renderer.touchDragged(finger[0], finger[1], 0);
				});
				if (down) {
					// Held for more than 0.3 s, the arms stop.
					host.frames(30);
					before = held.getRotation();
				}
			}
			host.frames(2);
			System.out.printf("held a windmill arm, then dragged it 30 degrees around its hub: %.1f -> %.1f degrees%n",
					before, held.getRotation());
			host.run(() -> renderer.touchUp(finger[0], finger[1], 0, 0));
			// Rotation is read right after the release, so the next 10 frames show only the spin
			// that follows.
			float released = held.getRotation();
			host.frames(10);
			System.out.printf("released: the arms spin on, %.1f degrees in 10 frames%n", held.getRotation() - released);
		}
	}
}
