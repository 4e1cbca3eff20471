/*
 * Lists the basic tree scene: two different near trees in the first and second slots, both with
 * factor 1, for BaseLayout to turn into a spec.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.trees;

import com.jalsavel.skyatdawnlw.common.ambient.BaseLayout;
import com.jalsavel.skyatdawnlw.common.ambient.LayoutSlot;
import com.jalsavel.skyatdawnlw.common.ambient.TreeType;
import com.jalsavel.skyatdawnlw.common.ambient.WeatherLayerConfig;
import com.jalsavel.skyatdawnlw.common.ambient.Distance;

public class BasicTreesLayout extends BaseLayout {

	@Override
	protected WeatherLayerConfig[] createElements() {

		return new WeatherLayerConfig[] {
				new WeatherLayerConfig(LayoutSlot.FIRST, TreeType.TREE_1, 1f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.SECOND, TreeType.TREE_2, 1f,
						Distance.NEAR),

				};
	}

}
