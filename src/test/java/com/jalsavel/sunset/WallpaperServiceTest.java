package com.jalsavel.sunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalsavel.skyatdawnlw.common.WallpaperConfig;
import com.jalsavel.skyatdawnlw.common.WallpaperRenderer;
import com.jalsavel.skyatdawnlw.common.engine.config.types.SceneId;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SkyStyle;
import com.jalsavel.skyatdawnlw.common.scene.config.options.SpawnRate;
import com.jalsavel.skyatdawnlw.common.scene.config.options.StarStyle;
import com.jalsavel.sunset.lite.Lite;
import com.jalsavel.sunset.pro.Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    @Test
    public void liteIgnoresTouchProTakesIt() {
        for (Class<? extends SunsetWallpaperService> type : java.util.Arrays.asList(Lite.class, Pro.class)) {
            WallpaperRenderer renderer = Robolectric.setupService(type).createRenderer();
            boolean[] taken = new boolean[1];
            try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
                host.run(() -> taken[0] = renderer.touchDown(300, 1000, 0, 0));
                host.run(() -> renderer.touchUp(300, 1000, 0, 0));
            }
            assertEquals(type.getSimpleName(), type == Pro.class, taken[0]);
        }
    }

    @Test
    public void eachWallpaperEndsWithItsFeatures() {
        BirdConfig lite = Robolectric.setupService(Lite.class).createRenderer().getConfig();
        assertFalse(lite.touchEnabled || lite.objectTapEnabled || lite.screenTapEnabled || lite.tapLightning);
        assertEquals(SkyStyle.SIMPLE, lite.skyStyle);
        assertEquals(StarStyle.STATIC, lite.starStyle);
        assertEquals(SpawnRate.NEVER, lite.shootingStarRate);
        assertFalse(lite.feathersEnabled || lite.fullVersion);

        BirdConfig pro = Robolectric.setupService(Pro.class).createRenderer().getConfig();
        assertTrue(pro.fullVersion && pro.touchEnabled && pro.feathersEnabled && pro.tapShootingStars);
        assertFalse(pro.limitedMode);
    }

    @Test
    public void aSettingsChangeReachesTheRunningConfig() {
        SunsetWallpaperService pro = Robolectric.setupService(Pro.class);
        WallpaperRenderer renderer = pro.createRenderer();
        try (HeadlessHost host = HeadlessHost.start(renderer, 720, 1280)) {
            pro.getSharedPreferences(WallpaperConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("scene", "SCENE_3").putBoolean("play_sounds", true).commit();
            shadowOf(Looper.getMainLooper()).idle();
            host.frames(2);
        }
        BirdConfig config = renderer.getConfig();
        assertEquals(SceneId.SCENE_3, config.scene);
        assertTrue(config.flockSoundEnabled);
        // the Lite wallpaper takes the scene but keeps Pro-only settings off
        BirdConfig lite = Robolectric.setupService(Lite.class).createRenderer().getConfig();
        assertEquals(SceneId.SCENE_3, lite.scene);
        assertFalse(lite.flockSoundEnabled);
    }
}
