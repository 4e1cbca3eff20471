/*
 * Runs the wallpaper frame by frame as a libGDX listener. render() first lets the light engine run
 * its queued tasks and refresh the brightness, then eases the camera toward the home-screen offset
 * and fills the shared FrameContext. It then draws the sky and the scene with one batch tinted by
 * the brightness, and turns the per-frame flags into sound triggers. As the engine's callback, it
 * reloads settings into the one BirdConfig and stores each new brightness for the next frame.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalsavel.skyatdawnlw.common.engine.BirdSoundPlayer;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.MeshShader;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.SoundTriggers;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneManager;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.DataSource;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyPalette;
import com.jalsavel.skyatdawnlw.common.sky.SkyScenes;

import java.util.Calendar;

/**
 * The wallpaper's libGDX listener. Built by the service on its main thread with the config and the
 * light engine; create() makes the batches, the asset manager and the scene manager on the render
 * thread. Touches reach the scene only where the config has touch on.
 */
public class WallpaperRenderer extends InputAdapter implements ApplicationListener,
        AndroidWallpaperListener, EngineCallback {
    private final Context context;
    private final WallpaperConfig wallpaperConfig;
    /**
     * A single config object lasts for the renderer's life; reloads write into it instead of
     * replacing it.
     */
    private final BirdConfig config = new BirdConfig();
    private final SkyEngine engine;
    private final SceneInfo sceneInfo = new SceneInfo();
    final FrameContext frame = new FrameContext();
    private final SoundTriggers triggers = new SoundTriggers();
    private SpriteBatch batch;
    private AssetManager assets;
    SceneManager sceneManager;
    SkyScenes sky;
    private BirdSoundPlayer soundPlayer;
    private long startTime;
    /**
     * 0.5 is the middle of the home screens, so the camera starts with no pan.
     */
    private float targetProgress = 0.5f;
    volatile float brightness = 1f;
    /**
     * These hold last frame's visibility, so raiseSounds can tell when birds or leaves appear.
     */
    private boolean birdsWereVisible;
    private boolean leavesWereVisible;

    public WallpaperRenderer(Context context, WallpaperConfig wallpaperConfig) {
        this.context = context;
        this.wallpaperConfig = wallpaperConfig;
        config.batteryInfo = new BatteryInfo(context);
        // The config is loaded before the engine is built, because the engine's construction reads
        // the brightness mode through getConfig().
        wallpaperConfig.load(context, config);
        engine = new EngineBuilder(context, WallpaperConfig.PREFERENCES, this, DataSource.CLOCK).build();
    }

    @Override
    public void create() {
        startTime = TimeUtils.millis();
        batch = new SpriteBatch();
        assets = new AssetManager();
        frame.batch = new SpriteBatch();
        frame.overlayBatch = new SpriteBatch();
        frame.meshShader = new MeshShader();
        frame.scene = sceneInfo;
        // setSize runs before the managers are made, so sceneInfo already holds the surface size
        // when it is handed to them; it also picks the engine's solar data.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        soundPlayer = new BirdSoundPlayer(config, triggers);
        soundPlayer.loadSounds(assets);
        sceneManager = new SceneManager(sceneInfo, assets, config, context, batch, frame, engine.sounds, true);
        sky = new SkyScenes(context, config, sceneInfo, assets, true);
        // The input processor is set last, so no touch can reach sky or sceneManager before they
        // exist.
        Gdx.input.setInputProcessor(this);
    }

    private void setSize(int width, int height) {
        sceneInfo.set(width, height, Gdx.graphics.getPpiX(), Gdx.graphics.getPpiY());
        frame.surfaceWidth = width;
        frame.surfaceHeight = height;
        frame.viewWidth = width;
        frame.viewHeight = height;
        frame.clipWidth = width;
        frame.clipHeight = height;
        engine.onSurfaceChanged(width, height);
    }

    @Override
    public void resize(int width, int height) {
        // create() already applied the current size, so a resize to that same size does not redo
        // the engine's solar lookup.
        if (width != sceneInfo.width || height != sceneInfo.height) {
            setSize(width, height);
        }
    }

    @Override
    public void render() {
        // The step is capped, so after a two-second stall the scene advances by only 0.1 s.
        float dt = Math.min(Gdx.graphics.getDeltaTime(), 0.1f);
        // The engine runs first, so a settings reload and a new brightness apply to this frame.
        engine.update();
        updateFrame(dt);

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The value is read once, so the whole frame uses the same brightness even if a new one
        // arrives.
        float level = brightness;
        // The tint multiplies every drawn colour, e.g. a brightness of 0.4 draws at 40% of each
        // channel.
        batch.setColor(level, level, level, 1f);
        batch.begin();
        sky.draw(batch, frame, dt);
        sceneManager.draw(batch, frame, dt);
        batch.end();

        // This runs after drawing, so it sees the flags as they stand after this frame's draw.
        raiseSounds();
        soundPlayer.playSounds(frame);
    }

    /** Eases the offset toward the home-screen position and fills the frame's values. */
    private void updateFrame(float dt) {
        frame.time = TimeUtils.timeSinceMillis(startTime);
        float target = config.parallaxEnabled ? targetProgress : config.parallaxOffPosition;
        // The offset closes a share of the gap each frame: with dt 0.016 and camera speed 1, it
        // closes 0.096 of the gap; the share is capped at 1 so it never overshoots.
        frame.progress += (target - frame.progress) * Math.min(1f, dt * 6f * config.cameraSpeed);
        frame.scrollProgress = frame.progress;
        // Progress 0 on a 1080-wide surface pans +270, 0.5 pans 0 and 1 pans -270.
        float pan = (0.5f - frame.progress) * sceneInfo.width * 0.5f;
        frame.scrollX = frame.scrollOffset = frame.panOffset = frame.scroll = frame.cameraX = frame.offsetX = pan;
        // Tilt runs from -0.5 to 0.5 as progress goes from 0 to 1.
        config.environment.tiltX = frame.progress - 0.5f;
        frame.muted = frame.paused;

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 21 to 4 are night, 18 to 20 are evening and 5 to 17 are day.
        frame.state.phase = (hour >= 21 || hour < 5) ? FrameContext.Phase.NIGHT
                : (hour >= 18) ? FrameContext.Phase.EVENING : FrameContext.Phase.DAY;
        frame.sky.weather.isNight = frame.state.phase == FrameContext.Phase.NIGHT;
        frame.sky.palette = frame.sky.weather.isNight ? SkyPalette.NIGHT : SkyPalette.DAY;
        frame.state.transitioning = !sceneManager.isLoaded();
    }

    /**
     * Turns what the layers did in the frame into sound triggers and clears the one-frame events:
     * scattered birds a flock, a launched sparrow its chirp, greeting birds arriving a single bird,
     * leaves starting to fall a quiet flock, a lightning flash the extra effect.
     */
    private void raiseSounds() {
        FrameContext.Flags flags = frame.flags;
        // Triggers are only ever ORed on here and never cleared, so one that is already raised
        // stays raised.
        triggers.flockTriggered |= flags.birdsScattered;
        triggers.sparrowTriggered |= flags.sparrowLaunched;
        // This fires only when visibility goes from false to true; birds that stay visible raise
        // nothing more.
        triggers.singleBirdTriggered |= frame.sky.birdsVisible && !birdsWereVisible;
        triggers.quietFlockTriggered |= flags.leafVisible && !leavesWereVisible;
        triggers.extraEffectTriggered |= frame.frameState.lightningFlash;
        birdsWereVisible = frame.sky.birdsVisible;
        leavesWereVisible = flags.leafVisible;
        // The one-frame events are cleared so each fires once, while the visibility states carry
        // over to the next frame.
        flags.birdsScattered = flags.sparrowLaunched = false;
        frame.frameState.lightningFlash = false;
    }

    @Override
    public void pause() {
        frame.paused = true;
        engine.setPaused(true);
        // sceneManager is null until create() runs.
        if (sceneManager != null) sceneManager.pause();
    }

    @Override
    public void resume() {
        frame.paused = false;
        engine.setPaused(false);
        if (sceneManager != null) sceneManager.resume();
    }

    @Override
    public void dispose() {
        // The engine exists from construction, so it is always disposed; the other objects may
        // still be null if create() never ran.
        engine.dispose();
        if (sceneManager != null) sceneManager.unload();
        if (soundPlayer != null) soundPlayer.dispose();
        if (assets != null) assets.dispose();
        if (batch != null) batch.dispose();
        if (frame.batch != null) frame.batch.dispose();
        if (frame.overlayBatch != null) frame.overlayBatch.dispose();
        if (frame.meshShader != null) frame.meshShader.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Returning false leaves the touch unconsumed while touch is off.
        if (!config.touchEnabled) return false;
        sky.touchDown(screenX, screenY, pointer);
        sceneManager.touchDown(screenX, screenY, pointer);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!config.touchEnabled) return false;
        sky.touchUp(screenX, screenY, pointer, button);
        sceneManager.touchUp(screenX, screenY, pointer, button);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!config.touchEnabled) return false;
        // Drags go only to the scene manager, with button 0.
        sceneManager.touchDragged(screenX, screenY, pointer, 0);
        return true;
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                             int xPixelOffset, int yPixelOffset) {
        // The offset is clamped, e.g. 1.2 becomes 1, and updateFrame eases toward it.
        targetProgress = MathUtils.clamp(xOffset, 0f, 1f);
    }

    @Override
    public void previewStateChange(boolean isPreview) {
        frame.preview = isPreview;
        engine.setPreview(isPreview);
    }

    @Override
    public void iconDropped(int x, int y) {
    }

    @Override
    public BirdConfig getConfig() {
        return config;
    }

    @Override
    public void onSettingsChanged() {
        // Reloading into the same config object lets everything that holds it see the new values.
        wallpaperConfig.load(context, config);
    }

    @Override
    public void onBrightnessChanged(float brightness) {
        this.brightness = brightness;
        // The level is also stored in the config's settings for the layers that fade with the
        // light.
        config.settings.setLevel(brightness);
    }
}
