/*
 * Lists the windmill scene as five copies of the same windmill in slots one, five, six, seven and
 * eight, for BaseLayout to turn into a spec.
 */
package com.jalsavel.skyatdawnlw.common.scenery.layouts.windmills;

import com.jalsavel.skyatdawnlw.common.ambient.BaseLayout;
import com.jalsavel.skyatdawnlw.common.ambient.ChimeSpec;
import com.jalsavel.skyatdawnlw.common.ambient.Distance;
import com.jalsavel.skyatdawnlw.common.ambient.LayoutSlot;
import com.jalsavel.skyatdawnlw.common.ambient.WeatherLayerConfig;

public class WindmillLayout extends BaseLayout {

	@Override
	protected WeatherLayerConfig[] createElements() {

		// The two NEAR windmills get factors 1.2 and 1, and the three FAR ones get factors from
		// 0.65 to 0.72.
		return new WeatherLayerConfig[] {

				new WeatherLayerConfig(LayoutSlot.FIFTH, ChimeSpec.WINDMILL_1, 1.2f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.EIGHTH, ChimeSpec.WINDMILL_1, 0.7f,
						Distance.FAR),
				new WeatherLayerConfig(LayoutSlot.FIRST, ChimeSpec.WINDMILL_1, 1f,
						Distance.NEAR),
				new WeatherLayerConfig(LayoutSlot.SIXTH, ChimeSpec.WINDMILL_1,
						0.72f, Distance.FAR),
				new WeatherLayerConfig(LayoutSlot.SEVENTH, ChimeSpec.WINDMILL_1,
						0.65f, Distance.FAR),
				};
	}

}
