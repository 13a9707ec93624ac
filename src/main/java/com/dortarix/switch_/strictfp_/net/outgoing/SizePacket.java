/*
 * Encodes opcode 0x02, then width and height as 4-byte ints. For example, 800 by 600 takes 1 + 4 +
 * 4 = 9 bytes.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class SizePacket extends OutgoingPacket {

    private int width;

    private int height;

    public SizePacket(int width, int height) {
        super(0x02);
        this.width = width;
        this.height = height;
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
        buffer.putInt(width);
        buffer.putInt(height);
    }

}
