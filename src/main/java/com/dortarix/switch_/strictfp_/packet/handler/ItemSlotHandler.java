package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ItemSlotHandler extends InboundMessage
{
	private int ident;	
	private byte mapGroup;
	private byte mapX;
	private byte mapY;
	private short localX;
	private short localY;
	private byte form;
	private byte bits;
	
	public ItemSlotHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}
	
	@Override
	protected final void readBody()
	{
		int i = 239;
		int flags = this.opcode;
		
		// Flags below 224 fall back to the default layout
		if (flags < 224)
		{
			flags = i;
			
			setOffset(i);
		}
		else
		{
			i = flags;
		}
		
		ident = readInt();
		
		// Bit 1 adds the mapGroup byte; bit 4 adds mapX and mapY and widens localX and localY from
		// bytes to shorts.
		if ((flags & 1) != 0)
		{
			mapGroup = readByte();
		}
		
		if ((flags & 4) != 0)
		{
			mapX = readByte();
			mapY = readByte();
		}
		
		if ((flags & 4) != 0)
		{
			localX = readShort();
			localY = readShort();
		}
		else
		{
			localX = readByte();
			localY = readByte();
		}
		
		// Bit 8 adds the form byte; without it form is zero. The default 239 has bits 1, 4 and 8
		// set.
		if ((flags & 8) != 0)
		{
			form = readByte();
		}
		else
		{
			form = 0;
		}
		
		bits = readByte();
	}

	@Override
	protected final void process()
	{
		MapEntity entity = getSession().getWorld().getEntity(ident);
		
		if (entity != null)
		{
			// The low two bits give the level (0 to 3) and bit 8 marks mirroring; for example,
			// bits 11 gives level 3, mirrored.
			byte level = (byte) (bits & 3);
			boolean mirrored = (bits & 8) != 0;
			
			int flags = this.opcode;
			
			// Fields the message left out are taken from the entity's current position.
			if ((flags & 1) == 0)
			{
				mapGroup = entity.position.mapGroup;
			}
			
			if ((flags & 4) == 0)
			{
				mapX = entity.position.mapX;
				mapY = entity.position.mapY;
			}
			
			MapPosition position = new MapPosition(mapGroup, mapX, mapY, mirrored, localX, localY, form, level);
			
			entity.behavior.enqueue(position, bits);
		}
	}
}
