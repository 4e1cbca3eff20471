/*
 * Adapts AuroraBackgroundDrawer to the scene effect interface. init builds the drawer around the
 * AuroraState owned by the controller, and render forwards each frame to it.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.effects.BaseEffect;
import com.jalsavel.skyatdawnlw.common.scene.effects.EffectFactory;
import com.jalsavel.skyatdawnlw.common.scene.effects.SceneController;

public class AuroraBackgroundEffect extends BaseEffect {

    private AuroraBackgroundDrawer layer;

    /**
     * The returned factory reports the single background texture, which must be loaded before init
     * runs.
     */
    public static EffectFactory createFactory() {
        return new AuroraBackgroundFactory();
    }

    @Override
    protected void init(AssetManager assets,
            Context context, BirdConfig scenes, SceneInfo info,
            SceneController controller
    ) {
        // The cast requires an AuroraController. The state it hands over is the same object the
        // star effect reads and writes.
        layer = new AuroraBackgroundDrawer(context, assets, ((AuroraController) controller).state, info);
    }

    @Override
    public void render(Batch batch, FrameContext frame, float deltaTime) {
        layer.render(batch, frame, deltaTime);
    }
}
