/*
 * Encodes opcode 0x08 followed by the name, written with the shared writeString helper.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class NamePacket extends OutgoingPacket {

    private String name;

    public NamePacket(String name) {
        super(0x08);
        this.name = name;
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
        writeString(buffer, name);
    }

}
