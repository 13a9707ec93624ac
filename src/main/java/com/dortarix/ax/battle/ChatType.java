/*
 * Decodes chat channel bytes, whether from the wire or from stored tab settings, and derives each
 * channel's ignore-mask bit and text id from its code.
 */
package com.dortarix.ax.battle;

/**
 * Chat channels. code is the wire byte and the name the chat tab settings store; slot is the bit
 * of the session's 16-bit ignore mask (codes of 16 and more do not fit it); identifier and messageId
 * name the channel's text.
 */
public enum ChatType
{
	NORMAL(0, true, true),
	SHOUT(3, true, true),
	WHISPER(4, true, false),
	GAME_NOTIFICATIONS(16, true, false),
	GUILD(17, true, false),
	BATTLE(18, true, false);

	public final byte code;
	public final int slot;
	public final short bitMask;
	public final int identifier;
	public final int messageId;
	public final boolean defaultEnabled;
	/** Messages of this channel carry the language they were written in. */
	public final boolean withTarget;

	private ChatType(int code, boolean defaultEnabled, boolean withTarget)
	{
		this.withTarget = withTarget;
		this.code = (byte) code;
		this.slot = code;
		// A shift past bit 15 would not fit a short, so codes 16 to 18 get no mask bit; SHOUT gets
		// 1 << 3 = 8.
		this.bitMask = (short) (code < 16 ? 1 << code : 0);
		// e.g. WHISPER gets 1504.
		this.identifier = 1500 + code;
		this.messageId = this.identifier;
		this.defaultEnabled = defaultEnabled;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static ChatType fromCode(byte code)
	{
		for (ChatType type : values())
			if (type.code == code)
				return type;
		return null;
	}

	public static ChatType fromValue(byte code)
	{
		return fromCode(code);
	}

	/**
	 * The stored name is the decimal code; anything else gives null.
	 */
	public static ChatType fromNativeName(String name)
	{
		try
		{
			// name must not be null, as trim would throw outside the catch; "300" overflows a byte
			// and gives null, and "7" parses but matches no channel, so it also gives null.
			return fromCode(Byte.parseByte(name.trim()));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
