/*
 * Decodes a listing byte and a flag, and queues them as a SwitchAction on the active battle.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.game.model.shop.Pair;
import com.dortarix.switch_.battle.action.SwitchAction;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ListingFlagHandler extends InboundMessage
{
	private boolean flag;
	private Pair listing;
	
	public ListingFlagHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		listing = Pair.fromByte(readByte());
		// Only 1 is true.
		flag = readUnsignedByte() == 1;
	}

	@Override
	protected final void process()
	{
		// With no battle active, the action is dropped.
		if (Globals.battleState != null)
		{
			Globals.battleState.addPendingEvent(new SwitchAction(listing, flag));
		}
	}
}
