/*
 * Reads an int entity id and removes that entity from the session's world.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class IndexHandler extends InboundMessage
{
	private int index;
	
	public IndexHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		// The id arrives as a signed four-byte int.
		index = readInt();
	}

	@Override
	protected final void process()
	{
		getSession().getWorld().removeEntity(index);
	}
}
