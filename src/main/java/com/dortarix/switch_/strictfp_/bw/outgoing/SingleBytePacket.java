package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Single byte body message ({@code writeBody} calls {@code put(byte)}).
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0     byte    byteValue
 * </pre>
 */
public final class SingleBytePacket extends OutboundMessage {
    private final byte byteValue;

    /**
     * Builds the outgoing message with the given {@code byteValue}.
     */
    public SingleBytePacket(byte byteValue) {
        // Opcode 0x50 (80). ByteOnlyPacket and ByteOnlyTwoPacket send the same one-byte body and
        // differ only by opcode.
        super(0x50);
        this.byteValue = byteValue;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer output) {
        // The body is exactly one byte.
        output.put(this.byteValue);
    }
}
