/*
 * Decodes a status message whose first byte selects its layout and its effect. Kind 0 carries a
 * key and a value that start a scroll. Kinds 3 and 4 update the current map screen. Kind 3 also
 * carries position, scale and offset data, while kind 4 carries only an index.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.movement.ScrollState;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

import java.nio.ByteBuffer;

public final class StatusHandler extends InboundMessage
{
	private byte kind;
	private short value;
	private short key;
	public short left;
	public short top;
	public float scaleX;
	public float scaleY;
	public float offsetX;
	public float offsetY;
	public short index;
	
	public StatusHandler(ByteBuffer buffer, GameConnection connection)
	{
		super(buffer, connection);
	}

	@Override
	protected final void readBody()
	{
		kind = readByte();
		
		switch (kind)
		{
		case 0:
		{
			// Key comes before value on the wire.
			key = readShort();
			value = readShort();
			
			break;
		}
		case 3:
		{
			left = readShort();
			top = readShort();
			
			scaleX = readFloat();
			scaleY = readFloat();
			
			offsetX = readFloat();
			offsetY = readFloat();
		}
		// kind 3 also carries the index read for kind 4
		case 4:
		{
			index = readShort();
			
			break;
		}
		// Unknown kinds read nothing more, and process ignores them.
		default:
		{
			break;
		}
		}
	}

	@Override
	protected final void process()
	{
		switch (kind)
		{
		case 0:
			ScrollState.getInstance().start(key, value);
			break;
		case 3:
		case 4:
			// The map update runs only while a MapLevel screen is shown. Otherwise it is dropped.
			if (Globals.screenHost.getCurrentScreen() instanceof MapLevel)
			{
				((MapLevel)Globals.screenHost.getCurrentScreen()).update(kind == 4, left, top, scaleX, scaleY, offsetX, offsetY, index);
			}
			break;
		}
	}
}
