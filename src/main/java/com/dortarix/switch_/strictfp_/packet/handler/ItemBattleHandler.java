package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.RegistrationResult;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Decodes a battle registration result and reports it to the session. An extra clause byte follows
 * only when the result is a clause failure.
 */
public final class ItemBattleHandler extends InboundMessage
{
	private BattleFormat itemDef;
	private int count;
	private RegistrationResult kind;
	/**
	 * Stays null unless the result is RESULT_FAIL_BATTLE_CLAUSE.
	 */
	private Clause battleClause = null;
	
	public ItemBattleHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		itemDef = BattleFormat.fromCode(readByte());
		count = readInt();
		// This byte decides whether one more byte is read. Any other result leaves the buffer at
		// this point.
		kind = RegistrationResult.fromCode(readByte());
		
		if (kind == RegistrationResult.RESULT_FAIL_BATTLE_CLAUSE)
		{
			battleClause = Clause.fromCode(readByte());
		}
	}

	@Override
	protected final void process()
	{
		// The result is reported only if it has a format or a positive count, and a known result
		// kind. For example, a null format with count 0 is dropped.
		if ((itemDef != null || count > 0) && kind != null)
		{
			getSession().onBattleResult(itemDef, count, kind, battleClause);
		}
	}
}
