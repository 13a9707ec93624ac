/*
 * Reads a one-byte mute flag and passes it to the session's mute-change callback.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class BooleanFlagHandler extends InboundMessage
{
	private boolean flag;
	
	public BooleanFlagHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		// Only a byte equal to 1 means true; 0, 2 or any other value gives false.
		flag = readUnsignedByte() == 1;
	}

	@Override
	protected final void process()
	{
		getSession().onMuteChanged(flag);
	}
}
