/*
 * Base for packets sent to the server. Subclasses write their body into the buffer
 * ServerConnection hands them after the reserved two-byte size header.
 */
package com.dortarix.switch_.strictfp_.packets;

import com.dortarix.common.protocol.packet.Packet;

import java.nio.ByteBuffer;

public abstract class OutgoingPacket extends Packet {

	protected OutgoingPacket(int i) {
		super(i);
	}
	
	protected abstract void encode(ByteBuffer o);
	
}
