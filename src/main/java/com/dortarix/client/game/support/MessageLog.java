/*
 * Chat log line whose text is capped at 250 characters.
 */
package com.dortarix.client.game.support;

public final class MessageLog {
	public int messageId;
	public int timestamp;
	public String text;

	public MessageLog(int id, int timestamp, String message) {
		this.messageId = id;
		this.timestamp = timestamp;
		// A 300-character message keeps its first 250; a null message throws.
		this.text = message.length() >= 250 ? message.substring(0, 250) : message;
	}
}
