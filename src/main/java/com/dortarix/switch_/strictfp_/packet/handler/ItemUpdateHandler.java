/*
 * Applies a guild property update to the session's roster. It compares the incoming values with
 * the stored guild first and posts a guild chat line for each kind of change. These cover
 * permission masks, notice, name and tag. It then copies every incoming field over the stored
 * guild and marks the roster as dirty.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.guild.static_.GuildInfo;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ItemUpdateHandler extends InboundMessage
{
	private GuildInfo updated;
	
	public ItemUpdateHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		updated = readPropertyBlock();
	}

	@Override
	protected final void process()
	{
		MemberList members = getSession().getRoster();
		
		// With no roster loaded, the update is ignored entirely.
		if (members != null)
		{
			// The five masks are checked together, so any number of mask changes gives a single
			// chat line.
			if (members.guild.executiveMask != updated.executiveMask || members.guild.commanderMask != updated.commanderMask ||
				members.guild.officerMask != updated.officerMask || members.guild.memberMask != updated.memberMask ||
				members.guild.defaultMask != updated.defaultMask)
			{
				getSession().addChat(Messages.get(2603), ChatType.GUILD);
			}
			
			if (!members.guild.notice.equals(updated.notice))
			{
				getSession().addChat(updated.name + ": " + updated.notice, ChatType.GUILD);
			}
			if (!members.guild.name.equals(updated.name))
			{
				// The message gets the old name first and then the new one.
				getSession().addChat(Messages.format(2621, members.guild.name, updated.name), ChatType.GUILD);
			}
			if (!members.guild.tag.equals(updated.tag))
			{
				// This uses the stored guild name, which is still the old name here, because the
				// copy below has not run yet.
				getSession().addChat(Messages.format(2622, members.guild.name, updated.tag), ChatType.GUILD);
			}
			
			// The copying has to come after all the comparisons. Doing it first would make every
			// old value equal the new one, and no messages would be posted. Level, treasury and
			// expiresAt are copied without any message.
			members.guild.name = updated.name;
			members.guild.tag = updated.tag;
			members.guild.level = updated.level;
			members.guild.notice = updated.notice;
			members.guild.treasury = updated.treasury;
			members.guild.executiveMask = updated.executiveMask;
			members.guild.commanderMask = updated.commanderMask;
			members.guild.officerMask = updated.officerMask;
			members.guild.memberMask = updated.memberMask;
			members.guild.defaultMask = updated.defaultMask;
			members.guild.expiresAt = updated.expiresAt;
			
			// Marks the roster as changed so that code reading it can notice the update.
			members.dirty = true;
		}
	}
}
