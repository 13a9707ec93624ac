/*
 * Body is the single int id, four bytes via putInt; the constructor passes 52 to OutboundMessage
 * and the connection is not read.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IdPacket extends OutboundMessage {
    private int id;

    public IdPacket(final int id) {
        super(52);
        this.id = id;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.id);
    }
}
