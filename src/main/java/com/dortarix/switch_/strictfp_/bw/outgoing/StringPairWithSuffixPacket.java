/*
 * Writes two strings under opcode 0x80 through the inherited writeString, first and then second.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class StringPairWithSuffixPacket extends OutboundMessage {
    private final String first;
    private final String second;

    public StringPairWithSuffixPacket(String first, String second) {
        super(0x80);
        this.first = first;
        this.second = second;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // Swapping these two calls swaps the fields on the wire, because nothing else marks which
        // string is which.
        writeString(output, this.first);
        writeString(output, this.second);
    }
}
