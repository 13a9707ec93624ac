/*
 * Guild member entry whose compareTo orders members by online state first and rank code second,
 * highest first.
 */
package com.dortarix.ax.try_.guild.static_;

import com.dortarix.ax.try_.av.package_.data.ImportHolder;

public final class GuildMember extends ImportHolder implements Comparable {
	public final int playerId;
	public Rank rank;
	public boolean online;
	private final int serial;
	public int contribution;

	public GuildMember(int serial, int playerId, Rank rank, int contribution) {
		this.serial = serial;
		this.playerId = playerId;
		this.rank = rank;
		this.contribution = contribution;
	}

	// Online members sort ahead of offline ones, then by rank.
	private int sortKey() {
		// Rank codes stay below 100, so an offline LEADER (5) still ranks under an online GRUNT
		// (100).
		return this.rank.code + (this.online ? 100 : 0);
	}

	@Override
	public final int compareTo(Object o) {
		GuildMember other = (GuildMember) o;
		// Other minus this puts larger keys first.
		return other.sortKey() - this.sortKey();
	}
}
