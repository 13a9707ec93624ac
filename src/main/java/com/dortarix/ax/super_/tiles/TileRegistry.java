package com.dortarix.ax.super_.tiles;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.graphics.Palette;
import com.dortarix.ax.super_.graphics.PaletteCache;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.registry.Symbol;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton registry that loads and manages tile/sprite data from ROM. Holds the per-region palette tile grid and the
 * tile renderers built from the sprite entries of each ROM file.
 */
public final class TileRegistry {

	/**
	 * Returned by find whenever no renderer is registered for the requested sprite index.
	 */
	public final static TileRenderer fallback = new SpriteSheet2();

	/** Shared singleton instance. */
	private static TileRegistry instance = new TileRegistry();

	/**
	 * Normal-mode tile renderers keyed by sprite index ({@code region * 1000 + entry}). Populated by
	 * {@link #loadTiles}.
	 */
	public TIntObjectHashMap<TileRenderer> regularEntries = new TIntObjectHashMap<>();

	/**
	 * Alternate-mode tile renderers keyed by sprite index.
	 */
	public TIntObjectHashMap<TileRenderer> alternateEntries = new TIntObjectHashMap<>();

	/**
	 * Palette tile grid indexed as {@code [region][slot]}. Use {@link #getTile(byte, byte)} to retrieve.
	 */
	private Palette[][] tiles;

	public TileRegistry() {
		// Three regions of 46 slots each; the d100 table fills up to 44 slots and the d101 table
		// writes from slot 26 upward.
		tiles = new Palette[3][46];
	}

	/** @return the global tile registry instance */
	public static TileRegistry getInstance() {
		return instance;
	}

	/**
	 * Finds the smallest value in {@code list} that is strictly greater than {@code limit}.
	 *
	 * @param list
	 *            data offsets of the loaded sprite entries
	 * @param limit
	 *            exclusive lower bound
	 * @return the smallest qualifying value, or 0 if none
	 */
	private static int computeChain(List<Integer> list, int limit) {
		// Zero means nothing found yet, so a list entry of 0 can never be returned.
		int prev = 0;

		for (Integer i : list) {
			int val = i;

			// Example: list [300, 100, 200] with limit 100 gives 300, then 200; the result is 200.
			// The largest offset has no successor and gets 0.
			if (prev == 0 || val < prev) {
				if (val > limit)
					prev = val;
			}
		}

		return prev;
	}

	/**
	 * Returns the palette tile at grid position (row, col).
	 *
	 * @param row
	 *            region index (0–2)
	 * @param col
	 *            tile slot index within the region (0–45)
	 * @return the palette tile, or null if not yet loaded
	 */
	public final Palette getTile(byte row, byte col) {
		// A row outside 0–2 or a col outside 0–45 (including negative bytes) throws
		// ArrayIndexOutOfBoundsException.
		return tiles[row][col];
	}

	/**
	 * Reads the palette tile tables ({@code d100}, {@code d101}) and the sprite entries ({@code d99}) from one or more
	 * ROM files.
	 *
	 * @param files
	 *            ROM files to load tile data from; null entries are skipped
	 */
	public final void loadTiles(RomFile... files) {
		for (RomFile file : files) {
			if (file == null)
				continue;

			// Each table record is 8 bytes: an int pointer, a slot byte and three skipped bytes,
			// so every read must stay in step.
			ByteBuffer buf = file.getBuffer();
			((Buffer) buf).position(file.romType.getOffset(Symbol.tokenCode100));

			// At most 44 records are read; the first non-positive pointer ends the table early.
			for (int j = 0; j < tiles[file.getRegion()].length - 2; j++) {
				OffsetValidator bank = new OffsetValidator(buf.getInt());

				if (bank.value > 0) {
					byte slot = buf.get();
					buf.getShort();
					buf.get();

					tiles[file.getRegion()][slot] = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16,
							bank.value, file);
					tiles[file.getRegion()][slot].hash = slot;
				} else {
					break;
				}
			}

			((Buffer) buf).position(file.romType.getOffset(Symbol.tokenCode101));

			while (true) {
				OffsetValidator _base_offset = new OffsetValidator(buf.getInt());

				if (_base_offset.value <= 0) {
					break;
				}

				// The signed byte is shifted up by 26. For example, 3 lands in slot 29.
				// Out-of-range results are read but dropped.
				int index = buf.get() + 26;
				buf.getShort();
				buf.get();

				if (index < tiles[file.getRegion()].length && index >= 0) {
					tiles[file.getRegion()][index] = PaletteCache.getInstance().getPalette(Palette.ColorDepth.Color16,
							_base_offset.value, file);
					tiles[file.getRegion()][index].hash = index;
				}
			}

			// Empty slots take slot 0's palette, so getTile only returns null here if slot 0
			// itself was never loaded.
			for (int k = 0; k < tiles[file.getRegion()].length; k++) {
				if (tiles[file.getRegion()][k] == null) {
					tiles[file.getRegion()][k] = tiles[file.getRegion()][0];
				}
			}

			// Sprite entries run until the second non-positive pointer; every kept entry is then configured with the
			// next larger data offset among the kept entries.

			((Buffer) buf).position(file.romType.getOffset(Symbol.tokenCode99));
			List<Integer> acent = new ArrayList<Integer>();

			TIntObjectHashMap<SpriteSheet2> temp = new TIntObjectHashMap<>();

			// Keys are region * 1000 plus table position; region 1 starts at 1000.
			int index = 1000 * file.getRegion();
			boolean init = false;

			while (true) {
				OffsetValidator sprite = new OffsetValidator(buf.getInt());

				if (sprite.value > 0) {
					SpriteSheet2 st = new SpriteSheet2(index, file, sprite.value);

					if (st.noTileTag && st.paletteSlot >= 0) {
						temp.put(index, st);
						acent.add(st.dataOffset);
					}
				} else if (init) {
					break;
				} else {
					init = true;
				}

				// The index advances for skipped and null records too, so keys always match table
				// position.
				index++;
			}

			// This runs only after the whole table is read, so each chain sees every kept offset.
			for (SpriteSheet2 s : temp.valueCollection()) {
				s.configure(computeChain(acent, s.dataOffset), this);
			}

			regularEntries.putAll(temp);
		}
	}

	/**
	 * Looks up a tile renderer by sprite index, falling back to {@link #fallback} if not found.
	 *
	 * @param sprite
	 *            sprite index
	 * @param shadow
	 *            {@code true} for alternate-mode renderers
	 * @return the tile renderer, or {@link #fallback} if not loaded
	 */
	public final TileRenderer find(int sprite, boolean shadow) {
		TileRenderer tr = shadow ? alternateEntries.get(sprite) : regularEntries.get(sprite);

		if (tr == null) {
			return fallback;
		}

		return tr;
	}

}
