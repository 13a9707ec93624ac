/*
 * Turns an existing accessory entry on or off, stamps the change time and shows a notification.
 * Ids that are not in the list are ignored.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ToggleLimitHandler extends InboundMessage
{
	private int index;
	private boolean active;
	
	public ToggleLimitHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		index = readInt();
		active = readUnsignedByte() == 1;
	}

	@Override
	protected final void process()
	{
		AccessoryList accessories = getSession().getReturnState();
		
		int id = index;
		boolean active = this.active;
		Slot entry = accessories.entriesById.get(id);
		
		if (entry != null)
		{
			accessories.changed = true;
			
			// Activating picks 2604 and deactivating picks 2605. If the entry is already active
			// and is activated again, the key becomes 2623 instead. For example, active=true with
			// entry.active=true gives 2623.
			int messageId = active ? 2604 : 2605;
			int messageKey = active && entry.active ? 2623 : messageId;
			
			// This has to come after the key is chosen, because the key depends on the old active
			// value.
			entry.active = active;
			// Stores the change time in whole seconds since the epoch.
			entry.setIndex((int)(System.currentTimeMillis() / 1000l));
			
			Globals.session.showNotification(Messages.format(messageKey, entry.bundle.text));
		}
	}
}
