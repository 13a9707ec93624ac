/*
 * Carries no payload. It clears every entity from the session's world.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class RefreshHandler extends InboundMessage
{
	public RefreshHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{}

	@Override
	protected final void process()
	{
		getSession().getWorld().removeAll();
	}
}
