package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Wire opcode 54; bodyless.
 */
public final class EmptyPacket54 extends OutboundMessage {
    /** Builds the bodyless opcode-54 frame (empty payload). */
    public EmptyPacket54() {
        super(0x36);
    }

    /**
     * No body bytes are written; the frame carries only opcode 0x36, which is 54 in decimal.
     */
    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
    }
}
