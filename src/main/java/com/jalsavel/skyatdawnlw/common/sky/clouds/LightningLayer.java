/*
 * Animates fourteen Spine cloud skeletons drifting right through a band near the top of the scene,
 * plus a Spine lightning bolt, a flash sprite and a full-screen splash. update moves and animates
 * the clouds, and when a cloud finishes its animation and delay it may fire an automatic strike
 * through tryStrike. renderBack draws the clouds and the fading splash; renderFlash draws the
 * flash and the bolt. Positions are kept without scroll, and each draw adds scrollX for the
 * duration of the draw and then restores it. A touch is recorded by setTouch and checked by
 * autoStrike on release.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.MixBlend;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;

import java.util.ArrayList;

public class LightningLayer {

    /**
     * Base seconds fed to randomDelay for the pause between automatic strikes.
     */
    private float flashBase = 3.0f;
    /**
     * Extra wait after a strike animation ends before any cloud may trigger the next automatic
     * strike.
     */
    private float nextStrikeDelay;
    private SkeletonData lightningData;
    private Skeleton lightningSkeleton;
    private final ArrayList<Skeleton> clouds = new ArrayList<>();
    private final ArrayList<Animation> cloudAnimations = new ArrayList<>();
    private SkeletonData cloudData;
    private Animation lightningAnimation;
    private final SkeletonRenderer renderer = new SkeletonRenderer();
    /**
     * Seconds since the last strike; a strike counts as still playing while this is at or below
     * the current animation's duration.
     */
    private float elapsed;
    private Sprite flashSprite;
    private Sprite splashSprite;
    private final float splashFade = 0.3f;
    /**
     * Set to 0.3 by strike and lowered by 0.03 on each renderBack call, so the splash lasts about
     * ten frames whatever the frame time is.
     */
    private float splashAlpha = 0.3f;
    private final SceneInfo settings;
    private final float leftEdge;
    private final float rightEdge;
    private final float minY;
    private final float maxY;
    /**
     * These three arrays run in parallel with clouds, index for index; the loops assume fourteen
     * entries.
     */
    private final float[] cloudTimers = new float[14];
    private final float[] cloudDelays = new float[14];
    private final float[] cloudSpeeds = new float[14];
    /**
     * tryStrike accepts only y above 40% of the scene height.
     */
    private final float strikeThreshold;
    private final BirdConfig sky;
    /**
     * Scroll at the last update, used by autoStrike to turn a screen touch into unscrolled
     * coordinates.
     */
    private float lastScrollX;
    private final Vector2 touchPoint = new Vector2();
    /**
     * Null until the first update, so vibrate does nothing before then.
     */
    private FrameContext state;

    public LightningLayer(TextureAtlas sunAtlas, TextureAtlas atlas, TextureAtlas lightningAtlas,
                          SceneInfo sceneInfo, BirdConfig sky) {
        this.settings = sceneInfo;
        this.sky = sky;
        // Clouds run from one margin past the left edge to one margin past the right, in a band
        // between 400 and 50 scaled units below the top.
        leftEdge = -sceneInfo.margin;
        rightEdge = sceneInfo.width + sceneInfo.margin;
        minY = sceneInfo.height - sceneInfo.scaled(400f);
        maxY = sceneInfo.height - sceneInfo.scaled(50f);
        strikeThreshold = sceneInfo.height * 0.4f;
        splashSprite = new Sprite(sunAtlas.findRegion("thunderSplash"));
        flashSprite = new Sprite(sunAtlas.findRegion("lightningRootFlash"));
        flashSprite.setAlpha(0f);
        flashSprite.setScale(sceneInfo.density);
        nextStrikeDelay = randomDelay(flashBase);
        loadLightning(lightningAtlas);
        loadClouds(atlas);
        placeSplash(0f);
        // Strikes once at construction so lightningAnimation is set before update or tryStrike
        // reads it. This needs loadLightning and loadClouds to have run first. It starts as over,
        // so neither its flash nor its splash shows.
        strike(clouds.get(0).getX(), clouds.get(0).getY());
        // elapsed equals the duration and is not greater than it, so tryStrike refuses until an
        // update has added a positive delta.
        splashAlpha = 0f;
        elapsed = lightningAnimation.getDuration();
    }

    /**
     * Density 3, for example, gives 2.4 to 4.5, which the cap cuts to 2.6.
     */
    private float randomScale() {
        float scale = MathUtils.random(0.8f, 1.5f) * settings.density;
        return scale > 2.6f ? 2.6f : scale;
    }

    /**
     * The splash is sized to the whole screen and drawn without adding scroll, so its x is set to
     * the scroll at the time of the strike.
     */
    private void placeSplash(float scrollX) {
        splashSprite.setX(scrollX);
        splashSprite.setY(0f);
        splashSprite.setSize(settings.width, settings.screenHeight);
    }

    /**
     * Turns the root by up to 15 degrees either way from the setup pose, mirrors at random, and
     * picks a new size.
     */
    private void resetCloud(Skeleton cloud, SceneInfo sceneInfo) {
        cloud.getRootBone().setRotation(cloudData.getBones().get(0).getRotation()
                + MathUtils.random(-15, 15));
        cloud.setScaleX(MathUtils.randomBoolean() ? -1 : 1);
        cloud.getRootBone().setScale(randomScale());
    }

    private void loadClouds(TextureAtlas atlas) {
        SkeletonJson loader = new SkeletonJson(atlas);
        // The loader scale is drawn once, so all fourteen clouds share this base size; resetCloud
        // then varies each root bone.
        loader.setScale(randomScale());
        cloudData = loader.readSkeletonData(Gdx.files
                .internal("thunder/cloudSpine/skeleton.json"));
        // Spreads the clouds evenly; for example width 1080 and margin 100 give a span of 1280 and
        // a step of about 91.4.
        float xStep = (rightEdge - leftEdge) / 14f;
        for (int i = 0; i < 14; i++) {
            Skeleton cloud = new Skeleton(cloudData);
            cloud.setPosition(i * xStep + leftEdge, MathUtils.random(minY, maxY));
            resetCloud(cloud, settings);
            cloud.updateWorldTransform();
            cloud.getColor().a = MathUtils.random(0.2f, 0.6f);
            clouds.add(cloud);
            // Cycles through the first four animations, so the skeleton data needs at least four.
            Animation cloudAnimation = cloudData.getAnimations().get(i % 4);
            cloudAnimations.add(cloudAnimation);
            // The integer overload gives 1, 2 or 3 seconds, so clouds start at different points in
            // their animations.
            cloudTimers[i] = MathUtils.random(1, 3);
            cloudDelays[i] = randomDelay(3.0f);
            cloudSpeeds[i] = randomCloudSpeed();
        }
    }

    /**
     * The lightningFlash flag is set whenever this runs outside preview, even if vibration is off.
     * heavy is used for tap strikes, 40 to 100 ms; light is used for automatic strikes, 20 to 50
     * ms; each has its own setting.
     */
    private void vibrate(boolean heavy) {
        if (state == null || state.preview) {
            return;
        }
        state.frameState.lightningFlash = true;
        if (heavy) {
            if (sky.tapVibration) {
                Gdx.input.vibrate(MathUtils.random(40, 100));
            }
        } else {
            if (sky.strikeVibration) {
                Gdx.input.vibrate(MathUtils.random(20, 50));
            }
        }
    }

    /**
     * In units per 60 fps frame, since update multiplies by delta * 60.
     */
    private float randomCloudSpeed() {
        return MathUtils.random(0.08f, 0.25f) * settings.density;
    }

    /**
     * Uniform between half and one and a half times delay, then scaled; 3 gives 1.5 to 4.5 seconds
     * before scaling.
     */
    private float randomDelay(float delay) {
        return sky.lightningTiming.delayScale * (MathUtils.random(-delay / 2, delay / 2) + delay);
    }

    private void loadLightning(TextureAtlas lightningAtlas) {
        SkeletonJson loader = new SkeletonJson(lightningAtlas);
        loader.setScale(settings.density);
        lightningData = loader.readSkeletonData(Gdx.files
                .internal("thunder/lightningSpine/skeleton.json"));
        lightningSkeleton = new Skeleton(lightningData);
    }

    /**
     * The size follows height: at y = maxY the scale range is 0.8 to 1.2, times density times 0.8,
     * which is 0.64 to 0.96 of density. This method leaves elapsed alone; tryStrike resets it.
     */
    private void strike(float x, float y) {
        splashAlpha = 0.3f;
        lightningSkeleton.setPosition(x, y);
        lightningSkeleton.getRootBone().setRotation(lightningData.getBones()
                .get(0).getRotation() + MathUtils.random(-25, 25));
        lightningSkeleton.setScaleX(MathUtils.randomBoolean() ? -1 : 1);
        float scale = Math.abs(y / maxY);
        float flashScale = MathUtils.random(Math.max(0f, scale - 0.2f),
                Math.max(0f, scale + 0.2f)) * settings.density * 0.8f;
        flashSprite.setScale(flashScale);
        lightningSkeleton.getRootBone().setScale(flashScale);
        lightningAnimation = lightningData.getAnimations().random();
        lightningSkeleton.updateWorldTransform();
    }

    public boolean tryStrike(float x, float y) {
        // Ignored while the previous strike animation is still running, or when y is at or below
        // the threshold; returns whether it struck.
        if (elapsed > lightningAnimation.getDuration() && y > strikeThreshold) {
            strike(x, y);
            elapsed = 0;
            nextStrikeDelay = randomDelay(flashBase);
            // The flash is centered on the bolt's unscrolled position; renderFlash adds scroll
            // when it draws.
            flashSprite.setPosition(
                    lightningSkeleton.getX() - flashSprite.getWidth() / 2,
                    lightningSkeleton.getY() - flashSprite.getHeight() / 2
            );
            return true;
        }
        return false;
    }

    /**
     * Expects a begun batch and leaves it begun. The batch is ended so the current blend can be
     * saved, and ended again before the original blend is restored, so that the bolt's vertices
     * are flushed under the special blend.
     */
    public void renderFlash(Batch batch, FrameContext state) {
        float scrollX = state.scrollX;
        float x = flashSprite.getX();
        flashSprite.setX(x + scrollX);
        flashSprite.draw(batch);
        flashSprite.setX(x);
        batch.end();
        int blendSrcFunc = batch.getBlendSrcFunc();
        int blendDstFunc = batch.getBlendDstFunc();
        batch.enableBlending();
        batch.begin();
        // GL_ONE, GL_ONE_MINUS_SRC_COLOR
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_COLOR);
        Color color = batch.getColor();
        float oldAlpha = color.a;
        // A new random alpha every frame makes the bolt flicker; the old alpha is put back
        // afterwards.
        color.a = MathUtils.random(0.6f, 1f);
        batch.setColor(color);
        float lx = lightningSkeleton.getX();
        lightningSkeleton.setX(lx + scrollX);
        lightningSkeleton.updateWorldTransform();
        renderer.draw(batch, lightningSkeleton);
        lightningSkeleton.setX(lx);
        batch.end();
        batch.begin();
        color.a = oldAlpha;
        batch.setColor(color);
        batch.setBlendFunction(blendSrcFunc, blendDstFunc);
    }

    public void update(FrameContext state, float delta) {
        this.state = state;
        lastScrollX = state.scrollX;
        elapsed += delta;
        for (int i = 0; i < 14; i++) {
            Skeleton cloud = clouds.get(i);
            cloudTimers[i] += delta;
            if (sky.cloudAnimation) {
                // Sampled at the timer without looping, so the pose holds on the last frame
                // through the delay that follows.
                cloudAnimations.get(i).apply(cloud,
                        cloudTimers[i], cloudTimers[i], false, null, 1f, MixBlend.setup, MixDirection.in
                );
            }
            // A finished cycle restarts the timer with a new delay, and may set off an automatic
            // strike. That strike needs the gap since the last one to exceed animation length plus
            // nextStrikeDelay, and the cloud to be inside 0..width before scroll.
            if (cloudTimers[i] > cloudAnimations.get(i).getDuration() + cloudDelays[i]) {
                cloudTimers[i] = 0;
                cloudDelays[i] = randomDelay(3.0f);
                float strikeTime = lightningAnimation.getDuration();
                if (elapsed > strikeTime + nextStrikeDelay &&
                        cloud.getX() > 0 && cloud.getX() < settings.width &&
                        sky.autoLightning) {
                    placeSplash(state.scrollX);
                    tryStrike(clouds.get(i).getX(), clouds.get(i).getY());
                    vibrate(false);
                }
            }
            // For example a speed of 0.2 at delta 1/60 moves 0.2 units per frame; a cloud past
            // rightEdge reappears at leftEdge with a new height, look and speed.
            cloud.setX(cloud.getX() + cloudSpeeds[i] * delta * 60f);
            if (cloud.getX() > rightEdge) {
                cloud.setPosition(leftEdge, MathUtils.random(minY, maxY));
                resetCloud(clouds.get(i), settings);
                cloudSpeeds[i] = randomCloudSpeed();
            }
        }
        lightningAnimation.apply(lightningSkeleton,
                elapsed, elapsed, false, null, 1f, MixBlend.setup, MixDirection.in);
        // The flash fades linearly over the strike; with duration 0.5 and elapsed 0.25 its alpha
        // is 0.5.
        if (elapsed <= lightningAnimation.getDuration()) {
            flashSprite.setAlpha(1f - MathUtils.clamp(elapsed /
                    lightningAnimation.getDuration(), 0f, 1f));
        } else {
            flashSprite.setAlpha(0f);
        }
    }

    /**
     * Records the press point that autoStrike measures the release against.
     */
    public void setTouch(float x, float y) {
        touchPoint.set(x, y);
    }

    public void renderBack(Batch batch, FrameContext state) {
        float scrollX = state.scrollX;
        for (Skeleton cloud : clouds) {
            float cx = cloud.getX();
            cloud.setX(cx + scrollX);
            cloud.updateWorldTransform();
            renderer.draw(batch, cloud);
            cloud.setX(cx);
        }
        // The splash is drawn only while alpha is still zero or above after the decrement.
        if (sky.lightningSplash && splashAlpha > 0) {
            splashAlpha -= 0.03f;
            splashSprite.setAlpha(splashAlpha);
            if (splashAlpha >= 0) {
                splashSprite.draw(batch);
            }
        }
    }

    /**
     * Acts only when the release is within 10 units of the recorded press. Tap lightning then
     * fires with a 75% chance; x is taken back by the last scroll, and y is flipped with height -
     * y so that larger values are higher.
     */
    public void autoStrike(float x, float y) {
        if (Math.abs(touchPoint.sub(x, y).len()) > 10) {
            return;
        }
        boolean stricken = false;
        if (sky.tapLightning && MathUtils.randomBoolean(0.75f)) {
            stricken = tryStrike(x - lastScrollX, settings.height - y);
        }
        if (stricken) {
            vibrate(true);
        }
    }
}
