/*
 * Message entry for a channel; author stays unset and both indexes start at -1.
 */
package com.dortarix.client.game.support;

public final class Ticket {
	public int channel;
	private int startIndex;
	private int endIndex;
	public String message;
	public String author;
	public int senderId;

	public Ticket(int channel, String message, int senderId) {
		this.channel = channel;
		this.startIndex = -1;
		this.endIndex = -1;
		// Over 255 characters keeps the first 254; exactly 255 is kept whole.
		if (message.length() > 255) {
			this.message = message.substring(0, 254);
		} else {
			this.message = message;
		}

		this.senderId = senderId;
	}
}
