package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;

import java.nio.ByteBuffer;

/**
 * One int, a 0-or-1 byte and an embedded payload serialised by its own {@code writeTo}.
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..3  int32        intValue                (putInt)
 *   4     byte         flag                    (put(byte), 0/1)
 *   5..   nested       payload                 (ByteRecord.writeTo)
 * </pre>
 */
public final class IntBoolAndPayloadPacket extends OutboundMessage {
    private final int intValue;
    private final boolean flag;
    private final ByteRecord payload;

    /**
     * @param intValue first integer argument (offset 0)
     * @param flag second boolean argument (offset 4)
     * @param payload payload object exposing {@code writeTo(ByteBuffer)}
     */
    public IntBoolAndPayloadPacket(final int intValue, final boolean flag, final ByteRecord payload) {
        // Opcode 0x29 (41).
        super(0x29);
        this.intValue = intValue;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putInt(this.intValue);
        // The boolean is always sent as exactly 0 or 1.
        output.put((byte) (this.flag ? 1 : 0));
        // The payload writes itself last, so the body has no fixed length past offset 5. A null
        // payload throws NullPointerException here.
        this.payload.writeTo(output);
    }
}
