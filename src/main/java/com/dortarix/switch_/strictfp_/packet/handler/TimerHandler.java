/*
 * Sets the session timer's end time to the current time plus a signed offset from the message.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TimerHandler extends InboundMessage
{
	private int offsetSeconds;
	
	public TimerHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		offsetSeconds = readInt();
	}

	@Override
	protected final void process()
	{
		// The end time is stored in whole seconds. For example, a current time of 1000 s and an
		// offset of 30 give 1030. A negative offset gives a time in the past.
		getSession().getTimer().endTime = (int)(System.currentTimeMillis() / 1000l) + offsetSeconds;		
	}
}
