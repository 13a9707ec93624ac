/*
 * Serializes one final int as a four-byte body; the constructor passes 133 to OutboundMessage and
 * writeBody ignores its connection argument.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntValuePacket extends OutboundMessage {
    private final int value;

    public IntValuePacket(final int value) {
        super(133);
        this.value = value;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.value);
    }
}
