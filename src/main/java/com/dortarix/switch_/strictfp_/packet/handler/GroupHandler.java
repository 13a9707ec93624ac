/*
 * Decodes a market category update and forwards it to the session. The category is read first
 * because it decides how each listed entry is decoded.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.Search;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class GroupHandler extends InboundMessage
{
	private byte mode;
	private Category kind;
	private short number;
	private int count;
	private Search[] entries;
	
	public GroupHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		mode = readByte();
		// The category has to be resolved before the entries are read, because it picks their
		// decoding mode.
		kind = Category.fromCode(readUnsignedByte());
		number = readShort();
		count = readInt();
		
		// Up to 255 entries, counted by an unsigned byte.
		entries = new Search[readUnsignedByte()];
		for (int i = 0; i < entries.length; i++)
		{
			// The flag is true only for OWN_LISTINGS. Any other category, or a null one, passes
			// false.
			entries[i] = readNpc(kind == Category.OWN_LISTINGS);
		}
	}

	@Override
	protected final void process()
	{
		getSession().onCategoryUpdate(mode, kind, number, count, entries);
	}
}
