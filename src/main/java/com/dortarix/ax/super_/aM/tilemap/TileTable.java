/*
 * Loads the shared tile attribute table and four tile groups from the region 1 ROM into one shared
 * instance. load reads 64 attribute shorts first, then for each group seeks to its table and reads
 * a fixed number of frames followed by a fixed number of tile entries from the same buffer. The
 * attributes must come first because each TileEntry looks up its terrain in them while it is
 * built.
 */
package com.dortarix.ax.super_.aM.tilemap;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TileTable {
	public static TileTable getInstance() {
		return instance;
	}

	private static final TileTable instance = new TileTable();

	/**
	 * Position j in these arrays belongs to group j: group 0 reads 300 frames of 52 bytes and then
	 * 882 entries of 16 bytes.
	 */
	private static final int frameCounts[] = { 300, 30, 30, 30 };
	private static final int entryCounts[] = { 882, 70, 45, 45 };

	short[] attributes = new short[64];
	private TileGroup[] groups = new TileGroup[4];

	public final void load(RomFile... roms) {
		for (int i = 0; i < roms.length; i++) {
			if (roms[i] == null) {
				continue;
			}

			RomFile rom = roms[i];

			// tables are only read from the region 1 ROM
			if (rom.getRegion() != 1) {
				continue;
			}

			// Because of the check above, region is always 1 here.
			byte region = rom.getRegion();
			ByteBuffer frameBuffer = rom.getBuffer();
			// TileFrame uses this second buffer to follow each frame's entry-list pointer.
			ByteBuffer entryBuffer = rom.getBuffer();

			((Buffer) frameBuffer).position(rom.romType.getOffset(Symbol.tileAttributeTable));

			for (int j = 0; j < attributes.length; j++) {
				attributes[j] = frameBuffer.getShort();
			}

			int[] offsets = { rom.romType.getOffset(Symbol.firstTileGroupTable),
					rom.romType.getOffset(Symbol.secondTileGroupTable),
					rom.romType.getOffset(Symbol.thirdTileGroupTable),
					rom.romType.getOffset(Symbol.fourthTileGroupTable) };

			for (byte j = 0; j < offsets.length; j++) {
				((Buffer) frameBuffer).position(offsets[j]);

				// Each load replaces the groups, so with several region 1 ROMs the last one wins.
				groups[j] = new TileGroup(region, j);
				for (short f = 0; f < frameCounts[j]; f++) {
					TileFrame frame = new TileFrame(region, j, f,
							frameBuffer, entryBuffer);
					groups[j].frames.put(frame.index, frame);
				}

				for (short l = 0; l < entryCounts[j]; l++) {
					TileEntry entry = new TileEntry(l,
							frameBuffer);
					groups[j].tiles.put(entry.index, entry);
				}
			}
		}
	}

	public final TileGroup getGroup(byte group) {
		// Returns null for an index outside 0 to 3 and for any group not yet loaded.
		return group >= 0 && group < groups.length ? groups[group] : null;
	}
}
