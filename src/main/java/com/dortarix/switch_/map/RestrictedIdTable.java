/*
 * Maps packed map keys to short ids and answers whether a key is open by asking the session
 * whether that id's flag is set in group 0. The static block fills the table once when the class
 * loads, and isAccessible only reads it afterwards. register is private and is called only from
 * that block, so the entries listed there are the whole table.
 */
package com.dortarix.switch_.map;

import com.dortarix.ax.bytes.Bytes;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.movement.BaseSession;

import gnu.trove.map.hash.TIntShortHashMap;

/*
 * Packed map keys, each bound to an id that is checked against the session
 * state to decide whether the map is accessible.
 */
public final class RestrictedIdTable {

	/**
	 * Declared before the static block, so the map exists when the block's register calls run;
	 * placed after it, register would find the field still null.
	 */
	private static TIntShortHashMap typeByCode = new TIntShortHashMap();

	private static void register(int cellKey, short tile) {
		// Trove's put replaces an earlier value, so a key registered twice keeps the later id.
		typeByCode.put(cellKey, tile);
	}

	/**
	 * Unregistered keys return true without reading Globals.session. A registered key needs
	 * it set, and counts as accessible only when isFlagSet((byte) 0, id) returns false.
	 */
	public static boolean isAccessible(int key) {
		// containsKey is checked first because get on a missing key returns the map's no-entry
		// value rather than signalling that the key is absent.
		if (typeByCode.containsKey(key)) {
			short tile = typeByCode.get(key);
			BaseSession sd = Globals.session;
			// Negated: a set flag closes the key, and a clear flag leaves it open.
			return !sd.getSessionData().isFlagSet((byte) 0, tile);
		}
		return true;
	}

	static {
		// Every key uses kind 0 and is built with the same Bytes.toInt24(kind, col, row) packing
		// as EntityManager.getObject. So only an object of kind 0 at a listed col and row is
		// gated.
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 0), (short) 2080);
		register(Bytes.toInt24((byte) 0, (byte) 6, (byte) 2), (short) 2080);
		// Several keys share one id, so one flag decides them together: (0,3,21), (0,1,1) to
		// (0,1,3) and (0,7,5) all check the same flag.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 21), (short) 2081);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 1), (short) 2081);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 2), (short) 2081);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 3), (short) 2081);
		register(Bytes.toInt24((byte) 0, (byte) 7, (byte) 5), (short) 2081);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 24), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 9, (byte) 6), (short) 2082);
		// Rows 5 to 29 of col 1 form one unbroken run on a single id, so setting that flag closes
		// all 25 keys at once. Row 4 of col 1 is not listed and stays open.
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 5), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 6), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 7), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 8), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 9), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 10), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 11), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 12), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 13), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 14), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 15), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 16), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 17), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 18), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 19), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 20), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 21), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 22), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 23), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 24), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 25), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 26), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 27), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 28), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 29), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 43), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 44), (short) 2082);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 25), (short) 2083);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 27), (short) 2083);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 28), (short) 2083);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 29), (short) 2083);
		// Col 1 rows 81 and 82 sit apart from the other col 1 runs, yet share their id with col 3
		// rows 25 and 27 to 29 and col 10 row 16.
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 81), (short) 2083);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 82), (short) 2083);
		register(Bytes.toInt24((byte) 0, (byte) 10, (byte) 16), (short) 2083);
		// Col 3 row 26 lies between rows 25 and 27 but is bound to a different id from its
		// neighbours, so it is gated separately.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 26), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 11, (byte) 3), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 42), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 43), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 44), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 45), (short) 2084);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 22), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 34), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 35), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 36), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 14, (byte) 3), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 14, (byte) 2), (short) 2085);
		// Rows 47 to 58 and 88 to 94 of col 1 join the col 3 and col 14 keys above under one id.
		// Col 1 row 46 is not listed and so stays accessible.
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 47), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 48), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 49), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 50), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 51), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 52), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 53), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 54), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 55), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 56), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 57), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 58), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 88), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 89), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 90), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 91), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 92), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 93), (short) 2085);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 94), (short) 2085);
		// Col 3 rows 30 to 33 sit next to rows 34 to 36 but are bound to a different id, so the
		// two runs open and close independently.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 30), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 31), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 32), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 33), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 12, (byte) 0), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 59), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 60), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 61), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 62), (short) 2086);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 37), (short) 2087);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 38), (short) 2087);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 39), (short) 2087);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 40), (short) 2087);
		register(Bytes.toInt24((byte) 0, (byte) 5, (byte) 1), (short) 2087);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 39), (short) 2092);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 40), (short) 2092);
		register(Bytes.toInt24((byte) 0, (byte) 1, (byte) 41), (short) 2092);
		// Col 3 row 47 is absent between rows 46 and 48, so it stays open while its neighbours are
		// gated.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 45), (short) 675);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 46), (short) 675);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 48), (short) 675);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 54), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 55), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 56), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 57), (short) 2116);
		// Entries need not be in row order, since each is a separate hash key; rows 54 to 61 all
		// end up on the same id.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 61), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 60), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 58), (short) 2116);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 59), (short) 2116);
		// Col 3 row 62 is not listed, so only rows 63 and 64 check this last id.
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 63), (short) 2121);
		register(Bytes.toInt24((byte) 0, (byte) 3, (byte) 64), (short) 2121);
	}
}
