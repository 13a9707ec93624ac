/*
 * Writes a four-byte int id and then a two-byte short amount, six bytes in all; the amount is
 * already a short, so no narrowing happens here. The superclass receives 20.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class SlotPacket extends OutboundMessage {
    private int id;
    private short amount;

    public SlotPacket(final int id, short amount) {
        super(20);
        this.id = id;
        this.amount = amount;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.id);
        buffer.putShort(this.amount);
    }
}
