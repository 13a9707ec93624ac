/*
 * No payload: writeBody adds no bytes, so the constant 130 passed to the superclass constructor is
 * the only data this class supplies.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class HeartbeatPacket extends OutboundMessage {
    public HeartbeatPacket() {
        super(130);
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {}
}
