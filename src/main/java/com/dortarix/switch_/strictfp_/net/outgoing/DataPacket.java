/*
 * Encodes opcode 0x10, a 16-bit payload length and the raw payload bytes.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class DataPacket extends OutgoingPacket {

    private byte[] payload;

    public DataPacket(byte[] payload) {
        super(0x10);
        this.payload = payload;
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
        // The cast keeps only the low 16 bits of the length.
        buffer.putShort((short) payload.length);
        buffer.put(payload);
    }

}
