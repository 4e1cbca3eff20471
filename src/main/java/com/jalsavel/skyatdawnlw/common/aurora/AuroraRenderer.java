/*
 * Draws the aurora as three translucent bands. Each band renders the same 32-column triangle strip
 * through the frame's mesh shader with a noise texture and its own colors, offset and wave
 * uniforms. Band opacity comes from a SmoothedValue that eases toward a target based on the
 * settings level when the scene fades the aurora. Mesh drawing happens outside the sprite batch,
 * so render ends the batch, draws with additive blending and then restarts it. The mesh and the
 * noise texture belong to this object and are freed in dispose.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.jalsavel.skyatdawnlw.common.Settings;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.AuroraColors;
import com.jalsavel.skyatdawnlw.common.scene.effects.BaseEffect;

public class AuroraRenderer implements Disposable {

    private final BirdConfig owner;
    private final Settings config;
    private final AuroraState state;

    private boolean tallScreen;
    private SmoothedValue smoother;

    private Mesh mesh;
    private Texture noiseTexture;

    public AuroraRenderer(BirdConfig owner, AuroraState state, boolean tallScreen) {
        this.owner = owner;
        this.config = owner.settings;
        this.state = state;
        this.tallScreen = tallScreen;
        this.smoother = new SmoothedValue(this);
        // Passing restart as false while the smoother is settled makes current jump straight to 1,
        // so the first frame draws at full opacity.
        smoother.setTarget(1, false);

        final int numSegments = 32;

        // A static mesh with 64 position-only vertices and 64 indices, which gives 62 strip
        // triangles.
        mesh = new Mesh(true, numSegments * 2, numSegments * 2, VertexAttribute.Position());

        float[] vertices = new float[3 * 2 * numSegments];
        short[] indices = new short[numSegments * 2];

        // Strip of vertex pairs spanning x in [-1, 1], one at y = 0 and one at y = 1.
        for (int i = 0; i < numSegments; i++) {
            // Spreads the columns evenly: i = 0 gives -1, i = 31 gives 1, and i = 1 gives about
            // -0.935.
            final float pos = 2 * i / (float) (numSegments - 1) - 1;
            vertices[i * 6] = pos;
            vertices[i * 6 + 1] = 0;
            vertices[i * 6 + 2] = 0;

            vertices[i * 6 + 3] = pos;
            vertices[i * 6 + 4] = 1;
            vertices[i * 6 + 5] = 0;

            // Indices follow vertex order, so the strip zigzags between the y = 0 and y = 1 rows.
            indices[i * 2] = (short) (i * 2);
            indices[i * 2 + 1] = (short) (i * 2 + 1);
        }

        mesh.setVertices(vertices, 0, vertices.length);
        mesh.setIndices(indices, 0, indices.length);

        noiseTexture = new Texture("aurora/noise.png");
        // Mirrored repeat lets the shader sample outside [0, 1] without visible seams.
        noiseTexture.setWrap(TextureWrap.MirroredRepeat, TextureWrap.MirroredRepeat);
        noiseTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    public void render(Batch batch, FrameContext frame, float deltaTime) {
        final boolean lowHorizon = state.lowSky;

        batch.end();

        frame.meshShader.begin();

        Gdx.gl.glDepthMask(false);
        Gdx.gl.glCullFace(0);
        Gdx.gl.glEnable(Gdx.gl20.GL_BLEND);
        // With source alpha and one, blending is additive: bands brighten what lies beneath them
        // and add up where they overlap.
        Gdx.gl.glBlendFunc(Gdx.gl20.GL_SRC_ALPHA, Gdx.gl20.GL_ONE);
        {
            noiseTexture.bind(0);

            ShaderProgram noiseShader = frame.meshShader.getShader();
            noiseShader.setUniformi("noise", 0);
            // Works out to frame.time / 64000, so a frame.time of 64000 gives 1.0.
            noiseShader.setUniformf("time", (8.0f * (frame.time / 16f)) / 32000);

            // Only tall screens with a high horizon use 20/9. Every other case uses 24/9.
            if (tallScreen)
                noiseShader.setUniformf("aspect", (lowHorizon ? 24.0f : 20.0f) / 9.0f);
            else
                noiseShader.setUniformf("aspect", 24.0f / 9.0f);

            float colorLerp;

            {
                ShaderProgram shader = frame.meshShader.getShader();

                // Converts the pan to screen-width units and doubles it. On a 1080-wide screen a
                // pan of 540 gives 1.0, so x becomes -0.75. The later bands use 2.3 and 2.6, so
                // they shift further and give a parallax effect.
                float manualPan = 2.0f * frame.panOffset / Gdx.graphics.getWidth();

                colorLerp = 1;
                if (owner.fadeAurora) {
                    if (!owner.fullAuroraAtMax || !config.isMaxLevel()) {
                        // Maps the level onto opacity: a level of 0 gives 0.25 and a level of 1
                        // gives 1.0. It stays 1 when fullAuroraAtMax is set and the level is at
                        // its maximum.
                        colorLerp = 0.25f + 0.75f * config.getLevel();
                    }
                    // Restart forces a gradual ease. Without fading, a target of 1 jumps only if
                    // the smoother is already settled.
                    smoother.setTarget(colorLerp, true);
                } else {
                    smoother.setTarget(1, false);
                }

                smoother.update();
                // Each update closes 5% of the remaining gap, so opacity changes gradually across
                // frames.
                colorLerp = smoother.current;

                AuroraColors auroraColors = owner.auroraColors;

                // Only alpha is scaled by colorLerp, so fading dims each band without changing its
                // hue.
                shader.setUniformf("colorBottom", auroraColors.firstBottom.r, auroraColors.firstBottom.g, auroraColors.firstBottom.b, auroraColors.firstBottom.a * colorLerp);
                shader.setUniformf("colorTop", auroraColors.firstTop.r, auroraColors.firstTop.g, auroraColors.firstTop.b, auroraColors.firstTop.a * colorLerp);
                shader.setUniformf("colorRight", auroraColors.firstRight.r, auroraColors.firstRight.g, auroraColors.firstRight.b, auroraColors.firstRight.a * colorLerp);

                if (tallScreen) {
                    shader.setUniformf("offset", 0.25f - manualPan, (lowHorizon ? -0.9f : -0.8f), 1.5f, 0.7f);
                } else {
                    shader.setUniformf("offset", 0.25f - manualPan, -0.95f, 1.6f, 0.7f);
                }

                shader.setUniformf("wave", lowHorizon ? 0.40f : 0.6f, 1.5f, 1.2f);
                // Set only for the first band. Uniform values stay on the shader program, so the
                // second and third bands reuse them.
                shader.setUniformf("fading", 1.0f, 0f, 1f, 1f);
                mesh.render(shader, Gdx.gl.GL_TRIANGLE_STRIP);
            }

            {
                float manualPan = 2.3f * frame.panOffset / Gdx.graphics.getWidth();

                ShaderProgram shader = frame.meshShader.getShader();

                AuroraColors auroraColors = owner.auroraColors;

                shader.setUniformf("colorBottom", auroraColors.secondBottom.r, auroraColors.secondBottom.g, auroraColors.secondBottom.b, auroraColors.secondBottom.a * colorLerp);
                shader.setUniformf("colorTop", auroraColors.secondTop.r, auroraColors.secondTop.g, auroraColors.secondTop.b, auroraColors.secondTop.a * colorLerp);
                shader.setUniformf("colorRight", auroraColors.secondRight.r, auroraColors.secondRight.g, auroraColors.secondRight.b, auroraColors.secondRight.a * colorLerp);

                if (tallScreen) {
                    shader.setUniformf("offset", 0.10f - manualPan, (lowHorizon ? -0.45f : -0.2f), 1.65f, 0.5f);
                } else {
                    shader.setUniformf("offset", 0.10f - manualPan, (lowHorizon ? -0.45f : -0.3f), 1.65f, 0.5f);
                }

                shader.setUniformf("wave", lowHorizon ? 0.50f : 0.7f, 1.0f, 1.5f);
                mesh.render(shader, Gdx.gl.GL_TRIANGLE_STRIP);
            }

            {
                float manualPan = 2.6f * frame.panOffset / Gdx.graphics.getWidth();

                ShaderProgram shader = frame.meshShader.getShader();

                AuroraColors auroraColors = owner.auroraColors;

                shader.setUniformf("colorBottom", auroraColors.thirdBottom.r, auroraColors.thirdBottom.g, auroraColors.thirdBottom.b, auroraColors.thirdBottom.a * colorLerp);
                shader.setUniformf("colorTop", auroraColors.thirdTop.r, auroraColors.thirdTop.g, auroraColors.thirdTop.b, auroraColors.thirdTop.a * colorLerp);
                shader.setUniformf("colorRight", auroraColors.thirdRight.r, auroraColors.thirdRight.g, auroraColors.thirdRight.b, auroraColors.thirdRight.a * colorLerp);

                // This third band has the widest spread and a last offset component of 0, and the
                // horizon setting moves it the most.
                shader.setUniformf("offset", 0.0f - manualPan, (lowHorizon ? -0.05f : 0.3f), 1.8f, 0.0f);
                shader.setUniformf("wave", lowHorizon ? 0.40f : 0.6f, 1.2f, 1.4f);
                mesh.render(shader, Gdx.gl.GL_TRIANGLE_STRIP);
            }

        }
        frame.meshShader.end();

        // Restarts the sprite batch that was ended at the top, so later layers can keep drawing.
        batch.begin();
    }

    @Override
    public void dispose() {
        // Frees the GPU resources this renderer created.
        BaseEffect.safeDispose(noiseTexture);
        BaseEffect.safeDispose(mesh);
    }

}
