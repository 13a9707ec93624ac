/*
 * Draws one image through a libGDX SpriteBatch, with per-sprite tint, alpha, stretch, rotation,
 * flips and an optional shader that can sample a mask sprite's texture on unit 1. The image comes
 * from a lazily loaded texture, a region handle, a plain TextureRegion or an array of region
 * frames picked by a global tick counter. Constructors fix width and height from the source and
 * centre the origin. Palette, alpha and palette-index setters rebuild a cached packed tint, so
 * drawAt only compares and applies it. drawAt picks the frame, sets the shader and colour, draws,
 * restores the batch colour and shader, may draw a companion sprite, then uploads the tint as
 * u_color.
 */
package com.dortarix.switch_.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.game.color.Color2;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.util.TimingCounters;

/**
 * Cloneable lets copy() use Object.clone, which gives a shallow copy: arrays, sources and the tint
 * Color object are shared with the original.
 */
public class Sprite2 implements Cloneable
{
	/**
	 * Added to the x/y passed to every draw call; only the frame-array constructor sets them, so
	 * they stay 0 for other sprites.
	 */
	private int frameOffsetX;
	private int frameOffsetY;

	/**
	 * A negative width is taken as not yet known, so getTextureRegion is called first and is
	 * relied on to fill in width and height before they are copied.
	 */
	public Sprite2(TextureRegionHandle regionSource)
	{
		this.textureSource = null;
		this.regionSource = regionSource;
		if (regionSource.width < 0) {
			regionSource.getTextureRegion();
		}

		this.width = regionSource.width;
		this.height = regionSource.height;
		// Integer division: a 33-pixel-wide region gets originX 16.
		this.setOrigin((float)(this.width / 2), (float)(this.height / 2));
	}

	/**
	 * Same lazy-size rule as the region constructor, using getTexture on the lazy texture.
	 */
	public Sprite2(LazyTexture textureSource)
	{
		this.regionSource = null;
		this.textureSource = textureSource;
		if (textureSource.width < 0) {
			textureSource.getTexture();
		}

		this.width = textureSource.width;
		this.height = textureSource.height;
		this.setOrigin((float)(this.width / 2), (float)(this.height / 2));
	}

	/**
	 * regions must hold at least one frame, since frame 0 sets the size and offsets; durations is
	 * either null (each frame then lasts 50 ticks) or one entry per frame.
	 */
	public Sprite2(TextureRegionHandle[] regions, float scale, int[] durations)
	{
		this.textureSource = null;
		this.regionSource = null;
		this.textureFrames = null;
		this.regionFrames = null;
		this.regionFrames = regions;
		this.baseScaleX = scale;
		this.baseScaleY = scale;
		// With scale 0.5: X shift is 0.5*0.5*32 = 8 and Y shift is 0.5*0.5*64 = 16.
		double scaleShiftX = (double)(1.0F - this.baseScaleX) * 0.5D * 32.0D;
		double scaleShiftY = (double)(1.0F - this.baseScaleY) * 0.5D * 64.0D;
		if (regions[0].width < 0) {
			regions[0].getTextureRegion();
		}

		// Centre the frame horizontally in a 32x64 cell, bottom-aligned, compensating for the scale
		this.frameOffsetX = (int)(scaleShiftX + (regions[0].width * -1 / 2 + 32));
		// For a 20x40 frame at scale 1: X = 0 + (-10 + 32) = 22 and Y = 64 - 40 + 0 = 24. For
		// width 21, -21 / 2 truncates to -10.
		this.frameOffsetY = (int)(64.0D + (double)(-1 * regions[0].height) + scaleShiftY);
		this.width = regions[0].width;
		this.height = regions[0].height;
		this.setOrigin((float)(this.width / 2), (float)(this.height / 2));
		if (durations != null) {
			if (durations.length != regions.length) {
				throw new RuntimeException();
			}

			this.frameDurations = durations;
			this.totalDuration = 0;
			// The sum is used as a modulus in currentFrameIndex, so the durations must add up to
			// more than zero.
			for(int index = 0; index < durations.length; ++index) {
				this.totalDuration += durations[index];
			}
		}
	}

	/**
	 * Leaves every source null, so width and height stay 0; EMPTY is built with this.
	 */
	protected Sprite2() {
		this.textureSource = null;
		this.regionSource = null;
		this.textureFrames = null;
		this.regionFrames = null;
	}

