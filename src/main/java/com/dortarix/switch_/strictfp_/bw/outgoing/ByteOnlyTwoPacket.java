/*
 * Sends a one-byte body under opcode 0x07. It has the same layout as the other single-byte packets
 * here and differs from them only in its opcode.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteOnlyTwoPacket extends OutboundMessage {
    private byte byteValue;

    public ByteOnlyTwoPacket(byte byteValue) {
        super(0x07);
        this.byteValue = byteValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.put(this.byteValue);
    }
}
