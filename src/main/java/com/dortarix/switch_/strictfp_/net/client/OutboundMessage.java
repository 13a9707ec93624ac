package com.dortarix.switch_.strictfp_.net.client;

import com.dortarix.common.protocol.packet.Packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class OutboundMessage extends Packet {

    protected OutboundMessage(int opcode) {
        super(opcode);
    }

	/**
	 * Frame: a 2-byte length, the opcode, then the body. Only the bytes after the length header
	 * pass through the checksum codec.
	 */
	public final void writeTo(GameConnection connection, ByteBuffer buffer) {
	    buffer.putShort((short) 0); // packet length will go in here later
	    buffer.put((byte) opcode); // put the opcode

	    // begin extended part of packet
	    writeBody(connection, buffer);
	    ((Buffer) buffer).flip();

	    // skip the length header before processing checksum and length
	    buffer.putShort((short) 0);
	    // The slice starts after the header. array() requires a heap buffer.
	    ByteBuffer buffer2 = buffer.slice();
	    int length = buffer2.limit();
	    int offset = buffer2.arrayOffset() + buffer2.position();
	    // Wrap may change the size; if it returns 7, the header stores 9.
	    length = connection.checksum.wrap(buffer2.array(), offset, length);
	    length += 2; // header bytes

        // write the length of the packet
	    buffer.putShort(0, (short) length);
	    ((Buffer) buffer).position(0).limit((short) length);
	}

    protected abstract void writeBody(GameConnection connection, ByteBuffer buffer);

}
