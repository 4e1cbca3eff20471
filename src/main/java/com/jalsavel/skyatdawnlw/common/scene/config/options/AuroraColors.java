/*
 * Builds three aurora bands from one colour triple and derives the outer two by scaling alpha
 * only, so all bands share the same hue.
 */
package com.jalsavel.skyatdawnlw.common.scene.config.options;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours of the three aurora bands: bottom, top and right edge of each.
 */
public class AuroraColors {
    public static final AuroraColors DEFAULT = new AuroraColors(
            new Color(0.1f, 0.9f, 0.5f, 0.8f), new Color(0.2f, 0.5f, 0.9f, 0f), new Color(0.5f, 0.3f, 0.8f, 0.6f));

    public final Color firstBottom, firstTop, firstRight;
    public final Color secondBottom, secondTop, secondRight;
    public final Color thirdBottom, thirdTop, thirdRight;

    /** The second and third bands repeat the first one, each fainter. */
    public AuroraColors(Color bottom, Color top, Color right) {
        firstBottom = bottom;
        firstTop = top;
        firstRight = right;
        secondBottom = faded(bottom, 0.7f);
        secondTop = faded(top, 0.7f);
        secondRight = faded(right, 0.7f);
        thirdBottom = faded(bottom, 0.4f);
        thirdTop = faded(top, 0.4f);
        thirdRight = faded(right, 0.4f);
    }

    /**
     * Copies the colour with its alpha multiplied and leaves the original untouched. DEFAULT's
     * bottom alpha of 0.8 becomes 0.56 for the second band and 0.32 for the third, while its top
     * alpha of 0 stays 0.
     */
    private static Color faded(Color color, float alpha) {
        return new Color(color.r, color.g, color.b, color.a * alpha);
    }
}
