/*
 * Petition record built by four constructors that fill different field sets; two of them cut
 * titles to 160 and bodies to 1000 characters, setReply caps replies at 1000, and only the
 * four-argument one sets a state.
 */
package com.dortarix.client.game.support;

import java.util.ArrayList;
import java.util.List;

public final class Petition {
	public int id;
	public PetitionCategory category;
	private int createdAt;
	public int timestamp;
	public int playerId;
	public String title;
	public String body;
	public String reply;
	public String location;
	public String submitter;
	public PetitionStatus state;
	public List<MessageLog> messages;

	/**
	 * Only id and an empty message list are set; every other field stays null or 0.
	 */
	public Petition(int id) {
		this.id = id;
		this.messages = new ArrayList<>();
	}

	/**
	 * Stores all strings as given, without truncation, and leaves state null.
	 */
	public Petition(int id, PetitionCategory category, int playerId, int timestamp, int createdAt, String subject, String message, String reply, String location, String submitter) {
		this.id = id;
		this.category = category;
		this.createdAt = createdAt;
		this.timestamp = timestamp;
		this.playerId = playerId;
		this.title = subject;
		this.body = message;
		this.reply = reply;
		this.location = location;
		this.submitter = submitter;
		this.messages = new ArrayList<>();
	}

	/**
	 * reply, submitter and createdAt stay unset here.
	 */
	public Petition(int id, PetitionCategory category, int playerId, int timestamp, String map, String subject, String message) {
		this.id = id;
		this.category = category;
		this.timestamp = timestamp;
		this.playerId = playerId;
		this.title = truncate(subject, 160);
		this.body = truncate(message, 1000);
		this.location = map;
		this.messages = new ArrayList<>();
	}

	/**
	 * id stays 0.
	 */
	public Petition(PetitionCategory category, int timestamp, String title, String body) {
		this.category = category;
		this.timestamp = timestamp;
		this.title = truncate(title, 160);
		this.body = truncate(body, 1000);
		this.messages = new ArrayList<>();
		this.state = PetitionStatus.PETITION_SUBMITTED;
	}

	private static String truncate(String text, int max) {
		// A null text throws NullPointerException; a 1200-character body becomes its first 1000.
		if (text.length() >= max) {
			text = text.substring(0, max);
		}

		return text;
	}

	public final void setReply(String reply) {
		this.reply = truncate(reply, 1000);
	}
}
