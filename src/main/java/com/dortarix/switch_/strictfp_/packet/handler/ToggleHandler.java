/*
 * Reads a one-byte flag and passes it to the session's GUI visibility callback.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ToggleHandler extends InboundMessage
{
	private boolean enabled;
	
	public ToggleHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		// Only 1 is true. Every other byte hides.
		enabled = readUnsignedByte() == 1;
	}

	@Override
	protected final void process()
	{
		getSession().onGuiVisible(enabled);
	}
}
