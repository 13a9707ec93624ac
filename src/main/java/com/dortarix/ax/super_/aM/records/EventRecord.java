/*
 * Builds one event record, either as a placeholder for an id with no data or by parsing a header
 * from a buffer and registering its two strings in Messages under ids derived from the record id.
 * The parsing constructor reads the values at the record's data offset and then restores the
 * buffer position, so records can be read back to back from one table. format decides how many
 * values are read, and getName and getDescription fall back to fixed message ids when the record
 * is not localized.
 */
package com.dortarix.ax.super_.aM.records;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.graphics.math.ByteStrings;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class EventRecord {
	public final short[] values;
	public boolean loaded = false;
	private boolean localized = true;
	public final short recordId;
	private final int nameOffset;
	private final int dataOffset;

	public byte group;
	private final int headerOffset;
	public byte kind;
	public byte flags;
	public byte format;

	public EventRecord(short id, boolean l) {
		localized = l;

		group = 0;
		recordId = id;

		headerOffset = nameOffset = dataOffset = 0;
		kind = flags = format = 0;

		// A placeholder holds one zero value, and getValue still returns 0 for it unless loaded is
		// set or kind is 4.
		values = new short[] { 0 };
	}

	public EventRecord(byte grp, ByteBuffer buffer) {
		localized = true;
		group = grp;
		// The id is a signed byte, so ids above 127 become negative record ids and message keys.
		recordId = (short) buffer.get();

		byte[] sz = new byte[16];
		buffer.get(sz);
		String text = ByteStrings.decode(sz);
		// recordId 5 stores this text under 290005, the key getDescription reads back.
		Messages.put(290000 + recordId, text);
		kind = buffer.get();

		format = buffer.get();
		flags = buffer.get();

		headerOffset = buffer.getInt();
		// stored offsets have bit 27 cleared before use
		nameOffset = buffer.getInt() & 0xf7ffffff;
		dataOffset = buffer.getInt() & 0xf7ffffff;

		text = ByteStrings.readString(buffer, nameOffset);
		Messages.put(295000 + recordId, text);

		// The header position is saved so the next record's header is read from here after the
		// values are taken from dataOffset.
		int pos = buffer.position();
		((Buffer) buffer).position(dataOffset);

		int maxCount = getCount();
		int typeSize = getElementSize();

		// a kind 4 record holds a single value
		values = new short[kind == 4 ? 1 : maxCount * typeSize];

		for (int i = 0; i < values.length; i++) {
			values[i] = buffer.getShort();
		}
		((Buffer) buffer).position(pos);
	}

	public final String getName() {
		return !localized ? Messages.get(1451) : Messages.get(295000
				+ recordId);
	}

	public final String getDescription() {
		return !localized ? Messages.get(1450) : Messages.get(290000
				+ recordId);
	}

	public final short getValue() {
		// With values[0] = 12 and group 1 the result is 1012; the sum is cast to short, so large
		// results wrap.
		return (loaded || kind == 4) ? (values.length > 0 ? (short) (values[0] + (1000 * group))
				: 0)
				: 0;
	}

	/**
	 * Returns the element size for this record's format, or 0 if the format
	 * is unknown.
	 */
	public final int getElementSize() {
		int typeSize = 1;
		switch (format) {
		case 0:
		case 1:
			break;
		case 3:
			typeSize = 2;
			break;
		case 4:
			typeSize = 2;
			break;
		case 9:
			typeSize = 2;
			break;
		case 8:
			typeSize = 3;
			break;
		case 7:
			typeSize = 4;
			break;
		case 5:
			typeSize = 2;
			break;
		default:
			typeSize = 0;
			break;
		}
		return typeSize;
	}

	/**
	 * Returns the number of entries for this record's format, or 0 if the
	 * format is unknown.
	 */
	public final int getCount() {
		// Used with getElementSize to size values: format 8 gives 3 entries of size 3, so 9 shorts
		// are read.
		int maxCount = 1;
		switch (format) {
		case 3:
			maxCount = 4;
			break;
		case 4:
			maxCount = 2;
			break;
		case 9:
			maxCount = 3;
			break;
		case 8:
			maxCount = 3;
			break;
		case 7:
			maxCount = 2;
			break;
		case 0:
		case 5:
			break;
		case 1:
			maxCount = 2;
			break;
		default:
			maxCount = 0;
			break;
		}
		return maxCount;
	}
}
