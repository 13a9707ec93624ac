/*
 * Writes a six-byte body under opcode 0xD: intValue at offsets 0..3, firstByte at 4 and secondByte
 * at 5.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntAndTwoBytesPacket extends OutboundMessage {
    private final int intValue;
    private final byte firstByte;
    private final byte secondByte;

    public IntAndTwoBytesPacket(int intValue, byte firstByte, byte secondByte) {
        super(0xD);
        this.intValue = intValue;
        this.firstByte = firstByte;
        this.secondByte = secondByte;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // All three fields are fixed-width, so the body length never changes with the values.
        output.putInt(this.intValue);
        output.put(this.firstByte);
        output.put(this.secondByte);
    }
}
