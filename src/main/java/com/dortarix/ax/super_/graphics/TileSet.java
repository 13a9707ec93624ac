/*
 * The constructor reads one tileset table entry, builds a TileLayer of metatiles and fills each
 * metatile's attribute bounds. packInto then renders every metatile layer into 16x16 RGBA pixmaps,
 * taking 4bpp tile bytes and 16-colour palettes from the primary or the secondary page.
 * assignTextures must afterwards take the packed regions back in exactly that metatile-and-layer
 * order. Tile bytes are decoded on first use and cached per page.
 */
package com.dortarix.ax.super_.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.GarriVoPixmapPacker;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.ax.super_.tile.AnimatedTile;
import com.dortarix.ax.super_.tile.TileInfo;
import com.dortarix.ax.super_.tile.TileLayer;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One page of a map tileset, read from the ROM's tileset table: 24-byte entries (compressed flag,
 * secondary flag, two pad bytes, then pointers to the 4bpp tiles, the palettes, the metatiles, a
 * callback and the metatile attributes), indexed like MapBlock.offsetX (table index + region * 100).
 * The primary page holds the first tiles, metatiles and palettes; the secondary page the rest, so
 * each page draws its metatiles with the other page's tiles and palettes where they point there.
 */
public final class TileSet {

	private final RomFile rom;
	private final boolean compressed;
	private final int tilesOffset;
	private final int palettesOffset;
	/**
	 * Global index of this page's first metatile: 0 without a predecessor, otherwise the
	 * predecessor's firstIndex plus its metatile count, so a primary of 640 makes the next page
	 * start at 640.
	 */
	private final int firstIndex;
	// Region 0 (attributes of 4 bytes) splits tiles, metatiles and palettes at 640 and 7, region 1
	// (attributes of 2 bytes) at 512 and 6.
	private final int primaryLimit;
	private final int primaryPalettes;
	/**
	 * The page read before this one, or null for the primary; packInto uses it as the primary when
	 * no other page is given.
	 */
	private final TileSet last;
	/**
	 * Decoded tile bytes, filled by the first getTiles call and reused afterwards.
	 */
	private byte[] tiles;
	public final TileLayer tileData;

	public TileSet(int tilesetGroup, RomFile rom, TileSet last) {
		this.rom = rom;
		this.last = last;
		byte region = rom.getRegion();
		this.primaryLimit = region == 1 ? 512 : 640;
		this.primaryPalettes = region == 1 ? 6 : 7;
		this.firstIndex = last == null ? 0 : last.firstIndex + last.getTileCount();

		// Duplicating leaves the shared ROM buffer's position untouched; the table's pointers are
		// little-endian.
		ByteBuffer data = rom.getBuffer().duplicate().order(ByteOrder.LITTLE_ENDIAN);
		// Taking tilesetGroup % 100 drops the region part, so group 105 reads entry 5 at byte 120
		// of the table.
		data.position(rom.romType.getOffset(Symbol.tilesetTable) + tilesetGroup % 100 * 24);
		this.compressed = data.get() != 0;
		// Skips the secondary flag and the two pad bytes; which page is secondary comes from last
		// instead.
		data.get();
		data.getShort();
		this.tilesOffset = new OffsetValidator(data.getInt()).offset;
		this.palettesOffset = new OffsetValidator(data.getInt()).offset;
		int metatiles = new OffsetValidator(data.getInt()).offset;
		// Skips the callback pointer.
		data.getInt();
		int attributes = new OffsetValidator(data.getInt()).offset;

		// The primary page always fills its whole range, so the secondary metatile ids start at
		// primaryLimit; the secondary page ends where its attributes begin.
		int count = last == null ? primaryLimit
				: Math.max(0, Math.min(1024 - primaryLimit, (attributes - metatiles) / 16));
		this.tileData = new TileLayer(metatiles, tilesetGroup, this, count, region, data);

		int attributeSize = region == 1 ? 2 : 4;
		// Each entry is positioned explicitly, so where it starts never depends on where TileLayer
		// or the previous read left the buffer.
		for (int i = 0; i < count; i++) {
			data.position(attributes + i * attributeSize);
			byte b0 = data.get();
			byte b1 = data.get();
			// The behaviour byte goes to x (ChunkTile's rule), the byte holding the layer type to
			// height (MapChunk's layerMask).
			if (attributeSize == 2)
				tileData.tiles[i].setBounds(b0, (byte) 0, (byte) 0, b1);
			else
				tileData.tiles[i].setBounds(b0, b1, data.get(), data.get());
		}
	}

