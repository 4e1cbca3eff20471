/*
 * Lists the pine scene's elements: two near trees in the fifth and first slots with factors 1 and
 * 0.85, for BaseLayout to turn into a spec.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.pines;

import com.jalsavel.skyatdawnlw.common.ambient.BaseLayout;
import com.jalsavel.skyatdawnlw.common.ambient.LayoutSlot;
import com.jalsavel.skyatdawnlw.common.ambient.TreeType;
import com.jalsavel.skyatdawnlw.common.ambient.WeatherLayerConfig;
import com.jalsavel.skyatdawnlw.common.ambient.Distance;

public class PineTreesLayout extends BaseLayout {

	@Override
	protected WeatherLayerConfig[] createElements() {

		return new WeatherLayerConfig[] {
				new WeatherLayerConfig(LayoutSlot.FIFTH, TreeType.TREE_4, 1f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.FIRST, TreeType.TREE_9, 0.85f,
						Distance.NEAR), };
	}

}
