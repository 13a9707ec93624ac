/*
 * Writes a four-byte int followed by a string encoded by the inherited writeString, under opcode
 * 0xE.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntAndStringPacket extends OutboundMessage {
    private final int intValue;
    private final String text;

    public IntAndStringPacket(int intValue, String text) {
        super(0xE);
        this.intValue = intValue;
        this.text = text;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // The int goes first so that it sits at fixed offsets 0..3, whatever the encoded length of
        // the string.
        output.putInt(this.intValue);
        writeString(output, this.text);
    }
}