	public int getTileCount() {
		return tileData.tiles.length;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	/**
	 * Compressed data is unpacked through BufferUtils2.decompress. Raw data is copied up to 32 KiB
	 * (1024 tiles of 32 bytes) or to the buffer's end, whichever is less, and an offset past the
	 * end gives an empty array.
	 */
	private byte[] getTiles(ByteBuffer data) {
		if (tiles == null) {
			if (compressed) {
				tiles = BufferUtils2.decompress(data, tilesOffset);
			} else {
				tiles = new byte[Math.max(0, Math.min(1024 * 32, data.limit() - tilesOffset))];
				// The copy reads through a duplicate, so the caller's buffer position stays
				// unchanged.
				ByteBuffer src = data.duplicate();
				src.position(tilesOffset);
				src.get(tiles);
			}
		}
		return tiles;
	}

	/**
	 * Draws both layers of every metatile (four 8x8 pieces each) and packs them, layer 0 then 1,
	 * metatile by metatile; assignTextures polls them back in that order. other is the page that
	 * holds the tiles and palettes this page does not (null for the secondary, which uses last).
	 */
	public void packInto(ByteBuffer data, PixmapPacker packer, TileSet other) {
		// When other is given, this page is primary and other is secondary. Without it, this page
		// is the secondary paired with last, or a lone primary filling both roles when last is
		// null too.
		TileSet primary = other == null ? (last == null ? this : last) : this;
		TileSet secondary = other == null ? this : other;
		ByteBuffer buffer = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		Palette[] palettes = new Palette[16];
		for (int p = 0; p < 16; p++) {
			// Slots below primaryPalettes come from the primary page and the rest from the
			// secondary, each 32 bytes from the page's palette offset; slot 8 in region 0 reads
			// secondary palettesOffset + 256.
			TileSet owner = p < primaryPalettes ? primary : secondary;
			palettes[p] = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16,
					owner.palettesOffset + p * 32, rom);
		}
		byte[] primaryTiles = primary.getTiles(buffer);
		// A lone page has no secondary tiles, and the empty array makes every index at or above
		// primaryLimit fail the bounds check below.
		byte[] secondaryTiles = secondary == primary ? new byte[0] : secondary.getTiles(buffer);

		for (AnimatedTile tile : tileData.tiles) {
			for (int dir = 0; dir < tile.attributes.length; dir++) {
				// Each layer gets its own 16x16 pixmap, with pieces filling the quadrants row by
				// row: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
				Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
				for (int piece = 0; piece < tile.attributes[dir].length; piece++) {
					TileInfo info = tile.attributes[dir][piece];
					int index = info.getTileIndex();
					byte[] source = index < primaryLimit ? primaryTiles : secondaryTiles;
					// A tile index becomes a byte offset at 32 bytes per tile, rebased for the
					// secondary page; index 645 in region 0 is secondary tile 5, at byte 160.
					int start = (index < primaryLimit ? index : index - primaryLimit) * 32;
					// A tile past the decoded data leaves its quadrant transparent instead of
					// throwing.
					if (start + 32 > source.length)
						continue;
					int[] colors = palettes[info.getPalette()].colors;
					for (int py = 0; py < 8; py++) {
						for (int px = 0; px < 8; px++) {
							// Each row is 4 bytes holding two pixels a byte, with the left pixel
							// in the low nibble.
							int b = source[start + py * 4 + px / 2];
							int color = (px & 1) == 0 ? b & 0x0F : (b >> 4) & 0x0F;
							// Colour 0 stays transparent.
							if (color == 0)
								continue;
							// Flips mirror within the 8x8 piece only, not the whole metatile.
							int dx = info.isFlipX() ? 7 - px : px;
							int dy = info.isFlipY() ? 7 - py : py;
							pixmap.drawPixel(piece % 2 * 8 + dx, piece / 2 * 8 + dy, colors[color]);
						}
					}
				}
				// The pixmap is packed without a name, so its place in the packing order is the
				// only link to its metatile layer.
				packer.pack(null, pixmap);
				pixmap.dispose();
			}
		}
	}

	/**
	 * Takes one poll per layer for each metatile, matching packInto's order; a count that does not
	 * match shifts every later texture.
	 */
	public void assignTextures(GarriVoPixmapPacker packer) {
		for (AnimatedTile tile : tileData.tiles)
			for (int dir = 0; dir < tile.attributes.length; dir++)
				tile.setRegion(dir, packer.poll());
	}
}
