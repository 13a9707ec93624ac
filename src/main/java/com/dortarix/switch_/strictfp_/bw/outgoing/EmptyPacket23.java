/*
 * Bodyless message under opcode 0x17 (23). writeBody writes nothing, so the frame holds only what
 * the inherited code writes around the body.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class EmptyPacket23 extends OutboundMessage {
    public EmptyPacket23() {
        super(0x17);
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
    }
}
