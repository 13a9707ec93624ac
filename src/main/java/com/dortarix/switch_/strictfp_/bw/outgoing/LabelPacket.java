/*
 * Body is only the text written through the inherited writeString, so its byte form is whatever
 * OutboundMessage.writeString produces; 98 goes to the superclass.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class LabelPacket extends OutboundMessage {
    private final String text;

    public LabelPacket(final String text) {
        super(98);
        this.text = text;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        writeString(buffer, this.text);
    }
}
