/*
 * Fallback scene layout with a single tree entry, TREE_8 placed near in slot THIRD, which
 * createElements returns for BaseLayout to build from.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.fallback;

import com.jalsavel.skyatdawnlw.common.ambient.BaseLayout;
import com.jalsavel.skyatdawnlw.common.ambient.Distance;
import com.jalsavel.skyatdawnlw.common.ambient.LayoutSlot;
import com.jalsavel.skyatdawnlw.common.ambient.TreeType;
import com.jalsavel.skyatdawnlw.common.ambient.WeatherLayerConfig;

public class FallbackLayout extends BaseLayout {

	@Override
	protected WeatherLayerConfig[] createElements() {

		// One near tree in the middle slot.
		return new WeatherLayerConfig[] {
				new WeatherLayerConfig(LayoutSlot.THIRD, TreeType.TREE_8, 1f,
						Distance.NEAR), };
	}

}
