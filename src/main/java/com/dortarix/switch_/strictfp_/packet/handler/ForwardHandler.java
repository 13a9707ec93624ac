/*
 * Decodes a queued battle action made of a kind byte, two effect lists, two ints and a trailing
 * effect list, then hands them to the active battle state. The layout of the trailing list depends
 * on the inherited priority value.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.model.effect.Effect;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForwardHandler extends InboundMessage
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ForwardHandler.class);

	private Effect[] last;
	private int count;
	private Effect[] first;
	private int limit;
	private byte kind;
	private Effect[] second;
	
	public ForwardHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		// Fields must be read in this exact wire order. Each list length is an unsigned byte, so a
		// list holds 0 to 255 effects.
		kind = readByte();
		first = new Effect[readUnsignedByte()];
		for (int i = 0; i < first.length; i++)
		{
			first[i] = readCommand();
		}
		second = new Effect[readUnsignedByte()];
		for (int i = 0; i < second.length; i++)
		{
			second[i] = readCommand();
		}
		count = readInt();
		limit = readInt();
		
		// Older versions send a single effect without a count
		if (priority < 4)
		{
			last = new Effect[] { readCommand() };
		}
		else
		{
			last = new Effect[readUnsignedByte()];
			for (int i = 0; i < last.length; i++)
			{
				last[i] = readCommand();
			}
		}
	}

	@Override
	protected final void process()
	{
		// With no battle in progress, the decoded action is dropped.
		if (Globals.battleState != null)
		{
			Globals.battleState.queueAction(kind, first, second, count, limit, last);
		}
	}
}
