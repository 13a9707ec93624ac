/*
 * Removes a member from the guild roster by slot and announces it in guild chat.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.ImportHolder;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SlotNotifyHandler extends InboundMessage
{
	private int fromId;
	private int slot;
	
	public SlotNotifyHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		// Both ints must be read in order so the buffer stays aligned, but process uses only the
		// slot.
		fromId = readInt();
		slot = readInt();
	}

	@Override
	protected final void process()
	{
		MemberList members = getSession().getRoster();
		
		if (members != null)
		{
			ImportHolder holder = members.removeMember(slot);
			
			// A null holder means the slot held no member. In that case no message is posted and
			// nothing is refreshed.
			if (holder != null)
			{
				getSession().addChat(Messages.format(2601, holder.bundle.text, members.guild.name), ChatType.GUILD);
				getSession().refreshLists();
			}
		}
	}
}
