/*
 * Consumes one byte as a boolean in readBody. process always throws UnsupportedOperationException,
 * whatever that byte was.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class UnsupportedPacket extends InboundMessage {
    private boolean unused;

    public UnsupportedPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.unused = this.readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        throw new UnsupportedOperationException();
    }
}
