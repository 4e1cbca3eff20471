/*
 * Describes each windmill kind by its atlas, texture regions and motion constants. BaseLayout
 * turns any element whose registrar is one of these into a WindChime rather than a tree.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Windmill kinds. Constructor arguments in order: atlas, hub region, arm region, scale, sway
 * amount, sway rate, arm pivot height, arm offset below the hub top.
 */
public enum ChimeSpec implements AssetRegistrar {

	/**
	 * The only kind, drawn from the windmills atlas at scale 1 with its hub and arm regions.
	 */
	WINDMILL_1(BaseLayout.secondAsset, "windmill", "windmill_arm", 1.0F, 1.5F, 6.0F, 4.0F, 12.0F);

	public final AssetDescriptor<TextureAtlas> atlasName;
	public final String regionName;
	public final String armRegionName;
	public final float scaleFactor;
	public final float swayAmount;
	public final float swayRate;
	public final float originY;
	public final float armOffset;

	ChimeSpec(AssetDescriptor<TextureAtlas> atlas, String region, String armRegion, float scale,
			float swayAmount, float swayRate, float originY, float armOffset) {
		this.atlasName = atlas;
		this.regionName = region;
		this.armRegionName = armRegion;
		this.scaleFactor = scale;
		this.swayAmount = swayAmount;
		this.swayRate = swayRate;
		this.originY = originY;
		this.armOffset = armOffset;
	}

	@Override
	public void addAssets(Array assets) {
		// Only the atlas is queued; the region names are not assets of their own.
		assets.add(atlasName);
	}
}
