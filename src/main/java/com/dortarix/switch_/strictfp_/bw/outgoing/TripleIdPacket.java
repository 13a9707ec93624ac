/*
 * Writes a short, an int, then a short, eight bytes in all, in constructor argument order; the int
 * sits between the two shorts, so reordering the puts here would change the byte offset of every
 * later field. The superclass gets 83.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class TripleIdPacket extends OutboundMessage {
    private short firstValue;
    private int middleValue;
    private short lastValue;

    public TripleIdPacket(final short firstValue, final int middleValue, final short lastValue) {
        super(83);
        this.firstValue = firstValue;
        this.middleValue = middleValue;
        this.lastValue = lastValue;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putShort(this.firstValue);
        buffer.putInt(this.middleValue);
        buffer.putShort(this.lastValue);
    }
}
