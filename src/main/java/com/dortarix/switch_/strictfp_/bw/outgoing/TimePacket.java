/*
 * Body is a single four-byte int time written with putInt; the constructor passes 157 to
 * OutboundMessage and the connection is unused.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class TimePacket extends OutboundMessage {
    private int time;

    public TimePacket(final int time) {
        super(157);
        this.time = time;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.time);
    }
}
