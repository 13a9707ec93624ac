/*
 * A synchronized update puts each colour into a Trove int-keyed map, so a repeated index replaces
 * the earlier colour and calls from different threads do not interleave.
 */
package com.dortarix.switch_.render;

import com.dortarix.common.battle.EntityColor;

import gnu.trove.map.hash.TIntObjectHashMap;

/**
 * The colour each map entity was last given (ColorCommand), by entity index.
 */
public final class EntityCache {
	private final TIntObjectHashMap<EntityColor> colors = new TIntObjectHashMap<EntityColor>();

	public synchronized void update(int index, EntityColor color) {
		colors.put(index, color);
	}
}
