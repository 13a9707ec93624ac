/*
 * Decodes a dialog packet's first byte into a dialog kind and tells whether its widget stays open
 * after an answer.
 */
package com.dortarix.ax.battle;

/**
 * Kinds of dialog a script or the server opens (the first byte of a dialog packet), and the kinds
 * the client opens on its own (CLIENT_ONLY answers nobody). A persistent kind keeps its widget open
 * after an answer.
 */
public enum GameSession
{
	CLIENT_ONLY(false),
	CLOSE(false),
	NDS(false),
	NDS_WAIT_BUTTON(false),
	NDS_INPUT_WAIT_BUTTON(false),
	NDS_INPUT_YESNO(false),
	NDS_INPUT_MULTICHOICE(false),
	NDS_SHOW_AT(false),
	NDS_CLOSE_SHOW_AT(false),
	MULTICHOICE(false),
	MSG_STRING(false),
	MSG_YESNO(false),
	MSG_SELECT_PARTY_MONSTER(false),
	MSG_SELECT_MONSTER_SKILL(false),
	MSG_SELECT_DAYCARE_MONSTER(false),
	MSG_BREED_DIALOG(false),
	MOVE_TUTOR(false),
	MOVE_TUTOR_FIRST_IN_PARTY(false),
	MOVE_TUTOR_COST(true),
	MOVE_RETEACHER(false),
	COINS_SHOP_MONSTERS(true),
	STARTER_SELECT_DIALOG(false),
	VENDING_MACHINE(false),
	MAP_SELECTOR(false),
	ITEM_SELECTION(false),
	BERRY_PLANTING_DIALOG(false),
	BERRY_BLEND_DIALOG(false),
	BF_DIALOG(false),
	EASY_CHAT(false),
	BRAILLE(false),
	REQUEST_BATTLE(false),
	REQUEST_TRADE(false),
	REQUEST_FRIEND(false),
	REQUEST_GUILD_INVITE(false),
	REQUEST_LINK(false);

	/**
	 * Cached because values() builds a new array on each call.
	 */
	private static final GameSession[] VALUES = values();

	public final byte id;
	public final boolean persistent;

	private GameSession(boolean persistent)
	{
		// The id is the declaration position, so the order of the constants is the wire mapping:
		// inserting one shifts every later id.
		this.id = (byte) ordinal();
		this.persistent = persistent;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static GameSession fromId(byte id)
	{
		// Negative bytes and ids past REQUEST_LINK give null, never an exception.
		return id >= 0 && id < VALUES.length ? VALUES[id] : null;
	}
}
