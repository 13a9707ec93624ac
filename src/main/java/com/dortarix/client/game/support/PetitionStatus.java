/*
 * Petition lifecycle states, each with a private byte code equal to its declaration position,
 * starting at 0.
 */
package com.dortarix.client.game.support;

public enum PetitionStatus {
	PETITION_SUBMITTED((byte) 0),
	PETITION_CHAT((byte) 1),
	PETITION_REPLY((byte) 2),
	PETITION_ANSWERED((byte) 3),
	PETITION_CANCELLED((byte) 4),
	PETITION_LOGGED_OFF((byte) 5);

	private byte code;

	PetitionStatus(byte code) {
		this.code = code;
	}
}
