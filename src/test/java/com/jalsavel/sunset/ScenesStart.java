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
 * windmills, printing the scene and load state of each frame while it loads, then drags a branch
 * and a windmill arm and prints what moved.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesStart {
	private WallpaperRenderer renderer;
	private HeadlessHost host;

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
		for (int frame = 1; frame <= 600 && !last.endsWith("ALL_LOADED_AND_FADED_IN"); frame++) {
			host.frames(1);
			String now = config.scene + " " + ((SceneTransitioner) get(get(renderer, "sceneManager"),
					"transitioner")).getState();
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
			Bone tip = skeleton.findBone("branch_left_tip");
			double angle = Math.toRadians(tip.getWorldRotationX());
			int x = (int) (tip.getWorldX() + Math.cos(angle) * tip.getData().getLength() / 2);
			int y = (int) (1280 - tip.getWorldY() - Math.sin(angle) * tip.getData().getLength() / 2);
			float rest = tip.getRotation();
			host.run(() -> renderer.touchDown(x, y, 0, 0));
			for (int i = 1; i <= 15; i++) {
				int step = i;
				host.run(() -> renderer.touchDragged(x + (int) (Math.sin(angle) * 4 * step),
						y + (int) (Math.cos(angle) * 4 * step), 0));
			}
			host.frames(2);
			System.out.printf("dragged branch_left_tip of the first tree: %.1f -> %.1f degrees%n", rest, tip.getRotation());
			host.run(() -> renderer.touchUp(x, y, 0, 0));
			host.frames(1);
			System.out.println("released: leaf bursts " + ((com.badlogic.gdx.utils.Array) get(get(tree[0],
					"feathers"), "bursts")).size);
			host.frames(300);
			System.out.printf("after 5 s the branch is back at %.1f degrees%n", tip.getRotation());

			load(SceneId.SCENE_4);
			Object chime = ((Object[]) scene("layout", "chimes"))[0];
			Sprite[] arms = get(chime, "branches");
			Sprite arm = arms[0];
			for (Sprite each : arms) {
				float pointing = (each.getRotation() % 360 + 90) % 360;
				arm = pointing > 130 && pointing < 340 ? each : arm;
			}
			Sprite held = arm;
			float px = (Float) get(chime, "currentX") + held.getOriginX();
			float py = 1280 - ((Float) get(chime, "baseY") + held.getOriginY());
			float reach = held.getHeight() * held.getScaleY() * 0.6f;
			float before = held.getRotation();
			int[] finger = new int[2];
			for (int step = 0; step <= 3; step++) {
				double a = Math.toRadians(before + 90 + 10 * step);
				finger[0] = (int) (px + Math.cos(a) * reach);
				finger[1] = (int) (py - Math.sin(a) * reach);
				boolean down = step == 0;
				host.run(() -> {
					if (down) renderer.touchDown(finger[0], finger[1], 0, 0);
					else renderer.touchDragged(finger[0], finger[1], 0);
				});
			}
			host.frames(2);
			System.out.printf("dragged a windmill arm 30 degrees around its hub: %.1f -> %.1f degrees%n",
					before, held.getRotation());
			host.run(() -> renderer.touchUp(finger[0], finger[1], 0, 0));
			float released = held.getRotation();
			host.frames(10);
			System.out.printf("released: the arms spin on, %.1f degrees in 10 frames%n", held.getRotation() - released);
		}
	}
}
