/*
 * Guild record with one permission bit mask per rank and an expiry in epoch seconds; hasPermission
 * tests a rank's mask, and timeRemainingText turns the seconds left into a localized message.
 */
package com.dortarix.ax.try_.guild.static_;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.super_.text.Messages;

public final class GuildInfo {
	public final int id;
	public String name;
	public String tag;
	public int level;
	public String notice;
	public int treasury;
	public short executiveMask;
	public short commanderMask;
	public short officerMask;
	public short memberMask;
	public short defaultMask;
	public int expiresAt;

	public GuildInfo(int id, String name, String tag, int level, String notice, int treasury, short executivePerm, short commanderPerm, short officerPerm, short memberPerm, short defaultPerm, int expiration) {
		this.notice = "";
		this.treasury = 0;
		this.expiresAt = 0;
		this.id = id;
		this.name = name;
		this.tag = tag;
		this.level = level;
		this.notice = notice;
		this.treasury = treasury;
		this.executiveMask = executivePerm;
		this.commanderMask = commanderPerm;
		this.officerMask = officerPerm;
		this.memberMask = memberPerm;
		this.defaultMask = defaultPerm;
		this.expiresAt = expiration;
	}

	// A permission is granted when all of its bits are set in the rank's mask.
	public final boolean hasPermission(Rank rank, short permission) {
		// Example: memberMask 6 with permission 2 gives 6 | 2 = 6, granted; permission 8 gives 14,
		// refused. Permission 0 passes for every rank, LEADER skips the masks, and a null rank
		// throws NullPointerException from the switch.
		switch (rank) {
			case MEMBER:
				return (this.memberMask | permission) == this.memberMask;
			case OFFICER:
				return (this.officerMask | permission) == this.officerMask;
			case GRUNT:
			default:
				return (this.defaultMask | permission) == this.defaultMask;
			case LEADER:
				return true;
			case COMMANDER:
				return (this.commanderMask | permission) == this.commanderMask;
			case EXECUTIVE:
				return (this.executiveMask | permission) == this.executiveMask;
		}
	}

	public final String timeRemainingText() {
		int remaining = this.expiresAt - (int) (System.currentTimeMillis() / 1000L);
		String time;
		// Five minutes or less, including already expired negative values, shows message 2715
		// instead of a formatted duration.
		if (remaining < 301) {
			time = Messages.get(2715);
		} else {
			time = BufferUtils2.formatDuration(remaining);
		}

		return Messages.format(2714, time);
	}

	public final boolean isTimed() {
		// Zero or negative counts as untimed.
		return this.expiresAt > 0;
	}
}
