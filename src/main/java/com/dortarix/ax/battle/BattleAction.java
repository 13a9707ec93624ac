/*
 * Battle actions; fromCode maps byte 0 to SWAP and any other byte to null.
 */
package com.dortarix.ax.battle;

public enum BattleAction
{
	SWAP;
	
	private byte	value	= 0;
	
	public final static BattleAction fromCode(final byte code)
	{
		return code == 0 ? SWAP : null;
	}
}
