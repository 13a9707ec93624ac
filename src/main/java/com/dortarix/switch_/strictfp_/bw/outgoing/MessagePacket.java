/*
 * Writes a single message string via the inherited writeString, so its byte form comes from
 * OutboundMessage; the superclass constructor receives 97.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class MessagePacket extends OutboundMessage {
    private String message;

    public MessagePacket(final String message) {
        super(97);
        this.message = message;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        writeString(buffer, this.message);
    }
}
