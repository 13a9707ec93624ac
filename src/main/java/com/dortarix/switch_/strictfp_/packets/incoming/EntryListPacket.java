/*
 * Decodes a list of item slots under an id and hands them to the listener. Opcodes 2, 18 and 34
 * share a header of an entry count and an id, but differ per entry. 2 carries a fixed four data
 * bytes, 18 carries length-prefixed data and a label, and 34 carries neither and no amount.
 */
package com.dortarix.switch_.strictfp_.packets.incoming;

import com.dortarix.switch_.strictfp_.packets.IncomingPacket;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;
import com.dortarix.switch_.strictfp_.packets.ServerConnection;

import java.nio.ByteBuffer;

public final class EntryListPacket extends IncomingPacket
{
	
	
	private ItemEntry[] entries;
	private int id;
	
	public EntryListPacket(ByteBuffer buffer, ServerConnection connection,int i) {
		super(buffer,connection, i);
	}
	
	@Override
	protected final void readBody() {
		// Count and id are each one unsigned byte, so at most 255 entries.
		entries = new ItemEntry[readUnsignedByte()];
		id=readUnsignedByte();
		
		byte kind;
		String name;
		
		// Declared outside the loop, so for opcode 34 every entry gets this same empty array, an
		// empty label and amount 0.
		byte[]data=new byte[]{};
		String label="";
		int amount=0;
		
		int cost;
		int extra;
		boolean single;
		
        for (int i=0;i<entries.length;i++) {
        	kind=readByte();
        	name=readString();
        	// Example: with opcode 2 an entry reads kind, name, 4 data bytes, then amount. With 18
        	// it reads a length byte, that many data bytes, a label, then amount.
        	if (opcode != 34) {
        		if (opcode==2) {
        			data=readBytes(4);
        			label="";
        		} else {
        			data=readBytes(readUnsignedByte());
        			label=readString();
        		}
        		
    			amount=readInt();
        	}
        	// Every opcode ends each entry with cost, extra and a flag byte that counts as single
        	// only when it equals 1.
        	cost=readUnsignedShort();
        	extra=readUnsignedShort();
        	single=readUnsignedByte()==1;
        	entries[i]=new ItemEntry(kind,name,data,label,amount,cost,extra,single);
        } 
	}

	@Override
	protected final void handle() {
		connection.listener.onSlots(id, entries);
	}

}
