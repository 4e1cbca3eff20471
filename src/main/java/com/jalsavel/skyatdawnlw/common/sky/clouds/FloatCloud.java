/*
 * Holds one cloud sprite in a CloudField and chooses its look from how far down the field its row
 * sits. The fraction (y - startY) / (endY - startY) decides which of three atlas regions and tints
 * the cloud gets, and how large it is. The size is further scaled by a random factor, scene
 * density and the field's fadeMax. Because CloudField spaces clouds by getWidth and getHeight, the
 * random choice made in the constructor also sets where the next cloud goes.
 */
package com.jalsavel.skyatdawnlw.common.sky.clouds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

class FloatCloud {

    private final TextureRegion cloudRegion2;
    private final TextureRegion cloudRegion1;
    private final TextureRegion cloudRegion3;
    private final Color tint = new Color();
    private final CloudField field;
    private float x, y, minX, startY;
    private float opacity = 1f;
    private final Sprite sprite = new Sprite();
    private final SceneInfo settings;
    private final float brightness;

    /**
     * Shared across all clouds; randomize copies them into tint, so these values are never
     * changed.
     */
    private static final Color shadeTint = new Color(.1f, .15f, .2f, .5f);
    private static final Color midTint = new Color(.1f, .25f, .3f, .5f);
    private static final Color lightTint = new Color(.2f, .38f, .45f, .4f);

    public FloatCloud(SceneInfo sceneInfo, CloudField field, TextureAtlas
            atlas, float x, float y, float brightness) {
        this.settings = sceneInfo;
        this.field = field;
        this.brightness = brightness;
        this.x = x;
        this.y = y;
        minX = field.startX + x - field.endX;
        startY = y;
        cloudRegion1 = atlas.findRegion("floatcloud1");
        cloudRegion2 = atlas.findRegion("floatcloud2");
        cloudRegion3 = atlas.findRegion("floatcloud3");
        randomize(false);
    }

    /**
     * color is 0 at the field's top row and approaches 1 toward endY. Below 0.5, region 3 with the
     * light tint is picked with chance (0.5 - color) / 0.5, so 0.1 gives 80%. At 0.5 or above,
     * region 2 wins with chance (1 - color) / 0.5, so 0.8 gives 40% and region 1 with the shade
     * tint gets the rest.
     */
    private void randomize(boolean fullReset) {
        float color = (y - field.startY) / (field.endY - field.startY);
        if (color < .5f) {
            if (MathUtils.random(0f, .5f) > color) {
                sprite.setRegion(cloudRegion3);
                tint.set(lightTint);
            } else {
                sprite.setRegion(cloudRegion2);
                tint.set(midTint);
            }
        } else {
            if (MathUtils.random(.5f, 1f) > color) {
                sprite.setRegion(cloudRegion2);
                tint.set(midTint);
            } else {
                sprite.setRegion(cloudRegion1);
                tint.set(shadeTint);
            }
        }
        // brightness is the opacity the field passed in; it scales the copied tint's alpha
        // together with a 0.8 to 1 jitter.
        tint.a *= MathUtils.random(0.8f, 1.0f) * brightness;
        sprite.setColor(tint);
        sprite.setFlip(MathUtils.randomBoolean(), false);
        // For example color 0.25 gives 1.0, which a random 1.2 turns into 1.2, then multiplied by
        // density and fadeMax.
        float scale = 0.5f + color * 2f;
        scale *= MathUtils.random(0.9f, 1.7f);
        scale = scale * settings.density * field.fadeMax;
        float scaleWidth = scale * sprite.getRegionWidth();
        float scaleHeight = scale * sprite.getRegionHeight();
        sprite.setSize(scaleWidth, scaleHeight);
        // A full reset parks the cloud just off the left edge, one width before 0; otherwise x
        // only shifts by up to a sixth of the width either way.
        if (fullReset) {
            x = -sprite.getWidth();
        } else {
            x += MathUtils.random(-sprite.getWidth() / 6f, sprite.getWidth() / 6f);
        }
        y = startY;
        // With drag, opacity varies between 0.8 and 1 of fadeMin; without drag it is exactly
        // fadeMin.
        opacity = (field.hasDrag ? MathUtils.random(0.8f, 1.0f) : 1.0f) * field.fadeMin;
    }

    public float getWidth() {
        return sprite.getWidth();
    }

    public float getHeight() {
        return sprite.getHeight();
    }
}
