/*
 * Decodes a sprite archive's frame groups into lazily rendered textures. loadFrames reads section
 * 1 of directory 0xF00B and parses it as a folder. For each section of kind 0x129 or above whose
 * BtxDecoder loads, it stores two arrays of per-frame textures in frameGroups, one for each decode
 * variant, and then sets loaded. Pixel decoding is deferred to each texture's createPixmap.
 */
package com.dortarix.ax.super_.tiles;

import com.badlogic.gdx.graphics.Pixmap;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.archive.sound.SpriteArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.format.default_.Section;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.PixmapSource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;

import gnu.trove.map.hash.TShortObjectHashMap;
import gnu.trove.map.hash.TIntObjectHashMap;

public final class SpriteLoader {

	private static SpriteLoader instance = new SpriteLoader();

	public SoundArchive archive;

	/**
	 * Frame textures keyed by {@code section kind - 0x129}; the same key with bit 15 set holds the second variant.
	 * Each array holds one {@link LazyTexture} per frame.
	 */
	public TShortObjectHashMap<LazyTexture[]> frameGroups = new TShortObjectHashMap<>();

	public TIntObjectHashMap<TextureRegionHandle[]> blockPixmaps = new TIntObjectHashMap<>();

	public TIntObjectHashMap<Mod> palettes = new TIntObjectHashMap<>();

	public TShortObjectHashMap<float[]> rowScales = new TShortObjectHashMap<>();

	/** {@code true} once {@link #loadFrames} has run. */
	public boolean loaded = false;

	public byte[][] pixelData;

	public byte pageIndex = 0;

	public byte paletteIndex = 0;

	public SpriteLoader() {
		pixelData = new byte[4][4];
	}

	public static SpriteLoader getInstance() {
		return instance;
	}

	public final void loadFrames(SpriteArchive rl) {
		Section sect = rl.getTree().getDirectory(0xF00B).sections.get(1);
		Folder group = new TreeArchiveReader().parse(rl, sect);

		for (Section s : group.sections) {
			// Sections below kind 0x129 are skipped, which keeps the key computed below
			// non-negative.
			if (s.kind >= 0x129) {
				BtxDecoder p = new BtxDecoder(s.openBuffer(false));

				// Sections whose header fails to load get no entry in frameGroups.
				if (p.loaded) {
					LazyTexture[] array1 = new LazyTexture[p.header.objectSection.count];
					LazyTexture[] array2 = new LazyTexture[p.header.objectSection.count];

					for (int frameIndex = 0; frameIndex < p.header.objectSection.count; frameIndex++) {
						final int index = frameIndex;

						// Each createPixmap reopens the section buffer and decodes this frame
						// index with variant 0; array2 below does the same with variant 1.
						array1[frameIndex] = new LazyTexture(new PixmapSource() {
							@Override
							public final Pixmap createPixmap() {
								return BtxDecoder.decode(s.openBuffer(false), p, index, 0);
							}
						});
						array2[frameIndex] = new LazyTexture(new PixmapSource() {
							@Override
							public final Pixmap createPixmap() {
								return BtxDecoder.decode(s.openBuffer(false), p, index, 1);
							}
						});
					}

					// For example, kind 0x12B gives key 2 for variant 0 and 0x8002 for variant 1,
					// which becomes -32766 when cast to a short.
					int index = (s.kind - 0x129);

					frameGroups.put((short) index, array1);
					frameGroups.put((short) (index | 0x8000), array2);
				}
			}
		}

		// This flag is set even when no section produced a group.
		loaded = true;
	}

}
