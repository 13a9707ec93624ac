/*
 * Decodes a listing byte and an escape result code, and queues them as an EscapeResultAction on
 * the active battle state.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.EscapeResult;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.switch_.battle.action.EscapeResultAction;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class PairEntryHandler extends InboundMessage
{
	private Pair listing;
	private EscapeResult detail;
	
	public PairEntryHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		listing = Pair.fromByte(readByte());
		detail = EscapeResult.fromCode(readByte());
	}

	@Override
	protected final void process()
	{
		// With no battle in progress, the result is dropped.
		if (Globals.battleState != null)
		{
			BattleState battleState = Globals.battleState;
			Pair listing = this.listing;
			EscapeResult detail = this.detail;
			
			battleState.pendingEvents.add(new EscapeResultAction(listing, detail));
		}
	}
}
