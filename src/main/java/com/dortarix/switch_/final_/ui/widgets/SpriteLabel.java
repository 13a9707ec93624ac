/*
 * A Label that draws a SpriteDrawer on top of itself in paintOverlay. When both stored dimensions
 * are non-negative, it pins its min, max and current size to them and ignores theme sizes. When
 * either dimension is negative, as with the default -1, sizing falls back to the normal Label
 * behaviour.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ThemeInfo;

public class SpriteLabel extends Label
{
  public SpriteLabel()
  {
    this("", -1, -1);
  }

  public SpriteLabel(int width, int height)
  {
    this("", width, height);
  }

  public SpriteLabel(String s, int width, int height)
  {
    super(s);
    setTheme("spritelabel");
    setFixedDimensions(width, height);
  }

  public final SpriteDrawer<SpriteLabel> getSprite()
  {
    return sprite;
  }

  /**
   * The values are stored so that layout and the size getters keep reapplying them. A negative
   * width or height turns pinning off.
   */
  public final void setFixedDimensions(int width, int height)
  {
    this.width = width;
    this.height = height;

    if (height >= 0 && width >= 0)
    {
      setMinSize(width, height);
      setMaxSize(width, height);
      setSize(width, height);
    }
  }

  @Override
  protected void applyThemeMaxSize(ThemeInfo theme)
  {
    // While pinned, the theme's max size, and its min size below, are ignored. The theme overlay
    // is never applied.
    if (height >= 0 && width >= 0)
    {
    }
    else
    {
      super.applyThemeMaxSize(theme);
    }
  }

  @Override
  protected void applyThemeMinSize(ThemeInfo theme)
  {
    if (height >= 0 && width >= 0)
    {
    }
    else
    {
      super.applyThemeMinSize(theme);
    }
  }

  @Override
  protected void applyThemeOverlay(ThemeInfo theme)
  {
  }

  @Override
  public int getMinHeight()
  {
    if (height >= 0 && width >= 0)
    {
      return height;
    }
    else
    {
      return super.getMinHeight();
    }
  }

  @Override
  public int getMinWidth()
  {
    if (height >= 0 && width >= 0)
    {
      return width;
    }
    else
    {
      return super.getMinWidth();
    }
  }

  @Override
  protected void layout()
  {
    // Pinned sizes are reapplied on every layout pass, which overrides any size the parent set.
    if (height >= 0 && width >= 0)
    {
      setMinSize(width, height);
      setMaxSize(width, height);
      setSize(width, height);
    }
    else
    {
      super.layout();
    }
  }

  @Override
  protected void paintOverlay(GUI gui)
  {
    // The sprite is updated on every paint, so hover animation and blinking follow the tick
    // counter continuously.
    sprite.update();
  }

  private int width = -1;

  private int height = -1;

  public SpriteDrawer<SpriteLabel> sprite = new SpriteDrawer<SpriteLabel>(this);
}
