/*
 * Member table of one guild keyed by player id, with every map access synchronized on the map
 * itself. addMember and removeMember raise the dirty flag, which consumeDirty reads and clears.
 */
package com.dortarix.ax.try_.guild.static_;

import gnu.trove.map.hash.TIntObjectHashMap;

public final class MemberList {
	public final GuildInfo guild;
	protected final TIntObjectHashMap<GuildMember> members;
	/**
	 * Set after a put, or after a removal that found a member; only consumeDirty clears it.
	 */
	public boolean dirty;

	public MemberList(GuildInfo guildInfo) {
		this.members = new TIntObjectHashMap<>();
		this.guild = guildInfo;
	}

	public final GuildMember[] snapshot() {
		synchronized (this.members) {
			// Copied under the lock so callers can iterate or sort the array freely; its order
			// follows the hash map, not rank.
			return this.members.valueCollection().toArray(new GuildMember[this.members.size()]);
		}
	}

	public final Rank getRank(int playerId) {
		synchronized (this.members) {
			GuildMember m = this.members.get(playerId);
			return m == null ? null : m.rank;
		}
	}

	// Returns whether the list changed since the last call and clears the flag.
	public final boolean consumeDirty() {
		if (this.dirty) {
			this.dirty = false;
			return true;
		} else {
			return false;
		}
	}

	public final GuildMember removeMember(int playerId) {
		synchronized (this.members) {
			GuildMember gm = this.members.remove(playerId);
			if (gm != null) {
				this.dirty = true;
			}

			return gm;
		}
	}

	public final boolean containsMember(int playerId) {
		synchronized (this.members) {
			return this.members.containsKey(playerId);
		}
	}

	public final GuildMember getMember(int playerId) {
		synchronized (this.members) {
			return this.members.get(playerId);
		}
	}

	public final int size() {
		synchronized (this.members) {
			return this.members.size();
		}
	}

	public final boolean hasPermission(int playerId, short permission) {
		GuildMember m = this.getMember(playerId);
		// An unknown player gets false before any mask is checked.
		return m == null ? false : this.guild.hasPermission(m.rank, permission);
	}

	public final void addMember(GuildMember member) {
		synchronized (this.members) {
			// An existing entry with the same playerId is replaced, and dirty is still set.
			this.members.put(member.playerId, member);
		}

		this.dirty = true;
	}
}
