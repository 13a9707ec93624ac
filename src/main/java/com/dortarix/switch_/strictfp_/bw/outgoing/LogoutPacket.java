/*
 * No payload: writeBody adds no bytes, so the constant 71 passed to the superclass is the only
 * data this class supplies.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class LogoutPacket extends OutboundMessage {
    public LogoutPacket() {
        super(71);
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {}
}
