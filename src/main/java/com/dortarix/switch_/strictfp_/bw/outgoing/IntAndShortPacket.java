package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Int body followed by a short body ({@code writeBody} calls {@code putInt(int)}; {@code putShort(short)}).
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..3  int32   intValue
 *   4..5  int16   shortValue
 * </pre>
 */
public final class IntAndShortPacket extends OutboundMessage {
    private final int intValue;
    private final short shortValue;

    /**
     * Builds the outgoing message carrying the given {@code intValue}, {@code shortValue}.
     */
    public IntAndShortPacket(int intValue, short shortValue) {
        // Opcode 0xF (15).
        super(0xF);
        this.intValue = intValue;
        this.shortValue = shortValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // The int must come first. The short at offset 4 ends a fixed six-byte body.
        output.putInt(this.intValue);
        output.putShort(this.shortValue);
    }
}
