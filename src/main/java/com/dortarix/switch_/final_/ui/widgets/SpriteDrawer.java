/*
 * Draws a sprite for an owner widget from one of five sources: Textures, TextureRegions,
 * LazyTextures, TextureRegionHandles or a theme Image. Every setter calls clear first, so at most
 * one source is set, and drawFrameAt and frameCount check them in the same order. Width and height
 * come from the first frame unless setSize or scaleSize has fixed them. scale multiplies them at
 * draw time, and offsets are relative to the owner's position. update chooses a frame from hover,
 * blinking and the tick counter before drawing, while drawFrame draws a given index directly.
 */
package com.dortarix.switch_.final_.ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.TextWidget;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.Image;

public class SpriteDrawer<T extends Widget>
{
  public SpriteDrawer(T owner)
  {
    this.owner = owner;
  }

  public final void alignTo(Alignment alignment)
  {
    // Uses the owner's current inner size and the scaled sprite size, so call it after both are
    // set.
    offsetX = alignment.computePositionX(owner.getInnerWidth(), getScaledWidth());
    offsetY = alignment.computePositionY(owner.getInnerHeight(), getScaledHeight());
  }

  public final void clear()
  {
    image = null;
    textures = null;
    regions = null;
    atlasFrames = null;
    frameArray = null;
  }

  /**
   * An index outside the frame count falls back to frame 0. With no source set, drawFrameAt draws
   * nothing.
   */
  public final void drawFrame(int i)
  {
    int frames = frameCount();
    if (!(frames <= i) && frames > 0)
    {
      drawFrameAt(i, owner.getX() + offsetX, owner.getY() + offsetY);
    }
    else
    {
      drawFrameAt(0, owner.getX() + offsetX, owner.getY() + offsetY);
    }
  }

  private void drawFrameAt(int i, int a, int b)
  {
    if (textures != null)
    {
      textures[i].bind();
      applyTint();
      drawTexture(textures[i], a, b, (int) (this.width * this.scale), (int) (this.height * this.scale));
    }
    else if (regions != null)
    {
      regions[i].getTexture().bind();
      applyTint();
      drawRegion(regions[i], a, b, (int) (this.width * this.scale), (int) (this.height * this.scale));
    }
    else if (atlasFrames != null)
    {
      atlasFrames[i].getTexture().bind();
      applyTint();
      drawTexture(this.atlasFrames[i].getTexture(), a, b, (int) (this.width * this.scale), (int) (this.height * this.scale));
    }
    else if (frameArray != null)
    {
      frameArray[i].getTextureRegion().getTexture().bind();
      applyTint();
      drawRegion(frameArray[i].getTextureRegion(), a, b, (int) (this.width * this.scale), (int) (this.height * this.scale));
    }
    else if (image != null)
    {
      image.draw(owner.getAnimationState(), a, b, (int) (this.width * this.scale), (int) (this.height * this.scale));
    }
  }

  private static void drawRegion(TextureRegion region, int x, int y, int width, int height)
  {
    // A region that is not yet Y-flipped is flipped for the draw and flipped back afterwards, so
    // the caller's region ends unchanged. A region already flipped in Y is drawn as is.
    boolean flip = region.isFlipY() == false;
    if (flip)
    {
      region.flip(false, true);
    }
    Globals.screenHost.spriteBatch.draw(region, x, y, width, height);
    if (flip)
    {
      region.flip(false, true);
    }
  }

