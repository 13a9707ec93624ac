package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Serialises a single string field; opcode 161.
 */
public final class StringOnlyTwoPacket extends OutboundMessage {
    private final String text;

    /**
     * @param text string field (wire type {@code string}, offset 0)
     */
    public StringOnlyTwoPacket(final String text) {
        super(0xA1);
        this.text = text;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // This one string is the whole body. StringOnlyThreePacket uses the same layout and
        // differs only by opcode.
        writeString(output, this.text);
    }
}
