/*
 * Body is one final four-byte int written with putInt; 209 is the constant passed to the
 * OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ValuePacket extends OutboundMessage {
    private final int value;

    public ValuePacket(final int value) {
        super(209);
        this.value = value;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.value);
    }
}
