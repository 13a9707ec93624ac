package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Serialises a single integer field; opcode 12.
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..3  int32   value
 * </pre>
 */
public final class IntOnlyTwoPacket extends OutboundMessage {
    private final int intValue;

    /**
     * @param intValue integer field (wire type {@code int}, offset 0)
     */
    public IntOnlyTwoPacket(final int intValue) {
        super(0xC);
        this.intValue = intValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // The body is a fixed four bytes. IntOnlyPacket and IntOnlyThreePacket send the same
        // layout under opcodes 0x93 and 0x4.
        output.putInt(this.intValue);
    }
}
