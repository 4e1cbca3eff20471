/*
 * Holds the indexed frames of one named bird animation and draws a chosen frame, upright or
 * mirrored. The size is fixed from the first frame, and top-down positions are converted to
 * libGDX's bottom-up ones.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;

/**
 * The wing frames of a flying bird: the atlas regions of one name, in order, drawn at a fixed
 * scale. Positions are the top-left corner, from the top of the screen down.
 */
public class SparrowSprite {

	private final Array<AtlasRegion> frames;
	private final SceneInfo info;
	public final int frameCount;
	public final int width;
	public final int height;

	public SparrowSprite(Context context, TextureAtlas atlas, String name, int frameCount,
			SceneInfo info, float scaleX, float scaleY) {
		// Every frame is drawn at the first frame's size; an atlas with no region of this name
		// makes first() throw.
		this.frames = atlas.findRegions(name);
		this.info = info;
		// Stored as given, not counted from the atlas; draw indexes frames directly, so a frame
		// number at or beyond the regions found throws.
		this.frameCount = frameCount;
		AtlasRegion first = frames.first();
		// Sizes are scaled by the factor, then by SceneInfo, then truncated to int; a 40 px wide
		// frame at scaleX 1.5 is 60 before info.scaled.
		this.width = (int) info.scaled(first.getRegionWidth() * scaleX);
		this.height = (int) info.scaled(first.getRegionHeight() * scaleY);
	}

	/** Draws the frame facing right. */
	public void draw(Batch batch, int frame, float x, float y) {
		batch.draw(frames.get(frame), x, info.height - y - height, width, height);
	}

	/** Draws the frame facing left. */
	public void drawMirrored(Batch batch, int frame, float x, float y) {
		// A negative width drawn from the right edge mirrors the frame in place.
		batch.draw(frames.get(frame), x + width, info.height - y - height, -width, height);
	}
}
