/*
 * Body is one four-byte int from count, written with putInt; the constructor passes 151 to
 * OutboundMessage and writeBody reads no connection state.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class CountPacket extends OutboundMessage {
    private int count;

    public CountPacket(final int count) {
        super(151);
        this.count = count;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.count);
    }
}
