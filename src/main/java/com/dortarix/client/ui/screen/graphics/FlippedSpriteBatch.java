/*
 * Wraps SpriteBatch so that images drawn through it come out vertically flipped relative to the
 * parent's y-up layout, which suits a camera whose y axis points down. Each override does one of
 * three things before handing off to SpriteBatch: it moves the origin by the drawn height and
 * negates that height, it inverts the flipY flag, or it swaps the v texture coordinates. The two
 * shortest overloads route through this class's own width and height overloads, so the flip is
 * applied once.
 */
package com.dortarix.client.ui.screen.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;

/** A class for drawing sprites in a y-down coordinate system. This class forces all sprites to be drawn flipped. */
public final class FlippedSpriteBatch extends SpriteBatch {
	
	public FlippedSpriteBatch() {}
	
	/**
	 * The byte argument only selects this overload and its value is never read; the parent is
	 * sized for 200 sprites instead of its default.
	 */
	public FlippedSpriteBatch(byte ignored) {
		super(200);
	}
	
	/**
	 * Sized for 1000 sprites, with the given shader as the batch's default.
	 */
	public FlippedSpriteBatch(ShaderProgram defaultShader) {
		super(1000, defaultShader);
	}
	
	@Override
	public final void draw(Texture texture, float x, float y) {
		this.draw(texture, x, y, texture.getWidth(), texture.getHeight());
	}

	@Override
	public final void draw(Texture texture, float x, float y, float width, float height) {
		// Starting at y + height with a negative height keeps the same footprint but reverses the
		// rows: y 10 with height 32 still covers y 10 to 42.
		super.draw(texture, x, y + height, width, -height);
	}

	@Override
	public final void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
		// Exchanging v and v2 flips the sampled area vertically, while the quad stays where the
		// caller placed it.
		super.draw(texture, x, y, width, height, u, v2, u2, v);
	}

	@Override
	public final void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX,
			boolean flipY) {
		// flipY is inverted before the parent sees it, so an unflipped request draws flipped. When
		// the caller did ask for flipY, y is also shifted by srcHeight * scaleY, for example 16 *
		// 2 = 32.
		super.draw(texture, x, y + (flipY ? srcHeight * scaleY : 0), originX, originY, width, height,
				scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, !flipY);
	}

	@Override
	public final void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		// The flipY flag is inverted as in the overload above, but the shift on flipY uses the
		// unscaled srcHeight.
		super.draw(texture, x, y + (flipY ? srcHeight : 0), width, height, srcX, srcY, srcWidth, srcHeight, flipX, !flipY);
	}

	@Override
	public final void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// A negative source height makes the parent read the source rows bottom to top, and y +
		// srcHeight keeps the image over its requested span.
		super.draw(texture, x, y + srcHeight, srcX, srcY, srcWidth, srcHeight * -1);
	}

	@Override
	public final void draw(Texture texture, float[] spriteVertices, int offset, int count) {
		// Swaps two texture Coordinates
		// They are in fact inside the spritevertices array
		for (int i = offset; i < offset + count; i += SpriteBatch.V4 + 1) {
			// Each step advances by V4 + 1 floats, which is one sprite's vertex block, so offset
			// has to point at the start of a block. V1 is exchanged with V3 and V2 with V4.
			float tempV = spriteVertices[i + SpriteBatch.V1];
			// The four v values of each sprite from offset onward are exchanged.
			spriteVertices[i + SpriteBatch.V1] = spriteVertices[i + SpriteBatch.V3];
			spriteVertices[i + SpriteBatch.V3] = tempV;
			tempV = spriteVertices[i + SpriteBatch.V2];
			spriteVertices[i + SpriteBatch.V2] = spriteVertices[i + SpriteBatch.V4];
			spriteVertices[i + SpriteBatch.V4] = tempV;
		}
		// The parent copies the vertices into its own buffer during this call, so the caller's
		// array can be restored right after it.
		super.draw(texture, spriteVertices, offset, count);
		// Swaps back the texturecoordinates so that the spritepvertices array is left unscathed
		for (int i = offset; i < offset + count; i += SpriteBatch.V4 + 1) {
			float tempV = spriteVertices[i + SpriteBatch.V1];
			spriteVertices[i + SpriteBatch.V1] = spriteVertices[i + SpriteBatch.V3];
			spriteVertices[i + SpriteBatch.V3] = tempV;
			tempV = spriteVertices[i + SpriteBatch.V2];
			spriteVertices[i + SpriteBatch.V2] = spriteVertices[i + SpriteBatch.V4];
			spriteVertices[i + SpriteBatch.V4] = tempV;
		}
	}

	@Override
	public final void draw(TextureRegion region, float x, float y) {
		// Routes through the width and height overload below, so the flip comes from there.
		this.draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	@Override
	public final void draw(TextureRegion region, float x, float y, float width, float height) {
	    super.draw(region, x, y + height, width, -height);
	}
	
	@Override
	public final void draw (TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
	    // The origin moves up by height * scaleY, for example 16 * 2 = 32, because the parent also
	    // scales the negated height.
	    super.draw(region, x, y + height * scaleY, originX, originY, width, -height, scaleX, scaleY, rotation);
	}
	
	@Override
	public final void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, boolean clockwise) {
		// Uses the same shift and negated height as the overload above, and passes the rotation
		// direction through.
		super.draw(region, x, y + height * scaleY, originX, originY, width, -height, scaleX, scaleY, rotation, clockwise);
	}

	@Override
	public final void draw(TextureRegion region, float x, float y, Affine2 transform) {
		System.out.println("UNSUPPORTED AUTOPOSITION");
		super.draw(region, x, -y, transform);
	}
	
}
