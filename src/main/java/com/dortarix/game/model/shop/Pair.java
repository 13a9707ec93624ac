/*
 * Packs a kind and an index into one byte as kind + index * 16 and unpacks it again, reusing
 * cached instances for kind 0 to 1 and index 0 to 4.
 */
package com.dortarix.game.model.shop;

public class Pair {
	
	public final byte kind;
	
	public final byte index;
	
	private static final Pair[][] CACHE = new Pair[2][5];
	
	static {
		for (byte kind = 0; kind < 2; kind++) {
			for (int ind = 0; ind < 5; ind++) {
				CACHE[kind][ind] = new Pair(kind, (byte) ind);
			}
		}
	}
	
	private Pair(byte kind, byte index) {
		this.kind = kind;
		this.index = index;
	}
	
	public static Pair fromByte(byte pack) {
		// Java division truncates toward zero, so 33 gives index 2 and kind 1, and a negative byte
		// gives negative parts and an uncached Pair.
		byte ind = (byte) (pack / 16);
		byte kind = (byte) (pack - (ind * 16));
		
		return of(kind, ind);
	}
	
	public static Pair of(byte kind, byte index) {
		if (kind >= 0 && kind < 2 && index >= 0 && index < 5) {
			return CACHE[kind][index];
		} else {
			// Not cached, so create new
			return new Pair(kind, index);
		}
	}
	
	public final byte toByte() {
		// Round-trips only for kind 0 to 15 and index 0 to 7, because larger values overflow the
		// byte.
		return (byte) (kind + (index * 16));
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares fields, so cached and newly built pairs with equal parts are equal, and
		// hashCode builds on toByte to stay consistent with this.
		return (o instanceof Pair) ? (
				kind == ((Pair) o).kind && index == ((Pair) o).index) : false;
	}
	
	@Override
	public int hashCode() {
		return (((Pair.class.hashCode() + 12) + toByte()));
	}
	
}
