/*
 * Writes a four-byte int id and then two shorts, eight bytes in all, from final fields set once in
 * the constructor; the superclass receives 45 and the connection argument is unused.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class TripleValuePacket extends OutboundMessage {
    private final int id;
    private final short firstValue;
    private final short secondValue;

    public TripleValuePacket(final int id, final short firstValue, final short secondValue) {
        super(45);
        this.id = id;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.id);
        buffer.putShort(this.firstValue);
        buffer.putShort(this.secondValue);
    }
}
