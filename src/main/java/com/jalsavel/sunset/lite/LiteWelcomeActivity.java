package com.jalsavel.sunset.lite;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.activity.WelcomeActivity;
import com.jalsavel.sunset.base.PickIds;

public class LiteWelcomeActivity extends WelcomeActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands Lite.class and the Lite pick ids to the base launcher.
		launchActivity(Lite.class, PickIds.pick_lite, PickIds.pick_alt_lite);
	}
}
