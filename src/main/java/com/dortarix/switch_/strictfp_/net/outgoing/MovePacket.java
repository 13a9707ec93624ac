/*
 * Encodes opcode 0x03, then x and y as 4-byte ints, then the direction byte. For example, (5, 7,
 * 2) takes 1 + 4 + 4 + 1 = 10 bytes.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class MovePacket extends OutgoingPacket {

    private int x;

    private int y;

    private byte direction;

    public MovePacket(int x, int y, byte direction) {
        super(0x03);
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
        buffer.putInt(x);
        buffer.putInt(y);
        buffer.put(direction);
    }

}
