/*
 * Outbound message whose body is one four-byte int written with putInt; 150 is the constant this
 * class hands to the OutboundMessage constructor.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class AmountPacket extends OutboundMessage {
    private int amount;

    public AmountPacket(final int amount) {
        super(150);
        this.amount = amount;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.amount);
    }
}
