package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * String pair body message ({@code writeBody} calls
 * {@code writeString(String)} twice).
 */
public final class StringPairPacket extends OutboundMessage {
    private String first;
    private String second;

    /**
     * Builds the outgoing message with the given {@code first}, {@code second}.
     */
    public StringPairPacket(
            String first, String second) {
        // Opcode 0x60 (96). StringPairWithSuffixPacket writes the same two-string body under 0x80.
        super(0x60);
        this.first = first;
        this.second = second;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer output) {
        // first is always written before second, so swapping the arguments changes the meaning of
        // the message.
        writeString(output, this.first);
        writeString(output, this.second);
    }
}
