/*
 * Decodes one item slot together with an int id and a short byte payload, and passes all three to
 * the listener. The slot layout matches EntryListPacket's opcode-18 entries. Opcode 38 adds a list
 * of weighted items; opcode 6 leaves the list empty.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.ax.weighted.WeightedItem;
import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class ItemInfoPacket extends IncomingPacket
{
	private int id;
	private byte[]payload;
	private ItemEntry entry;
	
	public ItemInfoPacket(ByteBuffer buffer,ServerConnection conn,int i) {
		super(buffer,conn,i);
	}

	@Override
	protected final void readBody() {
		id=readInt();
		// The payload length is one unsigned byte, so 0–255 bytes.
		payload=readBytes(readUnsignedByte());
		
		byte kind=readByte();
		String name=readString();
		
		byte[]data=readBytes(readUnsignedByte());
		String label=readString();
		int amount=readInt();
		
		int cost=readUnsignedShort();
		int extra=readUnsignedShort();
		boolean single=readUnsignedByte()==1;
		WeightedItem[]items=new WeightedItem[]{};
		// Only opcode 38 has the trailing count byte and signatures. Reading them for opcode 6
		// would consume bytes that are not there.
		if (opcode==38) {
			items=new WeightedItem[readUnsignedByte()];
			for (int i=0;i<items.length;i++) {
				items[i]=readSignature();
			}
		}

		this.entry=new ItemEntry(kind,name,data,label,amount,cost,extra,single);
		entry.items=items;
	}

	@Override
	protected final void handle() {
		connection.listener.onPacket(id, payload, entry);
	}

}
