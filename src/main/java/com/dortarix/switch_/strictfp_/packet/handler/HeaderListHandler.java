package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.av.package_.data.ExtendedStats;
import com.dortarix.ax.try_.block.Bundle2;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class HeaderListHandler extends InboundMessage
{
	private int count;
	private Bundle2[] headers;
	
	public HeaderListHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		count = readInt();
		// The header count is an unsigned byte (up to 255); each header is three bytes followed by
		// its stats, whose length comes from readVarInt.
		headers = new Bundle2[readUnsignedByte()];
		
		for (int i = 0; i < headers.length; i++)
		{
			byte first = readByte();
			byte second = readByte();
			byte third = readByte();
			ExtendedStats[] stats = new ExtendedStats[readVarInt()];
			
			for (int j = 0; j < stats.length; j++)
			{
				stats[j] = readStats();
			}
			
			headers[i] = new Bundle2(first, second, third, stats);
		}
	}

	@Override
	protected final void process()
	{
		getSession().onBundleUpdate(count, headers);
	}
}
