package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ItemSlotHandler extends InboundMessage
{
	private int ident;	
	private byte type;
	private byte group;
	private byte subgroup;
	private short rank;
	private short param;
	private byte extra;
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
		
		// Bit 1 adds the type byte; bit 4 adds group and subgroup and widens rank and param from
		// bytes to shorts.
		if ((flags & 1) != 0)
		{
			type = readByte();
		}
		
		if ((flags & 4) != 0)
		{
			group = readByte();
			subgroup = readByte();
		}
		
		if ((flags & 4) != 0)
		{
			rank = readShort();
			param = readShort();
		}
		else
		{
			rank = readByte();
			param = readByte();
		}
		
		// Bit 8 adds the extra byte; without it extra is zero. The default 239 has bits 1, 4 and 8
		// set.
		if ((flags & 8) != 0)
		{
			extra = readByte();
		}
		else
		{
			extra = 0;
		}
		
		bits = readByte();
	}

	@Override
	protected final void process()
	{
		MapEntity entity = getWorld().getWorld().getEntity(ident);
		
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
				type = entity.position.mapGroup;
			}
			
			if ((flags & 4) == 0)
			{
				group = entity.position.mapX;
				subgroup = entity.position.mapY;
			}
			
			MapPosition position = new MapPosition(type, group, subgroup, mirrored, rank, param, extra, level);
			
			entity.behavior.enqueue(position, bits);
		}
	}
}
