/*
 * Writes a flag byte, a one-byte length, then every byte of data in order, so the body is two
 * bytes plus the array length.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteArrayPacket extends OutboundMessage {
    private byte flag;
    private byte[] data;

    public ByteArrayPacket(final byte flag, final byte[] data) {
        super(40);
        this.flag = flag;
        this.data = data;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.put(this.flag);
        // The length is cast to a byte, so it holds the true count only for arrays up to 255
        // bytes; the loop below writes the whole array regardless.
        buffer.put((byte) this.data.length);
        for (int i = 0; i < this.data.length; i++) {
            buffer.put(this.data[i]);
        }
    }
}
