/*
 * Message under opcode 0x5 whose writeBody is empty, so only its opcode sets it apart from the
 * other bodyless packets.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Bodyless message.
 */
public final class EmptyPacket5 extends OutboundMessage {
    public EmptyPacket5() {
        super(0x5);
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
    }
}
