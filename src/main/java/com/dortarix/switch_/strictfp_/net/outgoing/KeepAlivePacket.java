/*
 * Encodes a message made up of only opcode 0xff, with no body.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class KeepAlivePacket extends OutgoingPacket {

    public KeepAlivePacket() {
        super(0xff);
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
    }

}
