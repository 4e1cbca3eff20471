/*
 * Welcome screen that runs the base setup, then launches the Lite wallpaper with the lite pick and
 * alternate-pick strings.
 */
package com.jalsavel.sunset.lite;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.activity.WelcomeActivity;
import com.jalsavel.sunset.base.R;

public class LiteWelcomeActivity extends WelcomeActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchActivity(Lite.class, R.string.pick_lite, R.string.pick_alt_lite);
	}
}
