/*
 * A HUD button that shows an item's sprite, optionally with its name as a label, and uses the name
 * plus the formatted value as tooltip text. The constructor picks one of three layouts from
 * GameSettings.smallHud and touch input. With small HUD and no touch it is an icon 24 wide.
 * Without touch and without small HUD, setFont derives the width from the label text. With touch
 * it is a fixed 480x64 row with a 48 px left-aligned sprite. paintOverlay and doAnimate both act
 * on the same SpriteDrawer, and keyboard focus shows or hides the tooltip through GameScreen.
 */
package com.dortarix.switch_.final_.ui.widgets;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.renderer.Font;

public final class HudItemButton extends Button
{
  public HudItemButton(String name, short spriteIndex, int value)
  {
    // In small-HUD mode without touch the label text is empty, so only the icon is drawn.
    super(GameSettings.smallHud && Globals.isTouchInput() == false ? "" : name);

    if (value > 0)
    {
      setTooltipContent(name + " (" + com.dortarix.ax.util.BufferUtils2.formatNumber(value) + ")");
    }
    else
    {
      setTooltipContent(name);
    }
    setTooltipDelay(150);

    // Two frame sets are loaded, and paintOverlay chooses index 1 while hovered or focused and
    // index 0 otherwise.
    sprite.setAtlasFrames(PixmapCache.getInstance().getFramesFor(spriteIndex, true), PixmapCache.getInstance().getFramesFor(spriteIndex, false));
    sprite.setSize(24, 24);

    if (GameSettings.smallHud && Globals.isTouchInput() == false)
    {
      minWidth = 24;
      sprite.setOffset(0, 0);
    }
    else
    {
      sprite.setOffset(4, 3);
    }

    // The touch layout overrides the sprite size set above, and alignTo runs after setSize because
    // it aligns by the current scaled size.
    if (Globals.isTouchInput())
    {
      setFixedSize(480, 64);
      sprite.setSize(48, 48);
      sprite.alignTo(Alignment.LEFT);
    }

    setTheme("hud-item-button");
  }

  @Override
  protected final void afterAddToGUI(GUI gui)
  {
    super.afterAddToGUI(gui);
  }

  /**
   * These empty overrides stop the theme from replacing the sizes that this class sets itself.
   */
  @Override
  protected final void applyThemeMaxSize(ThemeInfo theme)
  {}

  @Override
  protected final void applyThemeMinSize(ThemeInfo theme)
  {}

  @Override
  protected final void applyThemeOverlay(ThemeInfo theme)
  {}

  public final void doAnimate()
  {
    if (sprite.enabled)
    {
      // The targets are read when the timeline is built, so the sprite returns to its current
      // offset and size. It starts 25 px to the left, so an offset of (4,3) starts at (-21,3). The
      // offset eases back over 0.25 s while the size bounces back over 0.5 s.
      Timeline.createSequence().push(Tween.set(sprite, 6).target(0, 0)).push(Tween.set(sprite, 3).target(sprite.offsetX - 25, sprite.offsetY)).beginParallel().push(Tween.to(sprite, 3, 0.25f).target(sprite.offsetX, sprite.offsetY).ease(Quad.IN)).push(Tween.to(sprite, 6, 0.5f).target(sprite.width, sprite.height).ease(Bounce.OUT)).end().start(Globals.screenHost.tweenManager);
    }
  }

  @Override
  protected final boolean handleEvent(Event eventInfo)
  {
    // Pressing the A or Up key fires the action as a click would and consumes the event.
    if (eventInfo.isKeyEvent() && eventInfo.isKeyPressedEvent())
    {
      if (GameSettings.keysMatch(eventInfo.getKeyCode(), GameSettings.keyA) || GameSettings.keysMatch(eventInfo.getKeyCode(), GameSettings.keyUp))
      {
        getModel().fireActionCallback();
        return true;
      }
    }
    return super.handleEvent(eventInfo);
  }

  @Override
  protected final void keyboardFocusGained()
  {
    GameScreen.getInstance().showTooltip(this, getTooltipContent(), Alignment.BOTTOM);
  }

  @Override
  protected final void keyboardFocusLost()
  {
    GameScreen.getInstance().hideTooltip();
  }

  @Override
  protected final void layout()
  {
    // Without touch, each layout pass forces the width to minWidth and the height to 32. Touch
    // input keeps the fixed size from the constructor.
    if (Globals.isTouchInput() == false)
    {
      setMinSize(minWidth, height);
      setSize(minWidth, height);
    }
  }

  @Override
  protected final void paintBackground(GUI gui)
  {
    super.paintBackground(gui);
  }

  @Override
  protected final void paintOverlay(GUI gui)
  {
    int frame = getAnimationState().getAnimationState(STATE_HOVER) || getAnimationState().getAnimationState(STATE_KEYBOARD_FOCUS) ? 1 : 0;
    sprite.drawFrame(frame);
  }

  @Override
  public final void setFont(Font font)
  {
    super.setFont(font);
    if (GameSettings.smallHud == false)
    {
      // The width is the text width plus 35, with a minimum of 66. A 40 px label gives 75, and a
      // 20 px label gives 55, which is raised to 66. In small-HUD mode minWidth stays at the 24
      // set in the constructor.
      minWidth = computeTextWidth() + 35;
      if (minWidth < 66)
      {
        minWidth = 66;
      }
    }
  }

  private SpriteDrawer<HudItemButton> sprite = new SpriteDrawer<HudItemButton>(this);

  /**
   * This is the height that layout applies when there is no touch input.
   */
  private int height = 32;
  private int minWidth = 0;
}
