package com.jalsavel.skyatdawnlw.common.engine.scene;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundSink;
import com.jalsavel.skyatdawnlw.common.engine.resource.LoadState;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import org.robolectric.RuntimeEnvironment;

import gl.StandInGL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stage for the scenes: libGDX on the test thread with the GL20 stand-in (natives loaded;
 * application, graphics and audio answered by proxies that record the sounds played), a 720 x 1280
 * surface and the SceneManager that the wallpaper's renderer builds, drawn frame by frame.
 */
public final class SceneStage {
	/**
	 * config, info and frame are the same objects the manager holds, so tests change a scene by
	 * writing them between frames.
	 */
	public final BirdConfig config = new BirdConfig();
	public final SceneInfo info = new SceneInfo();
	public final FrameContext frame = new FrameContext();
	public final AssetManager assets;
	public final SpriteBatch batch;
	public final SceneManager manager;
	/** Volumes of the sounds played, in order */
	public final List<Float> played = new ArrayList<>();

	public SceneStage() {
		// Natives are loaded before any SpriteBatch is built, since its buffers rely on them.
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.audio = proxy(Audio.class);
		Gdx.gl = Gdx.gl20 = StandInGL20.create();
		// A null gl30 makes libGDX code that checks for GL30 take its GL20 paths.
		Gdx.gl30 = null;
		info.set(720, 1280, 0, 0);
		// frame.scene is the same SceneInfo given to the manager, so both see one set of sizes.
		frame.scene = info;
		frame.batch = new SpriteBatch();
		frame.overlayBatch = new SpriteBatch();
		batch = new SpriteBatch();
		assets = new AssetManager();
		manager = new SceneManager(info, assets, config, RuntimeEnvironment.getApplication(), batch,
				frame, SoundSink.NONE, true);
	}

	/** Draws frames of dt seconds until the transitioner reaches state; returns the state after each */
	public List<LoadState> drawUntil(LoadState state, float dt) {
		List<LoadState> seen = new ArrayList<>();
		// Stops at the first frame ending in the wanted state, or after 2000 frames. At least one
		// frame is always drawn, so the list is never empty; callers check its last entry to tell
		// success from running out.
		for (int i = 0; i < 2000 && (seen.isEmpty() || seen.get(seen.size() - 1) != state); i++) {
			draw(dt);
			seen.add(state());
		}
		return seen;
	}

	public void draw(float dt) {
		// manager.draw runs between begin and end of the stage's own batch.
		batch.begin();
		manager.draw(batch, frame, dt);
		batch.end();
		try {
			// The 1 ms pause lets work on other threads, such as the AssetManager's asynchronous
			// loading, move on between frames.
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Interruption becomes an unchecked exception so draw and its callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	public LoadState state() {
		return ((SceneTransitioner) get(manager, "transitioner")).getState();
	}

	/** Reads a field of any class, for looking into the scene's parts */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		try {
			// Walks from the runtime class up through its superclasses, so a field in a subclass
			// wins over one of the same name higher up. If no class declares the name, c becomes
			// null past Object and the walk ends in a NullPointerException.
			for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						// Needed because the fields read are mostly private.
						f.setAccessible(true);
						return (T) f.get(owner);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private <T> T proxy(Class<T> type) {
		// One handler answers Application, Graphics, Audio and Sound alike, by method name only.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			switch (m.getName()) {
			case "getWidth": return 720;
			case "getHeight": return 1280;
			case "getType": return Application.ApplicationType.HeadlessDesktop;
			// Each new sound is itself a proxy, so its play calls land in the case below.
			case "newSound": return proxy(Sound.class);
			case "play":
				// The first argument of Sound.play is the volume, which is what played records.
				played.add((Float) args[0]);
				return 1L;
			// Identity hashCode and equals let the proxies be used as keys and compared like
			// ordinary objects.
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == args[0];
			default:
				Class<?> r = m.getReturnType();
				// Other methods get false or zero for boolean, int, long and float results, and
				// null for any other return type.
				Object zero = r == boolean.class ? (Object) false : r == int.class ? (Object) 0
						: r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : null;
				return zero;
			}
		}));
	}
}
