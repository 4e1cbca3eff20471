/*
 * Holds the option values an effect layer reads each frame, filled by the subclass's configure
 * from the bird config. The constructor loads them once, and AbstractEffectLayer calls reload at
 * the start of every draw, so configure runs repeatedly, the first time before subclass fields are
 * initialized.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.PositionOption;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SpeedOption;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.TimeOption;

public abstract class EffectConfigurator {
  public PositionOption layerSettings;
  public TimeOption timeState;
  public SpeedOption environmentState;
  public boolean enabled;
  public boolean touchable;
  public boolean shakeEnabled;
  public boolean offsetEnabled;
  final AbstractEffectLayer owner;
  private final BirdConfig config;

  public EffectConfigurator(AbstractEffectLayer layer, BirdConfig birdConfig) {
    owner = layer;
    config = birdConfig;
    reload();
  }

  public void reload() {
    configure(config);
  }

  protected abstract void configure(BirdConfig config);
}
