/*
 * Welcome screen that runs the base setup, then launches the Pro wallpaper with the pro pick and
 * alternate-pick strings.
 */
package com.jalsavel.sunset.pro;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.activity.WelcomeActivity;
import com.jalsavel.sunset.base.R;

public class ProWelcomeActivity extends WelcomeActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchActivity(Pro.class, R.string.pick_pro, R.string.pick_alt_pro);
	}

}
