/*
 * Places two firefly swarms on each tree canopy: one drawn by draw and one by drawBack. Touches go
 * to both swarms so they can scatter. Theme and style changes in the bird config are compared by
 * reference on each visible draw and pushed to every swarm, and draw also sets the shared sway
 * offset from frame progress. drawBack draws only when that frame's draw passed its visibility
 * checks, so it must be called after draw.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.jalsavel.skyatdawnlw.common.engine.FrameContext;
import com.jalsavel.skyatdawnlw.common.engine.SceneInfo;
import com.jalsavel.skyatdawnlw.common.scene.config.BirdConfig;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyStyle;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyTheme;

import java.util.concurrent.ExecutorService;

public class FireflyLayer {
  private static final float PADDING = 0.2F;
  final AtlasRegion fireflyRegion;
  float swayOffset;
  final ExecutorService executor;

  private final BirdConfig config;
  final SceneInfo display;
  private final LayoutSlot viewport;
  private final FireflySwarm[] leftFireflies;
  private final FireflySwarm[] rightFireflies;

  private FireflyStyle lastSkin = null;
  FireflyTheme lastTheme = null;
  private boolean active;

  public FireflyLayer(BirdConfig config, LayoutSlot viewport, TreeManager treeManager,
      SceneInfo display, TextureAtlas atlas) {
    this.config = config;
    this.display = display;
    this.viewport = viewport;

    executor = config.workers.executor;
    fireflyRegion = atlas.findRegion("firefly");

    TreeSway[] trees = treeManager.getTrees();

    // Scaled from the scrollable margin, e.g. worldWidth 2000 and visibleWidth 1000 give 200;
    // draw-side swarms get -200 and drawBack swarms +200.
    final float scarePadding = PADDING * (viewport.worldWidth - display.visibleWidth);

    leftFireflies = new FireflySwarm[trees.length];
    rightFireflies = new FireflySwarm[trees.length];

    for (int i = 0, lm = trees.length; i < lm; ++i) {
      TreeSway sway = trees[i];
      TreeType tree = sway.getTreeConfig();
      float w = sway.getRootX();
      float h = sway.getRootY();
      float mt = display.scaled(tree.spreadX);
      float ct = display.scaled(tree.spreadY);
      float cw = display.scaled(tree.trunkHeight);
      float ch = display.scaled(tree.trunkOffset);
      // The box starts scaled trunkHeight left of the root and scaled spreadY above it. It is
      // trunkHeight+trunkOffset wide and |spreadX-spreadY| tall; abs keeps the height
      // non-negative.
      float z = mt - ct;
      Rectangle canopy = new Rectangle(w - cw, h + ct, cw + ch, Math.abs(z));
      leftFireflies[i] = new FireflySwarm(this, canopy, -scarePadding);
      rightFireflies[i] = new FireflySwarm(this, canopy, scarePadding);
    }

    // Applied once here so swarms are set up before the first draw; caching the values stops draw
    // from reapplying them at once.
    FireflyTheme theme = config.fireflyTheme;
    applyTheme(theme);
    lastTheme = theme;
    FireflyStyle skin = config.fireflyStyle;
    applyStyle(skin);
    lastSkin = skin;
  }

  public void draw(Batch batch, FrameContext frame, float deltaTime) {
    // Cleared every frame so drawBack skips frames where any check below hides the fireflies.
    active = false;
    BirdConfig birdConfig = config;

    if (!birdConfig.firefliesEnabled ||
        frame.paused ||
        frame.state.transitioning ||
        birdConfig.hideFireflies ||
        frame.state.phase == null ||
        !frame.state.phase.hasFireflies) {
      return;
    }

    active = true;
    if (lastTheme != birdConfig.fireflyTheme) {
      FireflyTheme theme = birdConfig.fireflyTheme;
      applyTheme(theme);
      lastTheme = theme;
    }
    if (lastSkin != birdConfig.fireflyStyle) {
      FireflyStyle skin = birdConfig.fireflyStyle;
      applyStyle(skin);
      lastSkin = skin;
    }
    // Centred on progress 0.5, e.g. progress 1 with strength 40 gives 20.
    swayOffset = (frame.progress - 0.5f) * birdConfig.parallax.strength;

    final float offsetX = -viewport.scrollX;

    for (FireflySwarm group : leftFireflies) {
      group.update(deltaTime);
      group.draw(batch, frame, deltaTime, offsetX);
    }
  }

  public void drawBack(Batch batch, FrameContext frameConfig, float deltaTime) {
    if (!active) {
      return;
    }
    final float offsetX = -viewport.scrollX;
    for (FireflySwarm group : rightFireflies) {
      group.update(deltaTime);
      group.draw(batch, frameConfig, deltaTime, offsetX);
    }
  }

  public void updatePositions(float screenX, float screenY, int pointer, int button) {
    // Scaring happens only while fireflies are shown, unless alwaysScareFireflies is set.
    if (!active && !config.alwaysScareFireflies) {
      return;
    }
    // Screen x becomes world x by adding the scroll, and y is flipped to bottom-up.
    final float worldX = screenX + viewport.scrollX;
    screenY = display.height - screenY;

    for (FireflySwarm group : leftFireflies) {
      group.scare(worldX, screenY);
    }
    for (FireflySwarm group : rightFireflies) {
      group.scare(worldX, screenY);
    }
  }

  public void applyStyle(FireflyStyle style) {
    int count = style.count;
    for (FireflySwarm group : leftFireflies) {
      // PADDING doubles as a 20% share here, e.g. count 50 gives 10 fireflies per draw-side swarm
      // and 15 per drawBack swarm.
      group.setCount((int) (count * PADDING));
    }
    for (FireflySwarm group : rightFireflies) {
      group.setCount((int) (count * 0.3f));
    }
  }

  public void applyTheme(FireflyTheme theme) {
    for (FireflySwarm group : leftFireflies) {
      group.applyScale(theme);
    }
    for (FireflySwarm group : rightFireflies) {
      group.applyScale(theme);
    }
  }

  public void release() {
  }
}
