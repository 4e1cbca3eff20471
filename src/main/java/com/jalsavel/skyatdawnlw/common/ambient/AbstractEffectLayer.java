/*
 * Drives an ambient particle effect made of a near and a far emitter set, both anchored at a
 * height 100 scaled units past config.height, plus a pool of short trail effects started by
 * touches. Each draw reloads the configurator and handles any pending reset. It then starts a
 * shake on wind gusts and moves both sets from the frame's progress. Emission, size, speed and
 * alpha are reapplied when the time or speed option changes, and the particles are then offset,
 * clipped and drawn. Far-layer particles are recorded into the trail renderer on each update, and
 * onTouch samples those records to spawn pooled effects at them.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.math.MathUtils;
import com.jalsavel.skyatdawnlw.common.Environment;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectEmitter;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectParticle;
import com.jalsavel.skyatdawnlw.common.gfx.particles.EffectSet;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SpeedOption;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.TimeOption;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

abstract class AbstractEffectLayer {
  private static final float AREA_BASE = 10000;
  private static final float AREA_FACTOR = 0.80f;
  private static final float AREA_MID_BASE = 8000;
  private static final int COLLECTION_PERIOD = 50;
  private static final int LIVE_DURATION = 500;
  private static final int LIVE_DURATION_STATIC = 80;
  private static final float OFFSET_LENGTH = 20f;
  private static final int POOL_MULTIPLIER = 2;
  private static final float RANDOM_FACTOR = 0.40f;
  private static final float SCALE_BASE_SIZE = 0.165f;
  private static final float SPACING_FACTOR = 0.5f;
  private static final float TOUCH_LENGTH = 40f;
  private static final float EXTRUSION_SCALE = 1.f;
  private static final float SPREAD_SCALE = 1.f;
  private SceneInfo config;
  private final EffectConfigurator configurator;
  private LayoutSlot screen;
  private float screenWidth;
  private Environment camera;
  private boolean rotating;
  private final boolean trailEnabled;
  private final boolean clipToGround;
  private TrailRenderer trailRenderer;
  private final boolean scaleWithState;

  private final float[] groundHeights;

  private WindController wind;
  private float groundY;
  private int nearLayerX;
  private float nearSpread;
  private float nearRange;
  private int farLayerX;
  private float farSpread;
  private float farRange;

  private final EffectSet nearLayer;
  private final EffectSet farLayer;
  private final EffectSet[] layers;
  /**
   * Half-size in pixels of the box around a sampled particle that a touch must land in; the
   * constructor replaces these defaults when the screen's physical size is known.
   */
  private float touchRangeX = TOUCH_LENGTH;
  private float touchRangeY = TOUCH_LENGTH;
  private float shakeDuration;
  private float shakeTimer = 0.0f;
  private int shakeAmplitude;
  private boolean shakeInverted;
  private float scale = 1.0f;
  private boolean pendingReset = false;
  /**
   * Last option objects applied. They start null, so the first draw applies speed settings and the
   * first reset or 50th draw applies emission.
   */
  private SpeedOption lastEnvironment;
  private TimeOption lastTimeState;
  /**
   * Trail effects not running; acquireEffect returns finished effects here from activeEffects and
   * hands out the head.
   */
  private LinkedList<EffectSet> idleEffects = new LinkedList<EffectSet>();
  private ArrayList<EffectSet> activeEffects = new ArrayList<EffectSet>();
  /**
   * Buffer that trailRenderer.sample fills with up to three recorded particles for a touch; null
   * slots are skipped.
   */
  private final EffectParticle[] touchSprites = new EffectParticle[3];
  private Random random = new Random();
  private int frameCounter = 0;

  public AbstractEffectLayer(Context context, LayoutSlot room, WindController wind,
      SceneInfo config, BirdConfig birdConfig, AssetManager assets, boolean rotates, boolean hasTrails,
      boolean confined, boolean fluxing) {
    this.config = config;
    camera = birdConfig.environment;
    screen = room;
    this.wind = wind;
    screenWidth = config.width;
    rotating = rotates;
    trailEnabled = hasTrails;
    clipToGround = confined;
    scaleWithState = fluxing;
    trailRenderer = new TrailRenderer(config);
    // Must exist before initLayout, which reads configurator.layerSettings through computeLayerX.
    // It runs while the subclass is still being constructed, so overrides cannot rely on subclass
    // instance fields.
    configurator = createConfigurator(birdConfig);
    // Converts 0.165 inch to pixels, e.g. 1080 px over 2.5 in gives about 71 px; a zero inch size
    // falls back to 40 px.
    touchRangeX = (config.widthInches == 0) ? TOUCH_LENGTH : SCALE_BASE_SIZE * config.width / config.widthInches;
    touchRangeY = (config.heightInches == 0) ? TOUCH_LENGTH : SCALE_BASE_SIZE * config.height / config.heightInches;
    groundHeights = GroundHeights.compute(config, room, context);

    nearLayer = createNearLayer(assets);
    farLayer = createFarLayer(assets);

    layers = new EffectSet[] {
        nearLayer, farLayer
    };

    // The trail sample becomes the first pooled effect and initLayout fills the rest of the pool
    // with copies of it.
    EffectSet effectSample = createTrailLayer(assets);
    initLayout(room, config, effectSample);
  }

  /**
   * Maps lightPos in 0..1 around the centre, scaled by the layer setting, across the screen width
   * left over after the spread, then shifts left by the range. E.g. setting 1, lightPos 0.5, width
   * 1080, spread 1800, range 720 gives 0.5*(1080-1800)-720 = -1080; the int cast truncates toward
   * zero.
   */
  private int computeLayerX(float lightPos, float p, float offset) {
    return (int) ((configurator.layerSettings.getValue() * (lightPos - SPACING_FACTOR) + SPACING_FACTOR) *
        (screenWidth - p) - offset);
  }

  private void applyLayerSetting(int setting) {
    for (EffectSet layer : layers) {
      for (EffectEmitter emitter : layer.getEmitters()) {
        emitter.getMode().set(setting);
      }
    }
  }

  /**
   * With worldWidth 2000 and visibleWidth 1000: nearSpread = 1600+200 = 1800, farSpread =
   * 2000+(2000-1800)*0.5 = 2100, nearRange = 720 and farRange = 840.
   */
  private void initLayout(LayoutSlot room, SceneInfo config, EffectSet effectSample) {
    nearSpread = SPREAD_SCALE * (room.worldWidth * AREA_FACTOR + config.visibleWidth * 0.2f);
    farSpread = SPREAD_SCALE * (room.worldWidth + (room.worldWidth - nearSpread) * SPACING_FACTOR);
    nearRange = EXTRUSION_SCALE * RANDOM_FACTOR * nearSpread;
    farRange = EXTRUSION_SCALE * RANDOM_FACTOR * farSpread;
    groundY = config.height + config.scaled(100.0f);
    nearLayerX = computeLayerX(SPACING_FACTOR, nearSpread, nearRange);
    farLayerX = computeLayerX(SPACING_FACTOR, farSpread, farRange);
    // Landscape screens multiply emission by width/height, e.g. 1920x1080 gives about 1.78;
    // portrait keeps 1.
    scale = (config.portrait) ? 1.0f : (float) config.width / config.height;
    // Spawn widths, settings and positions must be set before the sets are refreshed below.
    refreshLayers();

    applyLayerSetting(1);

    nearLayer.refresh();
    farLayer.refresh();

    if (trailEnabled) {
      // The pool holds six effects, so at most six touch effects run at once.
      for (int i = 0; i < AbstractEffectLayer.POOL_MULTIPLIER * 3; ++i) {
        EffectSet sample = (i == 0) ? effectSample : new EffectSet(effectSample);
        sample.prepare();
        idleEffects.add(sample);
      }
    }
  }

  /**
   * Runs each frame on every live particle of a set. With ground clipping, particles past the
   * ground height at their column are switched off, and ones back below it are revived with a
   * fresh life. All particles then get the frame's horizontal offset.
   */
  private void placeSprites(EffectSet layer, float offset, boolean calculatePos) {
    boolean gnd = clipToGround;
    float[] slab = groundHeights;
    float gcx = screen.scrollX;
    float gcy = screen.worldWidth;
    TrailRenderer trailer = trailRenderer;
    // Rotating layers revive particles with a shorter life of 80 instead of 500.
    int maxTtl = (rotating) ? LIVE_DURATION_STATIC : LIVE_DURATION;
    for (EffectEmitter ptc : layer.getEmitters()) {
      for (EffectParticle part : ptc.getParticles()) {
        if (part != null) {
          float x = part.getX();
          float y = part.getY();
          if (gnd) {
            // Maps world x to a column of groundHeights, e.g. x 300, scrollX 100, worldWidth 2000
            // and 50 columns give (400/2000)*50 = 10; out-of-range columns clamp to the ends.
            int i = (int) ((x + gcx) / gcy * slab.length);
            if (i >= slab.length) {
              i = slab.length - 1;
            } else if (i < 0) {
              i = 0;
            }
            if (y > slab[i]) {
              part.setActive(false);
            } else if (!part.isActive()) {
              part.setLife(maxTtl);
              part.setActive(true);
            }
          }
          // Rotating layers drift twice as far and turn to match the drift.
          if (rotating) {
            part.setDrift(2.0f * offset);
            part.setRotation(part.getDriftRotation());
          } else {
            part.setDrift(offset);
          }
          // Only the far layer passes calculatePos true, so touches can only hit far-layer
          // particles.
          if (trailEnabled && calculatePos) {
            trailer.record(part, x, y, part.getScaleY());
          }
        }
      }
    }
  }

  /**
   * Returns finished effects to the idle pool, keeps unfinished ones in order, then takes the idle
   * head and marks it active. Returns null when all pooled effects are still running.
   */
  private EffectSet acquireEffect() {
    LinkedList<EffectSet> idle = idleEffects;
    ArrayList<EffectSet> active = activeEffects;
    ArrayList<EffectSet> remainder = new ArrayList<EffectSet>();
    for (EffectSet effect : active) {
      if (effect.isComplete()) {
        idle.add(effect);
      } else {
        remainder.add(effect);
      }
    }
    active.clear();
    active.addAll(remainder);
    EffectSet effect = (idle.isEmpty()) ? null : idle
        .poll();
    if (effect != null) {
      active.add(effect);
    }
    return effect;
  }

  /**
   * The countdown covers half the given duration and the amplitude is three times the gust
   * strength.
   */
  private void startShake(boolean left, int st, float dur) {
    shakeTimer = dur / 2.0f;
    shakeDuration = shakeTimer;
    shakeAmplitude = st * 3;
    shakeInverted = left;
  }

  /**
   * Reapplies emission only when the time option object differs from the last one applied, so
   * calls with an unchanged option do nothing.
   */
  private void updateTimeState(float newScale) {
    TimeOption state = configurator.timeState;
    if (state != lastTimeState) {
      lastTimeState = state;
      applyTimeScale(state.getEmissionFactor());
    }
  }

  /**
   * Resets every setting first, then sets emission from the scaled rate by emitter name. E.g. rate
   * 60 on a 1920x1080 screen gives about 106.7, so Effect1 gets a high range of about 17.8..30.5.
   */
  private void applyTimeScale(float ems) {
    applyEffectSettings();
    ems *= scale;
    for (EffectSet layer : layers) {
      for (EffectEmitter ptc : layer.getEmitters()) {
        ScaledNumericValue v = ptc.getEmission();
        switch (ptc.getName()) {
          case "Effect1":
            v.setHighMax(ems / 3.5f);
            v.setHighMin(ems / 6);
            break;
          case "Effect2":
            v.setHighMax(ems / 4.5f);
            v.setHighMin(ems / 8);
            break;
          case "EffectSmall":
            v.setHighMax(ems / 2.5f);
            v.setHighMin(ems / 4);
            break;
          case "Effect3":
          default:
            v.setHighMax(ems / 5);
            v.setHighMin(ems / 10);
            break;
        }
      }
      layer.refresh();
    }
  }

  /**
   * Spawn widths, then settings, then positions, matching the values just computed by initLayout
   * or updateLayout.
   */
  private void refreshLayers() {
    resizeEffects();
    applyEffectSettings();
    placeLayers();
  }

  /**
   * Each set spawns across its spread plus its range on both sides, e.g. 1800 + 2*720 = 3240 for
   * the near set.
   */
  private void resizeEffects() {
    float extrusion = (nearRange + nearSpread);
    float scope = extrusion + nearRange;
    for (EffectEmitter ptc : nearLayer.getEmitters()) {
      ptc.getSpawnWidth().setHigh(scope, scope);
    }

    extrusion = (farRange + farSpread);
    scope = extrusion + farRange;
    for (EffectEmitter ptc : farLayer.getEmitters()) {
      ptc.getSpawnWidth().setHigh(scope, scope);
    }
  }

  private void placeLayers() {
    nearLayer.setPosition(nearLayerX, groundY);
    farLayer.setPosition(farLayerX, groundY);
  }

  private void applyEffectSettings() {
    TimeOption state = configurator.timeState;
    // Speed factor: velocities scale with it and lifetimes divide by it, e.g. 2 gives lifetimes
    // 4000..5000. A zero value makes both life bounds infinite in float arithmetic.
    float mood = configurator.environmentState.getValue() * getSpeedFactor();
    float limit = getLifeFactor();
    // The size factor of the time option only applies when the layer was built with fluxing;
    // density always applies.
    float emissionScale = config.density *
        ((scaleWithState) ? state.getSizeFactor() : 1.0f);
    float alphaScale = (scaleWithState) ? state.getAlphaFactor() : 1.0f;
    float area = AREA_BASE * limit / mood;
    float midArea = AREA_MID_BASE * limit / mood;
    for (EffectSet layer : layers) {
      for (EffectEmitter ptc : layer.getEmitters()) {
        ScaledNumericValue sizeSettings = ptc.getSize();
        ScaledNumericValue speedSettings = ptc.getVelocity();
        // Faster particles live shorter
        ptc.getLife().setHigh(midArea, area);
        ScaledNumericValue cv = ptc.getTransparency();
        // Emitter names not listed fall through to the Effect3 values.
        switch (ptc.getName()) {
          case "EffectSmall":
            sizeSettings.setHighMax(6 * emissionScale);
            sizeSettings.setHighMin(4 * emissionScale);
            sizeSettings.setLowMax(3 * emissionScale);
            sizeSettings.setLowMin(2 * emissionScale);
            speedSettings.setHighMax(170 * emissionScale * mood);
            speedSettings.setHighMin(80 * emissionScale * mood);
            speedSettings.setLowMax(70 * emissionScale * mood);
            speedSettings.setLowMin(40 * emissionScale * mood);
            cv.setHigh(0.3f * alphaScale, 0.7f * alphaScale);
            break;
          case "Effect1":
            sizeSettings.setHighMax(6 * emissionScale);
            sizeSettings.setHighMin(5 * emissionScale);
            sizeSettings.setLowMax(3 * emissionScale);
            sizeSettings.setLowMin(2 * emissionScale);
            speedSettings.setHighMax(210 * emissionScale * mood);
            speedSettings.setHighMin(120 * emissionScale * mood);
            speedSettings.setLowMax(110 * emissionScale * mood);
            speedSettings.setLowMin(80 * emissionScale * mood);
            cv.setHigh(0.65f * alphaScale, 0.82f * alphaScale);
            break;
          case "Effect2":
            sizeSettings.setHighMax(8 * emissionScale);
            sizeSettings.setHighMin(6 * emissionScale);
            sizeSettings.setLowMax(4 * emissionScale);
            sizeSettings.setLowMin(3 * emissionScale);
            speedSettings.setHighMax(235 * emissionScale * mood);
            speedSettings.setHighMin(145 * emissionScale * mood);
            speedSettings.setLowMax(115 * emissionScale * mood);
            speedSettings.setLowMin(85 * emissionScale * mood);
            cv.setHigh(0.82f * alphaScale, 0.92f * alphaScale);
            break;
          case "Effect3":
          default:
            sizeSettings.setHighMax(10 * emissionScale);
            sizeSettings.setHighMin(7 * emissionScale);
            sizeSettings.setLowMax(5 * emissionScale);
            sizeSettings.setLowMin(3 * emissionScale);
            speedSettings.setHighMax(250 * emissionScale * mood);
            speedSettings.setHighMin(150 * emissionScale * mood);
            speedSettings.setLowMax(120 * emissionScale * mood);
            speedSettings.setLowMin(90 * emissionScale * mood);
            cv.setHigh(0.92f * alphaScale, 1.0f * alphaScale);
            break;
        }
      }
    }
  }

  /**
   * Recomputes both set positions from lightPos. It also re-places them when the first emitter of
   * a set is not at the stored x or at groundY, even if lightPos is unchanged, so each set needs
   * at least one emitter.
   */
  public void updateLayout(float lightPos) {
    boolean spawnsUpdated = false;

    // Compute near layer new horizontal position
    EffectEmitter ptc = nearLayer.getEmitters().get(0);
    float oldOffset = ptc.getX();
    float oldY = ptc.getY();
    int newIdx = computeLayerX(lightPos, nearSpread, nearRange);
    if (newIdx != nearLayerX || nearLayerX != oldOffset || groundY != oldY) {
      nearLayerX = newIdx;
      spawnsUpdated = true;
    }

    // Compute far layer new horizontal position
    ptc = farLayer.getEmitters().get(0);
    oldOffset = ptc.getX();
    oldY = ptc.getY();
    newIdx = computeLayerX(lightPos, farSpread, farRange);
    float offsetX = 0.0f;
    if (newIdx != farLayerX || farLayerX != oldOffset || groundY != oldY) {
      // The horizontal jump of the far set, carried over to the running trail effects below.
      offsetX = newIdx - farLayerX;
      farLayerX = newIdx;
      spawnsUpdated = true;
    }

    // Move active trail effects along with the far layer
    if (trailEnabled && offsetX != 0.0f) {
      for (EffectSet effect : activeEffects) {
        ptc = effect.getEmitters().get(0);
        effect.setPosition(ptc.getX() + offsetX, ptc.getY());
      }
    }

    if (spawnsUpdated) {
      refreshLayers();
    }
  }

  public void updateLayers(float delta) {
    float shakeValue = 0.0f;
    boolean sizeUpdated = false;
    EffectSet[] effects = layers;

    for (EffectSet layer : effects) {
      // A finished set is restarted, and its spawn width, settings and position are reapplied.
      if (layer.isComplete()) {
        layer.start();
        sizeUpdated = true;
      }
    }

    if (sizeUpdated) {
      refreshLayers();
    }

    boolean shaking = configurator.shakeEnabled;
    if (configurator.offsetEnabled) {
      // Device tilt moves particles 20 px per unit of tiltX, in the opposite direction.
      shakeValue -= OFFSET_LENGTH * camera.tiltX;
    }
    if (shaking) {
      float temp = shakeTimer;
      if (rotating) {
        float dur = shakeDuration;
        // Rotating layers follow 4*(1-cos(2*pi*t/dur)): 0 at the start and end of the shake and 8
        // at its midpoint, times the amplitude. Other layers scale the amplitude by the remaining
        // time directly.
        temp = 1.0f - MathUtils.cos(MathUtils.PI2 * MathUtils.clamp(temp / dur, 0.0f, 1.0f));
        temp *= 4.0f;
      }
      if (shakeInverted) {
        temp *= -shakeAmplitude;
      } else {
        temp *= shakeAmplitude;
      }
      shakeValue += temp;
    }

    // The combined offset is held within 100 px either way.
    shakeValue = MathUtils.clamp(shakeValue, -100.0f, 100.0f);
    // Cleared before placement so touch sampling sees only this frame's far-layer positions.
    trailRenderer.reset();
    placeSprites(farLayer, shakeValue, true);
    placeSprites(nearLayer, shakeValue, false);
    if (trailEnabled) {
      for (EffectSet effect : activeEffects) {
        if (!effect.isComplete()) {
          placeSprites(effect, shakeValue, false);
        }
      }
    }

    if (shakeTimer > 0.0f) {
      shakeTimer -= delta;
    }
  }

  /**
   * Default speed and life factors are 1; subclasses may override them to change particle speed
   * and lifetime.
   */
  protected float getSpeedFactor() {
    return SPREAD_SCALE;
  }

  protected float getLifeFactor() {
    return SPREAD_SCALE;
  }

  public void onResume() {
  }

  /**
   * Converts the touch to bottom-up y, asks the trail renderer for nearby particles, and replaces
   * a random one to three of them inside the touch box with pooled effects. Does nothing unless
   * the configurator is enabled and touchable.
   */
  public void onTouch(float x, float y) {
    if (!configurator.enabled || !configurator.touchable) {
      return;
    }

    // Y-axis is reversed
    y = this.config.height - y;
    if (trailEnabled
        && trailRenderer.sample(x, y, touchSprites)) {
      int limit = random.nextInt(touchSprites.length) + 1;
      for (EffectParticle part : touchSprites) {
        // The limit counts down only for non-null sprites, because the short-circuit skips the
        // decrement for empty slots.
        if (part != null && limit-- > 0) {
          float left = part.getX();
          float bottom = part.getY();
          if (x > left - touchRangeX && x < left + touchRangeX &&
              y > bottom - touchRangeY && y < bottom + touchRangeY) {
            float scale = part.getScaleX();
            float alpha = part.getColor().a;
            EffectSet layer = acquireEffect();
            if (layer != null) {
              // The particle is ended only when a pooled effect was free, so it never vanishes
              // without a replacement.
              part.setLife(0);
              for (EffectEmitter ptc : layer.getEmitters()) {
                ScaledNumericValue sizeSettings = ptc.getSize();
                ScaledNumericValue cvs = ptc.getTransparency();
                // The effect starts at 5 to 8 times the particle's scale and its alpha, then
                // shrinks and fades to zero.
                sizeSettings.setHigh(5 * scale,
                    8 * scale);
                sizeSettings.setLow(0, 0);
                cvs.setHigh(alpha, alpha);
                cvs.setLow(0, 0);
              }
              layer.setPosition(left, bottom);
              layer.start();
            }
          }
        }
      }
    }
  }

  /**
   * Takes effect at the start of the next draw.
   */
  public void requestReset() {
    pendingReset = true;
  }

  /**
   * Sequence for one frame: reload options, reset if requested, shake, layout, periodic emission
   * check, speed-option check, particle update, then drawing.
   */
  public void draw(Batch batch, FrameContext frame, float deltaTime) {
    configurator.reload();

    if (pendingReset) {
      refreshLayers();
      // A reset reapplies emission only if the time option changed since it was last applied.
      updateTimeState(1.0f);
      pendingReset = false;
    }
    // Restarts the shake on every draw while the wind gusts, so the countdown starts only once
    // gusting stops.
    if (configurator.shakeEnabled && wind.gusting && !frame.paused) {
      startShake(wind.blowsLeft, wind.gustFrom, wind.gustDuration);
    }

    updateLayout(frame.progress);
    // The counter cycles 1..49 then 0, so the time option is checked once every 50 draws.
    if ((frameCounter = ++frameCounter % COLLECTION_PERIOD) == 0) {
      updateTimeState(deltaTime);
    }

    SpeedOption env = configurator.environmentState;
    if (env != lastEnvironment) {
      lastEnvironment = env;
      applyEffectSettings();
    }

    updateLayers(deltaTime);

    // Far set first, then near, then trail effects on top.
    farLayer.draw(batch, deltaTime);
    nearLayer.draw(batch, deltaTime);
    if (trailEnabled) {
      for (EffectSet e : activeEffects) {
        if (!e.isComplete()) {
          e.draw(batch, deltaTime);
        }
      }
    }
  }

  /**
   * Called from the constructor before any layout is set up.
   */
  protected abstract EffectConfigurator createConfigurator(BirdConfig config);

  protected abstract EffectSet createNearLayer(AssetManager assets);

  protected abstract EffectSet createFarLayer(AssetManager assets);

  protected abstract EffectSet createTrailLayer(AssetManager assets);

}
