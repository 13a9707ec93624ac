/*
 * Writes a one-byte element count and then each int in order, so the body is 1 + 4n bytes, for
 * example 13 bytes for three values; the cast keeps only the count's low 8 bits.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntArrayPacket2 extends OutboundMessage {
    private int[] values;

    public IntArrayPacket2(final int[] values) {
        super(158);
        this.values = values;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.put((byte) this.values.length);
        for (int i = 0; i < this.values.length; i++) {
            buffer.putInt(this.values[i]);
        }
    }
}
