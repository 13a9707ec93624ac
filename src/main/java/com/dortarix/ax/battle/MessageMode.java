/*
 * Two message modes keyed by a byte id; fromId looks the id up in a map built at class load and
 * returns null for any id other than 0 and 1.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum MessageMode
{
	MESSAGES(0),
	STORYLINE(1);
	
	private static final TByteObjectHashMap<MessageMode>	BY_ID	= new TByteObjectHashMap<MessageMode>();
	static
	{
		for (MessageMode mode : MessageMode.values())
			BY_ID.put(mode.id, mode);
		
	}
	
	public final byte											id;
	
	private MessageMode(int byteValue)
	{
		this.id = (byte) byteValue;
	}
	
	public static MessageMode fromId(byte value)
	{
		return BY_ID.get(value);
	}
}