	/**
	 * Uses an already loaded region directly, with no lazy-size step.
	 */
	public Sprite2(TextureRegion region) {
		this.textureSource = null;
		this.regionSource = null;
		this.textureFrames = null;
		this.regionFrames = null;

		this.region = region;
		this.width = this.region.getRegionWidth();
		this.height = this.region.getRegionHeight();
		this.setOrigin((float)(this.width / 2), (float)(this.height / 2));
	}

	/**
	 * Without a palette, alpha 255 reuses the WHITE_BITS value itself, so drawAt's comparison
	 * skips colour changes; e.g. alpha 128 instead gives white at 128/255, about 0.502. With a
	 * palette, the colour from lerpToWhite(variant) is multiplied by alpha/255.
	 */
	private void updateTint() {
		if(this.palette == null) {
			if(this.alpha != 255) {
				this.tintBits = (new Color(1.0F, 1.0F, 1.0F, (float)this.alpha / 255.0F)).toFloatBits();
			} else {
				this.tintBits = WHITE_BITS;
			}
		} else {
			Color2 color = this.palette.lerpToWhite(this.variant);
			this.tintBits = (new Color((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F, 2.0F)).mul(1.0F, 1.0F, 1.0F, (float)this.alpha / 255.0F).toFloatBits();
		}

	}

	/**
	 * With durations {100, 50, 50} (total 200) and tick 1130: time = 130, cumulative 100 fails and
	 * 150 passes, so frame 1. Without durations, three frames at tick 1130 give 1130 / 50 = 22, 22
	 * % 3 = 1.
	 */
	private int currentFrameIndex() {
		if(this.frameDurations != null) {
			int time = (int)(TimingCounters.tickStampA % (long)this.totalDuration);
			int elapsed = 0;

			for(int index = 0; index < this.frameDurations.length; ++index) {
				elapsed += this.frameDurations[index];
				if(time < elapsed) {
					return index;
				}
			}
		}

		if(this.textureFrames != null) {
			return (int)(TimingCounters.tickStampA / 50L % (long)this.textureFrames.length);
		} else {
			return this.regionFrames != null ? (int)(TimingCounters.tickStampA / 50L % (long)this.regionFrames.length) : 0;
		}
	}

	public final void setPalette(Color2 palette) {
		this.palette = palette;
		this.updateTint();
	}

	public final void setAlpha(int alpha)
	{
		this.alpha = alpha;
		this.updateTint();
	}

	/**
	 * Clamps to 0..1 and changes only the u_color tint, not the packed tint; does nothing when the
	 * tint is null.
	 */
	public void setTintAlpha(float alpha)
	{
		if(alpha < 0.0F) {
			alpha = 0.0F;
		} else if(alpha > 1.0F) {
			alpha = 1.0F;
		}

		if(this.tint != null) {
			this.tint.a = alpha;
		}

	}

	/**
	 * A cleared tint reads as 0.
	 */
	public final float getTintAlpha() {
		return this.tint != null?this.tint.a:0.0F;
	}

	public final void setPaletteIndex(int variant)
	{
		this.variant = variant;
		this.updateTint();
	}

	/**
	 * Any value other than 1 sends drawAt down the full transform path, where it multiplies the
	 * scale.
	 */
	public final void setStretch(float stretchX, float stretchY) {
		this.stretchX = stretchX;
		this.stretchY = stretchY;
	}

	/**
	 * Reuses the position stored by the last drawAt or setOffset.
	 */
	public void draw(SpriteBatch batch) {
		this.drawAt(batch, this.offsetX, this.offsetY);
	}

	/**
	 * The origin is not recentred. The plain-texture fast path sizes from getWidth2/getHeight2,
	 * not from these fields.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * null clears the tint, so u_color is then uploaded as 0.
	 */
	public void setTint(Color2 color)
	{
		if(color == null) {
			this.tint = null;
		} else {
			this.tint = new Color((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F, 255.0F);
		}
	}

	public final void setOrigin(float originX, float originY)
	{
		this.originX = originX;
		this.originY = originY;
	}

	/**
	 * The catch cannot run, because the class implements Cloneable, so a copy is always returned.
	 */
	public final Sprite2 copy() {
		Sprite2 result = null;

		try {
			result = (Sprite2)super.clone();
		} catch (CloneNotSupportedException e) {
			;
		}

		return result;
	}

	/**
	 * Stores x and y as the new offset before drawing, so a later draw() repeats this position.
	 */
	public void drawAt(SpriteBatch batch, int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		ShaderProgram program;
		// The mask's current texture is bound to unit 1, and unit 0 is made active again so the
		// batch binds the main texture there. mode is divided by 1000 for v_value.
		if(this.shader != null && this.shader.shader != null) {
			program = this.shader.shader;
			if(this.mask != null) {
				Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
				Sprite2 maskSprite = this.mask;
				Texture maskTexture = maskSprite.texture;
				if(maskSprite.textureFrames != null && maskSprite.textureFrames.length > 0) {
					maskTexture = maskSprite.textureFrames[maskSprite.currentFrameIndex()].getTexture();
				} else if(maskSprite.textureSource != null) {
					maskTexture = maskSprite.textureSource.getTexture();
				}

				maskTexture.bind(1);
				Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
			}

			batch.setShader(program);
			program.setUniformf("v_value", (float)this.shader.mode / 1000.0F);
			program.setUniformf("v_alpha", this.shader.intensity);
		}

		// The packed colour is set only when it differs from white and is restored to white below,
		// so later sprites in the batch are not tinted.
		if(this.tintBits != WHITE_BITS) {
			batch.setPackedColor(this.tintBits);
		}

		// A resolved texture wins; the region path is used only when no texture is found.
		Texture drawTexture = this.texture;
		if(this.textureFrames != null && this.textureFrames.length > 0) {
			drawTexture = this.textureFrames[this.currentFrameIndex()].getTexture();
		} else if(this.textureSource != null) {
			drawTexture = this.textureSource.getTexture();
		}

		if(drawTexture != null && batch != null) {
			if(this.rotation == 0.0F && this.stretchX == 1.0F && this.stretchY == 1.0F && this.baseScaleX == 1.0F && this.baseScaleY == 0.0F && !this.flipX && !this.flipY) {
				batch.draw(drawTexture, (float)(this.frameOffsetX + x), (float)(this.frameOffsetY + y), this.getWidth2(), this.getHeight2());
			} else {
				// Final scale is stretch * base scale * integer scale. The source rectangle is the
				// texture size times the integer scale.
				batch.draw(drawTexture, (float)(this.frameOffsetX + x), (float)(this.frameOffsetY + y), this.originX, this.originY, (float)this.width, (float)this.height, this.stretchX * this.baseScaleX * (float)this.scaleX, this.stretchY * this.baseScaleY * (float)this.scaleY, this.rotation, 0, 0, this.scaleX * drawTexture.getWidth(), this.scaleY * drawTexture.getHeight(), this.flipX, this.flipY);
			}
		} else {
			// Region frames take priority over the single region handle, which takes priority over
			// the plain region.
			TextureRegion drawRegion = this.region;
			if(this.regionFrames != null && this.regionFrames.length > 0) {
				drawRegion = this.regionFrames[this.currentFrameIndex()].getTextureRegion();
			} else if(this.regionSource != null) {
				drawRegion = this.regionSource.getTextureRegion();
			}

			if(drawRegion != null) {
				if(this.rotation == 0.0F && this.stretchX == 1.0F && this.stretchY == 1.0F && this.baseScaleX == 1.0F && this.baseScaleY == 0.0F && !this.flipX && !this.flipY) {
					batch.draw(drawRegion, (float)(this.frameOffsetX + x), (float)(this.frameOffsetY + y), (float)this.width, (float)this.height);
				} else {
					batch.draw(drawRegion.getTexture(), (float)(this.frameOffsetX + x), (float)(this.frameOffsetY + y), this.originX, this.originY, (float)this.width, (float)this.height, this.stretchX * this.baseScaleX, this.stretchY * this.baseScaleY, this.rotation, drawRegion.getRegionX(), drawRegion.getRegionY(), drawRegion.getRegionWidth(), drawRegion.getRegionHeight(), this.flipX, this.flipY);
				}
			}
		}

		if(this.tintBits != WHITE_BITS) {
			batch.setPackedColor(WHITE_BITS);
		}

		// The batch's default shader is restored only when shader settings are present.
		if(this.shader != null) {
			batch.setShader((ShaderProgram)null);
		}

		// Drawn only for 64-wide sprites whose companion is on the battle's own side and is
		// highlighted. Its stored offset is then set to this sprite's position, so with the sprite
		// at (100, 50) the companion next draws at (132, 42).
		if(this.companion != null) {
			if(Globals.battleState != null && this.companion.highlightState && this.companion.side == Globals.battleState.getOwnSide()) {
				Sprite2 companionSprite = this.companion.battleLayout;
				if(companionSprite != null && this.width == 64) {
					companionSprite.drawAt(batch, companionSprite.offsetX + 32, companionSprite.offsetY - 8);
					companionSprite.setOffset(x, y);
				}
			}
		}

		// Runs after the shader reset, so u_color goes to whichever shader the batch now reports.
		if(this.tint != null) {
			batch.getShader().setUniformf("u_color", this.tint);
		} else {
			batch.getShader().setUniformf("u_color", 0.0F);
		}

	}

	/**
	 * Delegates to copy, so clone shares copy's shallow semantics.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * Sets only what getWidth2/getHeight2 report, which the plain-texture fast path uses as its
	 * draw size.
	 */
	public final void useStandardSize() {
		this.overrideWidth = 64;
		this.overrideHeight = 64;
	}

	/**
	 * Checked in order: override, texture, lazy texture (which may load it), region, region
	 * handle, first texture frame, first region frame. If none is set, the result is 0.
	 */
	public final int getWidth2() {
		int result = 0;
		if(this.overrideWidth != -1) {
			result = this.overrideWidth;
		} else if(this.texture != null) {
			result = this.texture.getWidth();
		} else if(this.textureSource != null) {
			result = this.textureSource.getTexture().getWidth();
		} else if(this.region != null) {
			result = this.region.getRegionWidth();
		} else if(this.regionSource != null) {
			result = this.regionSource.width;
		} else if(this.textureFrames != null && this.textureFrames.length > 0) {
			result = this.textureFrames[0].width;
		} else if(this.regionFrames != null && this.regionFrames.length > 0) {
			result = this.regionFrames[0].width;
		}

		return result;
	}

	public final int getHeight2() {
		int result = 0;
		if(this.overrideHeight != -1) {
			result = this.overrideHeight;
		} else if(this.texture != null) {
			result = this.texture.getHeight();
		} else if(this.textureSource != null) {
			result = this.textureSource.getTexture().getHeight();
		} else if(this.region != null) {
			result = this.region.getRegionHeight();
		} else if(this.regionSource != null) {
			result = this.regionSource.height;
		} else if(this.textureFrames != null && this.textureFrames.length > 0) {
			result = this.textureFrames[0].height;
		} else if(this.regionFrames != null && this.regionFrames.length > 0) {
			result = this.regionFrames[0].height;
		}

		return result;
	}

	/**
	 * Draws nothing and has zero size. Copies keep the anonymous runtime class, so they also draw
	 * nothing.
	 */
	public static final Sprite2 EMPTY = new Sprite2() {
		@Override
		public final void drawAt(SpriteBatch batch, int x, int y) {
		}

		@Override
		public final Object clone() {
			return super.copy();
		}
	};
	private static final float WHITE_BITS = Color.WHITE.toFloatBits();
	private Texture texture;
	private TextureRegion region;
	private LazyTexture textureSource;
	private TextureRegionHandle regionSource;
	private LazyTexture[] textureFrames;
	private TextureRegionHandle[] regionFrames;
	private int width;
	private int height;
	/**
	 * -1 means no override.
	 */
	private int overrideWidth = -1;
	private int overrideHeight = -1;
	public int offsetX;
	public int offsetY;
	private int variant;
	private Color2 palette;
	public int alpha = 255;
	/**
	 * Starts as transparent black rather than null, so u_color receives this colour until
	 * setTint(null).
	 */
	public Color tint = new Color(0.0F, 0.0F, 0.0F, 0.0F);
	private float tintBits = WHITE_BITS;
	public float rotation;
	/**
	 * Whole-number scale, used only on the texture transform path.
	 */
	public int scaleX;
	public int scaleY;
	public boolean flipX;
	public boolean flipY;
	public float stretchX;
	public float stretchY;
	/**
	 * Reset to 1 by the initializer and overwritten by the frame-array constructor.
	 */
	public float baseScaleX;
	public float baseScaleY;
	private PartyPokemon companion;
	public float originX;
	public float originY;
	/**
	 * Ticks per frame, matched index for index with the frame array; totalDuration is their sum.
	 */
	private int[] frameDurations;
	private int totalDuration;
	/**
	 * Used only when its program is non-null; mask supplies the texture bound to unit 1.
	 */
	private ShaderSettings shader;
	private Sprite2 mask;

	{
        // Instance initializers run before each constructor body, so constructors can overwrite
        // these defaults, as the frame-array constructor does for the base scale.
        this.scaleX = 1;
        this.scaleY = 1;
        this.flipX = false;
        this.flipY = false;
        this.stretchX = 1.0F;
        this.stretchY = 1.0F;
        this.baseScaleX = 1.0F;
        this.baseScaleY = 1.0F;
        this.frameDurations = null;
        this.totalDuration = 0;
        this.companion = null;
        this.texture = null;
        this.region = null;
        this.textureSource = null;
        this.regionSource = null;
        this.textureFrames = null;
        this.regionFrames = null;
    }
}
