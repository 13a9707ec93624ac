/*
 * Abuse report categories with a byte code and a display label, which toString returns.
 */
package com.dortarix.client.game.support;

public enum AbuseType {
	ADVERTISING((byte) 0, "Advertising"),
	BOTTING((byte) 1, "Botting"),
	BUG_ABUSE((byte) 2, "Bug Abuse"),
	REAL_MONEY_TRADING((byte) 3, "Real Money Trading"),
	SPAMMING((byte) 4, "Spamming");

	private String label;
	public byte code;

	AbuseType(byte code, String label) {
		this.code = code;
		this.label = label;
	}

	public static AbuseType fromCode(byte code) {
		AbuseType[] types;
		// Linear scan by code: 3 gives REAL_MONEY_TRADING, while an unknown code such as 9 falls
		// back to ADVERTISING.
		int count = (types = values()).length;

		for (int i = 0; i < count; i++) {
			AbuseType t = types[i];
			if (t.code == code) {
				return t;
			}
		}

		return ADVERTISING;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
