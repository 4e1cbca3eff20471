/*
 * Shows a flock of birds that delivers a morning or night greeting, each at most once per day of
 * year. The current greeting period is reloaded at construction, on refresh, and during draw at
 * most every ten minutes. draw starts the CritterGroup when it is offscreen and that period's
 * last-shown day differs from the one stored in the frame's GreetingState. Touches are recorded
 * only while the group is on screen and become a scatter inside the next draw call. Each frame
 * that reaches the visibility step, the sky's birdsVisible flag is set to whether the group is on
 * screen.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.GreetingState;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.config.data.WeatherState;
import com.jalsavel.skyatdawnlw.common.sprite.SparrowSprite;

public class GreetingBirdLayer {
    SceneInfo viewport;
    BirdConfig settings;
    private CritterGroup dispatcher;
    private GreetingMessages messages;

    private SparrowSprite birdSprites;
    private SparrowSprite whiteBirdSprites;

    private float touchX;
    private float touchY;
    private boolean pendingTouch;

    private GreetingPeriod greeting;
    private long lastCheck;

    public GreetingBirdLayer(Context context, BirdConfig settings, SceneInfo viewport,
            TextureAtlas atlas) {
        dispatcher = new CritterGroup(this);
        this.settings = settings;
        this.viewport = viewport;

        birdSprites = new SparrowSprite(context, atlas, "bird", 15,
                viewport, 0.5f, 0.5f);
        whiteBirdSprites = new SparrowSprite(context, atlas, "white_bird", 15, viewport,
                0.5f, 0.5f);

        messages = new GreetingMessages(context, viewport);

        reloadGreeting();
    }

    /**
     * White birds are used only when the setting allows them and the weather reports night; a
     * missing weather state counts as day.
     */
    final SparrowSprite pickBirdSprite(FrameContext frame, BirdConfig settings) {
        WeatherState sky = frame.sky.weather;
        boolean isNight = sky != null && sky.isNight;
        return settings.whiteBirdsAtNight && isNight ?
                whiteBirdSprites : birdSprites;
    }

    private void reloadGreeting() {
        greeting = GreetingPeriod.current();
    }

    /**
     * A scattered group still on screen from an earlier period is sent offscreen, which lets draw
     * start the new period's greeting.
     */
    public void refresh() {
        reloadGreeting();
        GreetingPeriod current = greeting;
        final CritterGroup dispatcher = this.dispatcher;
        if (!dispatcher.offscreen
                && dispatcher.scattered
                && dispatcher.timeOfDay != null
                && !dispatcher.timeOfDay.equals(current)) {
            dispatcher.offscreen = true;
        }
    }

    /**
     * Ignored while the group is offscreen; the position is kept for draw to use.
     */
    public void onTouch(float x, float y, int pointer, int button) {
        if (!dispatcher.offscreen) {
            pendingTouch = true;
            touchX = x;
            touchY = y;
        }
    }

    public void draw(Batch batch, FrameContext frame, float deltaTime) {
        final BirdConfig settings = this.settings;
        final boolean greetMorning = settings.greetMorning;
        final boolean greetNight = settings.greetNight;
        // With both greetings disabled nothing is updated or drawn, and birdsVisible is left as it
        // was.
        if (!greetMorning && !greetNight) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Reloads the period once 600000 ms of elapsed time have passed since the last check.
        if (now - lastCheck > 10 * 60 * 1000) {
            reloadGreeting();
            lastCheck = now;
        }
        final CritterGroup dispatcher = this.dispatcher;
        final GreetingPeriod greeting = this.greeting;
        if (dispatcher.offscreen
                && !frame.paused
                && !frame.sky.greetingBlocked && greeting != null) {
            GreetingState state = frame.greetingState;
            // trigger a new message if needed
            if (greeting.period == TimeOfDay.GOOD_MORNING) {
                if (greetMorning && greeting.dayOfYear != state.lastMorningDay) {
                    // The day is recorded before the start, so a second morning greeting on the
                    // same day cannot be triggered.
                    state.lastMorningDay = greeting.dayOfYear;
                    dispatcher.start(greeting, messages.getMorningMessages(), frame, settings);
                }
            } else if (greeting.period == TimeOfDay.GOOD_NIGHT) {
                if (greetNight && greeting.dayOfYear != state.lastNightDay) {
                    state.lastNightDay = greeting.dayOfYear;
                    dispatcher.start(greeting, messages.getNightMessages(), frame, settings);
                }
            }
        }
        
        if (!dispatcher.offscreen) {
            frame.sky.birdsVisible = true;
            // The touch is applied once and then cleared.
            if (pendingTouch) {
                pendingTouch = false;
                dispatcher.scatter(touchX, touchY, frame, settings);
            }
            dispatcher.update(frame);
            dispatcher.draw(batch, frame, settings);
        } else {
            frame.sky.birdsVisible = false;
        }
    }
}
