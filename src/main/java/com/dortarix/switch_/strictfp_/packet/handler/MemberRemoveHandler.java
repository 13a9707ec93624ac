/*
 * Adds an accessory entry to the session's accessory list and refreshes the lists and tooltip. A
 * chat notification is posted only for an entry that is new.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;

import java.nio.ByteBuffer;

public final class MemberRemoveHandler extends InboundMessage
{
	private Slot member;
	
	public MemberRemoveHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		member = readAttribute();
	}

	@Override
	protected final void process()
	{		
		AccessoryList accessories = getSession().getReturnState();
		Slot member = this.member;
		
		// put returns the previous entry for this key. Null means the id was new, so only then is
		// the list marked changed and a message posted. An existing entry with the same key is
		// replaced without a message.
		if (accessories.entriesById.put(member.count, member) == null)
		{
			accessories.changed = true;
			
			Globals.session.addChat(Messages.format(1657, member.bundle.text), ChatType.GAME_NOTIFICATIONS);
		}
		
		// The lists are refreshed in every case, whether the entry was new or replaced.
		getSession().refreshLists();
		
		// Both the GUI instance and its tooltip panel may be absent, so each one is checked first.
		if (MainGui.getInstance() != null && MainGui.getInstance().tooltipPanel != null)
		{
			MainGui.getInstance().tooltipPanel.refresh();
		}
	}
}
