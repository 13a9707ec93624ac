/*
 * Sends one string under opcode 0xD0. The body is exactly what the inherited writeString produces
 * for text, and nothing else is added here.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class SingleStringPacket extends OutboundMessage {
    private final String text;

    public SingleStringPacket(String text) {
        super(0xD0);
        this.text = text;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        writeString(output, this.text);
    }
}
