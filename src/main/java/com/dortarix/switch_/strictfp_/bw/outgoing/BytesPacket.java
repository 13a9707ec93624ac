/*
 * Prefixes a raw byte array with its length as a two-byte short, keeping only the low 16 bits,
 * then copies the array in one bulk put; the superclass receives 0.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class BytesPacket extends OutboundMessage {
    private byte[] data;

    public BytesPacket(final byte[] data) {
        super(0);
        this.data = data;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putShort((short) this.data.length);
        buffer.put(this.data);
    }
}
