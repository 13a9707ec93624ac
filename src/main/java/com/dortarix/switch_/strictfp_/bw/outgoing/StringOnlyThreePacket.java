package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Serialises a single string field; opcode 129.
 */
public final class StringOnlyThreePacket extends OutboundMessage {
    private final String text;

    /**
     * @param text string field (wire type {@code string}, offset 0)
     */
    public StringOnlyThreePacket(final String text) {
        super(0x81);
        this.text = text;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // This one string is the whole body, the same layout StringOnlyTwoPacket uses under opcode
        // 161.
        writeString(output, this.text);
    }
}