  private void drawTexture(Texture texture, int x, int y, int width, int height)
  {
    float angle = 0;
    if (rotating)
    {
      // one degree per 1.2 ticks
      angle = (long) (TimingCounters.tickStampA / 1.2) % 360;
    }
    // The origin is half the width and height, so any rotation turns the sprite about its center.
    // The texture is drawn flipped in Y.
    Globals.screenHost.spriteBatch.draw(texture, x, y, width / 2, height / 2, width, height, 1, 1, angle, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
  }

  private void applyTint()
  {
    // A null tint draws in plain white. The colour stays set on the shared sprite batch, which is
    // why each draw path sets it again first.
    Color color = this.tint != null ? this.tint : Color.WHITE;
    Globals.screenHost.spriteBatch.setColor(color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
  }

  private int frameCount()
  {
    return (this.textures != null ? this.textures.length : this.regions != null ? this.regions.length : this.atlasFrames != null ? this.atlasFrames.length : this.frameArray != null ? this.frameArray.length : this.image != null ? 1 : 0);
  }

  public final boolean isEmpty()
  {
    return !(this.frameCount() > 0);
  }

  public final int getScaledHeight()
  {
    return (int) (this.height * this.scale);
  }

  public final int getScaledWidth()
  {
    return (int) (this.width * this.scale);
  }

  public final void setFastFrames()
  {
    this.frameDuration = 100;
  }

  /**
   * The frames must be set first because the length must equal frameCount, otherwise this throws.
   * For example, {100,300} gives a totalDuration of 400.
   */
  public final void setFrameDurations(int[] lengths)
  {
    if (lengths.length != this.frameCount())
    {
      throw new RuntimeException();
    }
    frameDurations = lengths;
    totalDuration = 0;
    for (int a = 0; a < frameDurations.length; ++a)
    {
      totalDuration += frameDurations[a];
    }
  }

  public final void setHovered()
  {
    this.hoverAnimated = true;
  }

  public final void setSize(int width, int height)
  {
    // Fixing the size stops later frame setters from replacing width and height with the first
    // frame's dimensions.
    this.sizeFixed = true;
    this.width = width;
    this.height = height;
  }

  public final T scaleSize(float factor)
  {
    sizeFixed = true;
    width = (int) (width * factor);
    height = (int) (height * factor);
    return owner;
  }

  public final void setTint(Color tinta)
  {
    if (tinta == null)
    {
      this.tint = tinta;
      return;
    }
    this.tint = Color.WHITE.multiply(tinta);
  }

  public final T setOffset(final int x, final int y)
  {
    offsetX = x;
    offsetY = y;
    return owner;
  }

  public final T setRegions(final TextureRegion... frames)
  {
    clear();
    if (frames == null || frames.length == 0 || frames[0] == null)
    {
      return owner;
    }
    regions = frames;

    if (!sizeFixed)
    {
      width = regions[0].getRegionWidth();
      height = regions[0].getRegionHeight();
    }
    return owner;
  }

  public final T setFrames(final TextureRegionHandle... frames)
  {
    clear();
    if (frames == null || frames.length == 0 || frames[0] == null)
    {
      return owner;
    }
    frameArray = frames;

    if (!sizeFixed)
    {
      width = frameArray[0].getTextureRegion().getRegionWidth();
      height = frameArray[0].getTextureRegion().getRegionHeight();
    }
    return owner;
  }

  public final T setAtlasFrames(final LazyTexture... frames)
  {
    clear();
    if (frames == null || frames.length == 0 || frames[0] == null)
    {
      return owner;
    }
    atlasFrames = frames;

    if (!sizeFixed)
    {
      width = atlasFrames[0].getTexture().getWidth();
      height = atlasFrames[0].getTexture().getHeight();
    }
    return owner;
  }

  /** Draws a theme image instead of texture frames. */
  public final T setImage(final Image newImage)
  {
    clear();
    image = newImage;
    if (!sizeFixed && newImage != null)
    {
      width = newImage.getWidth();
      height = newImage.getHeight();
    }
    return owner;
  }

  public final void setScale(float scale)
  {
    this.scale = scale;
  }

  public final T setTextures(final Texture... newtextures)
  {
    clear();
    if (newtextures[0] == null)
    {
      return owner;
    }
    textures = newtextures;

    if (!sizeFixed)
    {
      width = textures[0].getWidth();
      height = textures[0].getHeight();
    }
    return owner;
  }

  /**
   * A disabled drawer draws nothing. A non-hovered drawer without hoverAnimated always shows frame
   * 0.
   */
  public final void update()
  {
    if (!enabled)
    {
      return;
    }
    // while blinking, draw only during odd half-seconds
    if (!blinking || (TimingCounters.tickStampA / 500) % 2 != 0)
    {
      int count = frameCount();
      if (count > 0)
      {
        int frame = 0;
        if (owner.getAnimationState().getAnimationState(TextWidget.STATE_HOVER) || this.hoverAnimated)
        {
          if (count > 1)
          {
            if (frameDurations != null)
            {
              // This maps the tick into the duration cycle and picks the first frame whose running
              // sum exceeds it. With {100,300}, tick 1250 gives 50 and frame 0, while tick 1350
              // gives 150 and frame 1.
              int target = (int)(TimingCounters.tickStampA % totalDuration), offset = 0;
              for (int a = 0; a < frameDurations.length; ++a)
              {
                offset += frameDurations[a];
                if (target < offset)
                {
                  frame = a;
                  break;
                }
              }
            }
            else
            {
              // With equal durations, for example frameDuration 250 and 3 frames, tick 1000 gives
              // 4 % 3, which is frame 1.
              frame = (int)(TimingCounters.tickStampA / frameDuration % count);
            }
          }
        }

        drawFrame(frame);
      }
    }
  }

  public final void drawCentered(int x, int y)
  {
    if (frameCount() > 0)
    {
      // Always draws frame 0 centered on (x, y), ignoring offsetX and offsetY.
      drawFrameAt(0, x - (int)(this.width * this.scale) / 2, y - (int)(this.height * this.scale) / 2);
    }
  }

  public T owner;

  public int offsetX = 0;
  public int offsetY = 0;
  public int width = 0;
  public int height = 0;

  private boolean sizeFixed = false;

  private Texture[] textures;
  private TextureRegion[] regions;
  private LazyTexture[] atlasFrames;
  private TextureRegionHandle[] frameArray;
  private Image image;

  public Color tint;
  public float scale = 1;

  public boolean hoverAnimated = false;

  /**
   * This is the per-frame duration in tick units used when no per-frame durations are set.
   * setFastFrames lowers it to 100.
   */
  public int frameDuration = 250;

  private int[] frameDurations = null;
  private int totalDuration = 0;

  public boolean blinking = false;
  public boolean rotating = false;
  public boolean enabled = true;
}
