/*
 * Writes one final text string through the inherited writeString, so its byte form comes from
 * OutboundMessage; 81 is passed to the superclass.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class TextPacket extends OutboundMessage {
    private final String text;

    public TextPacket(final String text) {
        super(81);
        this.text = text;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        writeString(buffer, this.text);
    }
}
