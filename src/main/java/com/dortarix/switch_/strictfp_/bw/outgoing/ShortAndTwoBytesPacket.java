package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * 4-byte body message ({@code writeBody} calls {@code putShort(short)};
 * {@code put(byte)}; {@code put(byte)}).
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..1  short   shortValue
 *   2     byte    firstByte
 *   3     byte    secondByte
 * </pre>
 */
public final class ShortAndTwoBytesPacket extends OutboundMessage {
    private final short shortValue;
    private final byte firstByte;
    private final byte secondByte;

    /**
     * Builds the outgoing message with the given {@code shortValue}, {@code firstByte}, {@code secondByte}.
     */
    public ShortAndTwoBytesPacket(final short shortValue, final byte firstByte, final byte secondByte) {
        // Opcode 0x90 (144).
        super(0x90);
        this.shortValue = shortValue;
        this.firstByte = firstByte;
        this.secondByte = secondByte;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // Fields are packed in declaration order with no padding, so the body is always 4 bytes:
        // the short at offset 0, then the two bytes at offsets 2 and 3. Swapping the puts changes
        // what every offset means.
        output.putShort(this.shortValue);
        output.put(this.firstByte);
        output.put(this.secondByte);
    }
}
