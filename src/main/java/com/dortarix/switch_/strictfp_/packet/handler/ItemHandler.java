/*
 * Decodes a battle result message and queues it as a ResultMessageEffect on the active battle
 * state. Mode 4 carries extra data: a box type byte and a short, which are combined into a
 * SpeciesForm.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.try_.pokemon.data.SpeciesForm;
import com.dortarix.switch_.battle.action.ResultMessageEffect;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ItemHandler extends InboundMessage
{
	private byte typeId;
	private short amount;
	private byte mode;
	/**
	 * Stays null for every mode other than 4.
	 */
	private SpeciesForm detail;
	
	public ItemHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		typeId = readByte();
		amount = readShort();
		mode = readByte();
		
		if (mode == 4)
		{
			// The box type byte is read before the short, because Java evaluates constructor
			// arguments from left to right.
			detail = new SpeciesForm(BoxType.fromCode(readByte()), readShort());
		}
	}

	@Override
	protected final void process()
	{
		// When no battle is active, the message is dropped.
		if (Globals.battleState != null)
		{
			BattleState battleState = Globals.battleState;
			byte type = typeId;
			short amount = this.amount;
			byte mode = this.mode;
			SpeciesForm detail = this.detail;
			
			battleState.pendingEvents.add(new ResultMessageEffect(type, amount, mode, detail));
		}
	}
}
