/*
 * Writes the Category's code byte, two four-byte ints and a two-byte slot, eleven bytes in all.
 * type must be non-null, since writeBody reads type.code before any put; the other values come
 * straight from the constructor, and the superclass receives 154.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.game.model.market.Category;

import java.nio.ByteBuffer;

public final class TradePacket extends OutboundMessage {
    private Category type;
    private int firstValue;
    private int secondValue;
    private short slot;

    public TradePacket(final Category type, final int firstValue, final int secondValue, final short slot) {
        super(154);
        this.type = type;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.slot = slot;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.put(this.type.code);
        buffer.putInt(this.firstValue);
        buffer.putInt(this.secondValue);
        buffer.putShort(this.slot);
    }
}
