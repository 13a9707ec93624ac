package com.dortarix.switch_.strictfp_.packets;

import com.netcore.nio.packet.Entity;

import java.nio.ByteBuffer;

/**
 * Subclasses write only the body. ServerConnection.handleMessage adds the length header and the
 * checksum wrapping.
 */
public abstract class OutgoingPacket extends Entity {

	protected OutgoingPacket(int i) {
		super(i);
	}
	
	public abstract void encode(ByteBuffer o);
	
}
