/*
 * Sets libGDX's statics on the test thread by hand, then wraps a real SpriteBatch in a proxy that
 * notes each draw call before passing it on. A test can then run SkyScenes frame by frame and
 * query what was drawn, by file name. draw() advances the frame time in FrameContext, and tap()
 * goes straight to SkyScenes' touch methods. The drawn list grows until a test clears it.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.MeshShader;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneLayer;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneRegistry;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import gl.StandInGL20;

/**
 * The renderer's part for the sky tests: libGDX on this thread with the GL20 stand-in, a 720 x 1280
 * surface, the asset manager with the scene registry (as the SceneManager sets it) and the
 * SkyScenes. The batch records each draw: the texture's file, the batch colour and the drawn
 * quad's centre and first u.
 */
final class SkyStage {
    final BirdConfig config = new BirdConfig();
    final SceneInfo info = new SceneInfo();
    final FrameContext frame = new FrameContext();
    final AssetManager assets;
    final Batch batch;
    final SkyScenes sky;
    /**
     * Every draw since the last clear, in call order; tests clear it before the frames they
     * inspect.
     */
    final List<Drawn> drawn = new ArrayList<>();

    static final class Drawn {
        String file;
        /**
         * x, y and u stay 0 for draw calls whose second argument is not a vertex array.
         */
        float r, g, a, x, y, u;
    }

    SkyStage(boolean night) {
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        // Gdx.app, Gdx.graphics and Gdx.input answer through zero(...): a 720 x 1280 surface, and
        // false, zero or null everywhere else.
        Gdx.app = zero(Application.class);
        Gdx.graphics = zero(Graphics.class);
        Gdx.input = zero(Input.class);
        Gdx.gl = Gdx.gl20 = StandInGL20.create();
        info.set(720, 1280, 0, 0);
        frame.scene = info;
        frame.meshShader = new MeshShader();
        frame.sky.weather.isNight = night;
        SpriteBatch real = new SpriteBatch();
        // Every Batch call reaches the real batch. draw calls are recorded before they are
        // forwarded, so the colour read belongs to that draw.
        batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (p, m, args) -> {
            if (m.getName().equals("draw")) {
                record(real, args);
            }
            return m.invoke(real, args);
        });
        assets = new AssetManager();
        assets.setLoader(SceneLayer.class, new SceneRegistry());
        // SkyScenes gets the same config, info and asset manager that the tests hold, so a test
        // can change config after construction and the change reaches the sky.
        sky = new SkyScenes(RuntimeEnvironment.getApplication(), config, info, assets, true);
    }

    /** Draws frames of dt seconds, frame time following. */
    void draw(int frames, float dt) {
        for (int i = 0; i < frames; i++) {
            // frame.time counts milliseconds: a dt of 0.1 s adds 100 per frame.
            frame.time += (long) (dt * 1000);
            batch.begin();
            sky.draw(batch, frame, dt);
            batch.end();
            try {
                // Each frame also takes at least 1 ms of real time.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws 0.1 s frames until a file is drawn. */
    void drawUntil(String file) {
        // Stops after 500 frames (50 s of frame time) without failing, so it returns even if the
        // file never draws.
        for (int i = 0; i < 500 && drawn(file).isEmpty(); i++) {
            draw(1, 0.1f);
        }
    }

    List<Drawn> drawn(String file) {
        List<Drawn> found = new ArrayList<>();
        for (Drawn d : drawn) {
            // Matches on the end of the path, so a name such as clouds.png matches in any folder.
            if (d.file.endsWith(file)) found.add(d);
        }
        return found;
    }

    /** A press and a release at one point, in screen coordinates. */
    void tap(float x, float y) {
        sky.touchDown(x, y, 0);
        sky.touchUp(x, y, 0, 0);
    }

    private void record(SpriteBatch real, Object[] args) {
        // Batch.draw takes either a TextureRegion or a Texture first; both are reduced to the
        // texture so its file path can be read.
        Texture texture = args[0] instanceof TextureRegion ? ((TextureRegion) args[0]).getTexture() : (Texture) args[0];
        Drawn d = new Drawn();
        d.file = ((FileTextureData) texture.getTextureData()).getFileHandle().path();
        d.r = real.getColor().r;
        d.g = real.getColor().g;
        d.a = real.getColor().a;
        if (args[1] instanceof float[]) {
            float[] v = (float[]) args[1];
            // SpriteBatch vertices hold 5 floats each (x, y, colour, u, v). Floats 0-1 and 10-11
            // are the first and third corners, which lie opposite each other, so their mean is the
            // quad's centre. The smaller of their u values, at floats 3 and 13, is the left-edge
            // u.
            d.x = (v[0] + v[10]) / 2;
            d.y = (v[1] + v[11]) / 2;
            d.u = Math.min(v[3], v[13]);
        }
        drawn.add(d);
    }

    /**
     * Answers every call on the interface: width 720, height 1280 and type HeadlessDesktop. Other
     * calls get false or zero for boolean, int, long and float returns, and null for everything
     * else, including void methods.
     */
    private static <T> T zero(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("getWidth")) return 720;
            if (m.getName().equals("getHeight")) return 1280;
            if (m.getName().equals("getType")) return Application.ApplicationType.HeadlessDesktop;
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0
                    : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : null;
        }));
    }
}
