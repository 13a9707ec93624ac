/*
 * Guild ranks with a byte code ordered from GRUNT 0 to LEADER 5, a gameId and a linked index.
 */
package com.dortarix.ax.try_.guild.static_;

public enum Rank {
	GRUNT((byte) 0, 2628, -1),
	MEMBER((byte) 1, 2625, -1),
	OFFICER((byte) 2, 2626, -1),
	COMMANDER((byte) 3, 2629, 5),
	EXECUTIVE((byte) 4, 2630, 3),
	LEADER((byte) 5, 2627, 1);
	private int linkedIndex;
	public byte code;

	public int gameId;

	Rank(byte code, int gameId, int link) {
		this.code = code;
		this.gameId = gameId;
		this.linkedIndex = link;
	}

	// Unknown codes fall back to MEMBER.
	public static Rank fromCode(byte code) {
		Rank[] ranks;
		// Linear scan; codes are unique, so the first match is the only one.
		int count = (ranks = values()).length;

		for (int i = 0; i < count; i++) {
			Rank r = ranks[i];
			if (r.code == code)
				return r;
		}

		return MEMBER;
	}
}
