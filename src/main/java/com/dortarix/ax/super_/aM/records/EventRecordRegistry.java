/*
 * Keeps every parsed event record in a map sorted by record id, rebuilt by loadRecords from the
 * record table of each supplied ROM. Records are read back to back from one buffer, as many as the
 * ROM type gives for the record count, and a record id seen in a later ROM replaces the earlier
 * one. getRecord never returns null while the map exists, handing out placeholders for unknown
 * ids.
 */
package com.dortarix.ax.super_.aM.records;

import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public final class EventRecordRegistry {
	private static final EventRecordRegistry instance = new EventRecordRegistry();

	public Map<Short, EventRecord> records = new TreeMap<Short, EventRecord>();

	public static EventRecordRegistry getInstance() {
		return instance;
	}

	public final EventRecord getRecord(short id) {
		// An unknown id gets a new unlocalized placeholder on each call; it is not stored in the
		// map.
		return records == null ? null
				: (records.get(id) != null ? records.get(id)
						: new EventRecord(id, false));
	}

	public final void loadRecords(RomFile... roms) {
		// Clearing first makes a reload replace the earlier records instead of merging with them.
		records.clear();

		for (int i = 0; i < roms.length; i++) {
			if (roms[i] == null) {
				continue;
			}

			RomFile rom = roms[i];

			// skip ROMs without a record table
			if (!rom.romType.hasOffset(Symbol.eventRecordTable)) {
				continue;
			}

			ByteBuffer buffer = rom.getBuffer();
			((Buffer) buffer).position(rom.romType.getOffset(Symbol.eventRecordTable));

			// The record count is taken from the ROM type's offset lookup and is re-evaluated on
			// every pass.
			for (int j = 0; j < rom.romType.getOffset(Symbol.eventRecordCount); j++) {
				// The ROM region becomes the record's group, which getValue multiplies by 1000.
				EventRecord record = new EventRecord(rom.getRegion(),
						buffer);
				records.put(record.recordId, record);
			}
		}
	}
}
