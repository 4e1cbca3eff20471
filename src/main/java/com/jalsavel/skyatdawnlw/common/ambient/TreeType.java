/*
 * Lists the tree skeletons with their asset paths, scale, flags, leaf effect and layout numbers.
 * Each constant derives a skeleton.json path and a TextureAtlas descriptor from its folder.
 * addAssets adds the leaf effect's descriptor and the atlas, so both can be loaded through an
 * AssetManager before loadAtlas fetches the atlas.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public enum TreeType implements AssetRegistrar {

	TREE_1("trees/tree1/", 1.0F, false, true, LeafEffect.LEAVES_1, 280.0F, 350.0F, 70.0F, 0.0F),
	TREE_2("trees/tree2/", 1.0F, false, false, LeafEffect.LEAVES_2, 350.0F, 280.0F, 110.0F, 10.0F),
	TREE_3("trees/tree3/", 1.0F, false, false, LeafEffect.LEAVES_4, 350.0F, 280.0F, 270.0F, 10.0F),
	TREE_4("trees/tree4/", 0.72F, false, false, LeafEffect.LEAVES_4, 350.0F, 280.0F, 300.0F, 10.0F),
	TREE_8("trees/tree8/", 0.25F, false, true, LeafEffect.LEAVES_9, 350.0F, 280.0F, 300.0F, 10.0F),
	TREE_9("trees/tree9/", 0.25F, false, true, LeafEffect.LEAVES_9, 350.0F, 280.0F, 300.0F, 10.0F);

	public final String skeletonPath;
	public final AssetDescriptor<TextureAtlas> atlasDescriptor;
	public final float scale;
	public final boolean mirrored;
	public final boolean windy;
	public final LeafEffect leafType;
	public final float spreadX;
	public final float spreadY;
	public final float trunkHeight;
	public final float trunkOffset;

	private TreeType(final String dataPath, final float scale, final boolean mirrored, final boolean windy, final LeafEffect leaves, float spreadX, float spreadY, float trunkHeight, float trunkOffset)  {
		// The folder prefix relies on its trailing slash; for example, trees/tree1/ gives
		// trees/tree1/skeleton.json and trees/tree1/skeleton.atlas.
		this.skeletonPath = dataPath + "skeleton.json";
		this.atlasDescriptor = new AssetDescriptor<TextureAtlas>(dataPath + "skeleton.atlas", TextureAtlas.class);
		this.scale = scale;
		this.mirrored = mirrored;
		this.windy = windy;
		this.leafType = leaves;
		this.spreadX = spreadX;
		this.spreadY = spreadY;
		this.trunkHeight = trunkHeight;
		this.trunkOffset = trunkOffset;
	}

	// Assets

	public TextureAtlas loadAtlas(final AssetManager assetManager) {
		// AssetManager.get throws if the atlas is not loaded, so the descriptors from addAssets
		// must finish loading first.
		return assetManager.get(atlasDescriptor);
	}

	@Override
	public void addAssets(final Array collection) {
		this.leafType.addDescriptor(collection);
		// The leaf descriptor is added before the atlas.
		collection.add(atlasDescriptor);
	}

}
