/*
 * Holds one frame's size, format code and raw pixel and palette bytes, and turns them into an
 * RGBA8888 pixmap. The palette is read as little-endian 15-bit colours and expanded to opaque
 * ARGB. toPixmap decodes pixels by format: formats 1 and 6 pack alpha and a palette index into
 * each byte, and format 3 splits bytes with ImageUtil.splitNibbles and makes index 0 transparent.
 * Every ARGB value is rotated into the pixmap's RGBA order before drawing.
 */
package com.dortarix.ax.super_.F.default_.map.image;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.ax.util.ImageUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ImageFrame {
	/**
	 * Position of the frame header in the section buffer, recorded by ImageContainer.parse.
	 */
	int dataOffset;

	int format;
	public int width, height; // powers of 2, at least 8

	byte[] pixelData, paletteData;

	/**
	 * Converts a 15 bit colour to 0xAARRGGBB with full alpha, scaling each
	 * 5 bit channel by 8.
	 */
	private static int toArgb(short color) {
		// For example, 0x001F gives 0xFFF80000, which is red at 248.
		return 0xFF000000 |
				(((color & 0x001F) * 8 & 255) << 16) | // red
				((((color & 0x03E0) >> 5) * 8 & 255) << 8) | // green
				(((color & 0x7C00) >> 10) * 8 & 255); // blue
	}

	private static int[] readPalette(byte[] bytes) {
		ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		// Each colour takes two bytes, so an odd trailing byte is ignored.
		int[] els = new int[bytes.length / 2];
		for (int i = 0; i < bytes.length / 2; i++) {
			els[i] = toArgb(buf.getShort());
		}
		return els;
	}

	public final Pixmap toPixmap() {
		int[] palette = readPalette(paletteData);
		Pixmap pix = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		// Turning blending off makes drawPixel write alpha as given instead of mixing with
		// existing pixels.
		pix.setBlending(Pixmap.Blending.None);
		if (format == 6) {
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					// The low three bits pick a palette entry and the upper bits set the alpha;
					// byte 0xF9 gives index 1 and alpha 248 through the signed shift.
					int index = pixelData[j * width + i] & 0x07;
					int unpremultipliedAlpha = (((pixelData[j * width + i] >> 3) * 8) << 24);
					int color = unpremultipliedAlpha | (palette[index] & 0x00FFFFFF);
					// This rotates ARGB left by 8 into RGBA, so 0xFF112233 becomes 0x112233FF.
					pix.drawPixel(i, j, color >>> 24 | (color << 8));
				}
			}
		}
		else if (format == 1) {
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					// The low five bits index up to 32 colours, and the top three scale to alpha:
					// val 7 gives (3 + 28) * 8 = 248, then 248 | 7 = 255.
					int index = pixelData[j * width + i] & 0x1F;
					int val = (pixelData[j * width + i] & 0xFF) >> 5;
					int alpha = ((val / 2 + (val * 4)) * 8);
					alpha = (alpha | alpha >> 5) << 24;
					int color = alpha | (palette[index] & 0x00FFFFFF);
					pix.drawPixel(i, j, color >>> 24 | (color << 8));
				}
			}
		}
		else if (format == 3) {
			byte[] pixelData = ImageUtil.splitNibbles(this.pixelData);
			// Index 0 becomes fully transparent, alpha included.
			palette[0] = 0;
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					int index = pixelData[j * width + i] & 0xFF;
					// An out-of-range index is logged and its pixel is skipped.
					if (index < 0 || index >= palette.length) {
						System.out.println(format + " frmt palette out of bounds (" + index + ")");
						continue;
					}
					int color = palette[index];
					pix.drawPixel(i, j, color >>> 24 | (color << 8));
				}
			}
		}
		else {
			System.out.println("UNK FORMAT = " + format);
		}
		// This refers to the stored bytes, not the split copy, and only logs when they exceed
		// width * (height + 1); the pixmap is returned either way.
		if (pixelData.length > width + height * width) {
			System.out.println("more imagedata inside");
		}

		return pix;
	}

}
