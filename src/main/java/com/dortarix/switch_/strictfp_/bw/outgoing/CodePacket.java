/*
 * Sends a single int code as a four-byte body; the value is final and fixed at construction, and
 * 34 is the constant handed to the OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class CodePacket extends OutboundMessage {
    private final int code;

    public CodePacket(final int code) {
        super(34);
        this.code = code;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.code);
    }
}
