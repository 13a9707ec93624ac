/*
 * Holds two DelayTimers, one of 250 for players and one of 100 for NPCs.
 */
package com.dortarix.client.movement.cache;

import com.dortarix.ax.util.DelayTimer;

public final class Caches {

	public DelayTimer playerCache;
	public DelayTimer npcCache;

	public Caches() {
		this.playerCache = new DelayTimer(250);
		this.npcCache = new DelayTimer(100);
	}
}
