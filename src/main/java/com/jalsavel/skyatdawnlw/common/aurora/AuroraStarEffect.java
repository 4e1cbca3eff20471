/*
 * Groups the layers drawn over the backdrop: glowing stars, shooting stars, the middle slice,
 * meteors and the aurora bands, all sharing the controller's AuroraState. The factory lists the
 * atlas and two particle files, and both particle files take their images from that same atlas.
 * render draws the layers in a fixed order, so each later layer covers the earlier ones and the
 * additive aurora comes last. Hiding shooting stars also clears state.hasStars.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.engine.scene.SceneParam;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.effects.BaseEffect;
import com.jalsavel.skyatdawnlw.common.scene.effects.EffectFactory;
import com.jalsavel.skyatdawnlw.common.scene.effects.SceneController;

public class AuroraStarEffect extends BaseEffect {

    public static final AssetDescriptor ATLAS_ASSET = new AssetDescriptor("aurora/atlas/aurora.atlas", TextureAtlas.class);

    public static final AssetDescriptor FALLING_STAR_ASSET;

    static {
        ParticleEffectParameter fallingStarParams = new ParticleEffectParameter();
        // Tells the particle loader to take the effect's images from the atlas instead of separate
        // image files.
        fallingStarParams.atlasFile = "aurora/atlas/aurora.atlas";
        FALLING_STAR_ASSET = new AssetDescriptor("aurora/particles/fallingStar.p", ParticleEffect.class, fallingStarParams);
    }

    public static final AssetDescriptor GLOWING_STAR_ASSET;

    static {
        ParticleEffectParameter glowingStarParams = new ParticleEffectParameter();
        glowingStarParams.atlasFile = "aurora/atlas/aurora.atlas";
        GLOWING_STAR_ASSET = new AssetDescriptor("aurora/particles/glowingStar.p", ParticleEffect.class, glowingStarParams);
    }

    private ShootingStarEffect fallingStars;
    private GlowingStarEffect glowingStars;
    private MeteorEffect meteors;
    private AuroraRenderer aurora;
    private AuroraMiddleSlice middleSlice;

    private AuroraState state;
    private BirdConfig sceneConfig;

    public static EffectFactory createFactory() {
        return new AuroraStarFactory();
    }

    @Override
    protected void init(AssetManager assets,
            Context context, BirdConfig scenes, SceneInfo info,
            SceneController controller
    ) {
        this.sceneConfig = scenes;
        // This is the same state the background drawer filled. ShootingStarEffect reads
        // state.height in its constructor to size its clip rectangle.
        this.state = ((AuroraController) controller).state;

        TextureAtlas atlas = (TextureAtlas) assets.get(ATLAS_ASSET);
        SceneParam effectContext = new SceneParam(context, scenes, info, controller);
        fallingStars = new ShootingStarEffect((ParticleEffect) assets.get(FALLING_STAR_ASSET), state, effectContext);
        glowingStars = new GlowingStarEffect(atlas, (ParticleEffect) assets.get(GLOWING_STAR_ASSET), state, effectContext);
        meteors = new MeteorEffect(atlas, scenes.meteorMode, state, effectContext);
        aurora = new AuroraRenderer(scenes, state, info.tallScreen);
        middleSlice = new AuroraMiddleSlice(context, scenes, info, atlas, state);
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {

        // Draw order sets layering: stars first, then the middle slice and meteors, then the
        // aurora on top.
        if (!frame.view.hideStars) {
            glowingStars.render(batch, frame, deltaTime);
        }
        if (!frame.hideShootingStars) {
            fallingStars.render(batch, frame, deltaTime);
        } else {
            // When hidden, ShootingStarEffect.render is not called and cannot clear the flag
            // itself, so it is cleared here.
            state.hasStars = false;
        }

        middleSlice.render(batch, frame, deltaTime);
        meteors.render(batch, frame, deltaTime);
        aurora.render(batch, frame, deltaTime);
    }

    /**
     * Called by the controller on a triple tap. The shooting star layer still applies its own
     * setting check and rate limit.
     */
    public void resetShootingStars() {
        fallingStars.resetTimer();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The aurora renderer owns its mesh and texture, so it is disposed here explicitly.
        safeDispose(aurora);
    }
}
