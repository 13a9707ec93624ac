/*
 * Bodyless message under opcode 0x94 (148). writeBody writes nothing, so the frame holds only what
 * the inherited code writes around the body.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacket148 extends OutboundMessage {
    public EmptyPacket148() {
        super(0x94);
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
    }
}
