/*
 * Reads a table of action entries from each ROM into one shared map whose key combines the ROM
 * region with the entry key, and getAction looks entries up with the same formula. load walks the
 * table through one buffer and reads eight bytes at each entry's data offset through a second
 * buffer taken from the ROM. An entry with the same region and key as an earlier one replaces it.
 */
package com.dortarix.ax.super_.aM.actions;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.game.graphics.math.OffsetValidator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class ActionRegistry {
	private static final ActionRegistry instance = new ActionRegistry();

	private Map<Integer, BlockEntry> actions = new HashMap<Integer, BlockEntry>();

	public static ActionRegistry getInstance() {
		return instance;
	}

	public final class BlockEntry {
		public int slot = -1;
		private int offset;
		public byte[] data;
		private short key;
		public short flags;
		public int value;

		public BlockEntry(short searchKey, short meta, int sp, int dp,
				byte[] entryData) {
			key = searchKey;
			flags = meta;
			value = sp;
			offset = dp;
			data = entryData;
		}

		public final int getSize() {
			// Flag 0x200 wins over 0x100, so flags 0x300 give 24, 0x100 gives 12 and neither gives
			// 8.
			return (flags & 0x200) != 0 ? 24 : (flags & 0x100) != 0 ? 12 : 8;
		}
	}

	public final BlockEntry getAction(int index, RomFile rom) {
		// The key is 10000 * region + index, so region 2 with index 7 gives 20007; an index of
		// 10000 or more would reach another region's keys.
		return actions.get(10000 * rom.getRegion() + index);
	}

	public final void load(RomFile... roms) {
		for (RomFile rom : roms) {
			if (rom == null) {
				continue;
			}

			ByteBuffer buffer = rom.getBuffer();
			((Buffer) buffer).position(rom.romType.getOffset(Symbol.actionTable));
			ByteBuffer buffer1 = rom.getBuffer();

			while (true) {
				short key = buffer.getShort();
				// A zero or negative key ends the table; each entry is a short key, a short meta
				// and two int offsets.
				if (key <= 0) {
					break;
				}

				short meta = buffer.getShort();

				int sp = buffer.getInt();
				int dp = buffer.getInt();

				// stop at the first entry with an invalid offset
				if (!OffsetValidator.isValid(sp)
						|| !OffsetValidator.isValid(dp)) {
					break;
				}
				// The mask is applied only after validation, so isValid sees the stored value with
				// bit 27 still set.
				dp &= 0xf7ffffff;
				
				byte[] sz = new byte[8];
				((Buffer) buffer1).position(dp);
				buffer1.get(sz);

				// data always holds eight bytes from the data offset, whatever getSize reports for
				// the entry's flags.
				actions.put(10000 * rom.getRegion() + key, new BlockEntry(key,
						meta, sp & 0xf7ffffff, dp, sz));
			}
		}
	}
}
