package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Serialises a single multi-field body ({@code shortValue}, {@code intValue}, {@code byteValue}) in wire order {@code putShort, putInt, put} for opcode 38.
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..1  int16   shortValue
 *   2..5  int32   intValue
 *   6     byte    byteValue
 * </pre>
 */
public final class ShortIntBytePacket extends OutboundMessage {
    private short shortValue;
    private int intValue;
    private byte byteValue;

    /**
     * @param shortValue first body field (wire type {@code short}, offset 0)
     * @param intValue second body field (wire type {@code int}, offset 2)
     * @param byteValue third body field (wire type {@code byte}, offset 6)
     */
    public ShortIntBytePacket(short shortValue, int intValue, byte byteValue) {
        super(0x26);
        this.shortValue = shortValue;
        this.intValue = intValue;
        this.byteValue = byteValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // No padding is inserted, so the int starts at the unaligned offset 2 and the byte lands
        // at offset 6, giving a 7-byte body. Reordering the puts would shift every offset listed
        // above.
        output.putShort(this.shortValue);
        output.putInt(this.intValue);
        output.put(this.byteValue);
    }
}
