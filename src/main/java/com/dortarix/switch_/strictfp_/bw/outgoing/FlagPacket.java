/*
 * Encodes the boolean as one byte, 1 for true and 0 for false, since ByteBuffer has no boolean
 * put; the superclass constructor receives 70.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class FlagPacket extends OutboundMessage {
    private boolean flag;

    public FlagPacket(final boolean flag) {
        super(70);
        this.flag = flag;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.put((byte) (this.flag ? 1 : 0));
    }
}
