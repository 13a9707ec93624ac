/*
 * Sends a single four-byte int body under opcode 0x93. The value is stored at construction and
 * written unchanged.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntOnlyPacket extends OutboundMessage {
    private int intValue;

    public IntOnlyPacket(int intValue) {
        super(0x93);
        this.intValue = intValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putInt(this.intValue);
    }
}
