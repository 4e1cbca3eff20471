/*
 * Describes the mixed scene as two trees and three windmills placed in named slots, each with a
 * float factor and a distance band, for BaseLayout to turn into a spec.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.mixed;

import com.jalsavel.skyatdawnlw.common.ambient.BaseLayout;
import com.jalsavel.skyatdawnlw.common.ambient.ChimeSpec;
import com.jalsavel.skyatdawnlw.common.ambient.Distance;
import com.jalsavel.skyatdawnlw.common.ambient.LayoutSlot;
import com.jalsavel.skyatdawnlw.common.ambient.TreeType;
import com.jalsavel.skyatdawnlw.common.ambient.WeatherLayerConfig;

public class MixedLayout extends BaseLayout {

	@Override
	protected WeatherLayerConfig[] createElements() {

		// For the windmills the factor drops from 1 to 0.75 to 0.5 as distance goes from NEAR to
		// FAR to FARTHER; the trees pair 1 with NEAR and 0.75 with FAR.
		return new WeatherLayerConfig[] {
				new WeatherLayerConfig(LayoutSlot.FIRST, TreeType.TREE_4, 1f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.FOURTH, TreeType.TREE_3, 0.75f,
						Distance.FAR),
				new WeatherLayerConfig(LayoutSlot.SECOND, ChimeSpec.WINDMILL_1, 1f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.EIGHTH, ChimeSpec.WINDMILL_1,
						0.75f, Distance.FAR),
				new WeatherLayerConfig(LayoutSlot.NINTH, ChimeSpec.WINDMILL_1,
						0.5f, Distance.FARTHER), };

	}

}
