/*
 * Sends the first two ints of a varargs array as an eight-byte body under opcode 0x73.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntArrayPacket extends OutboundMessage {
    private int[] values;

    public IntArrayPacket(int... values) {
        super(0x73);
        this.values = values;
    }

    /**
     * A call with zero values or one value throws ArrayIndexOutOfBoundsException while writing,
     * because values[0] or values[1] is missing.
     */
    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // Only the first two values are sent.
        output.putInt(this.values[0]);
        output.putInt(this.values[1]);
    }
}
