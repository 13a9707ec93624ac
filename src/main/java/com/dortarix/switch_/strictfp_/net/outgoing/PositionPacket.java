/*
 * Encodes opcode 0x04, then ticks and flags as 4-byte ints, then the mode byte, 10 bytes in all.
 * The layout matches MovePacket, with a different opcode.
 */
package com.dortarix.switch_.strictfp_.net.outgoing;

import com.dortarix.switch_.strictfp_.packets.OutgoingPacket;

import java.nio.ByteBuffer;

public final class PositionPacket extends OutgoingPacket {

    private int ticks;

    private int flags;

    private byte mode;

    public PositionPacket(int ticks, int flags, byte mode) {
        super(0x04);
        this.ticks = ticks;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    protected final void encode(ByteBuffer buffer) {
        buffer.put((byte) opcode);
        buffer.putInt(ticks);
        buffer.putInt(flags);
        buffer.put(mode);
    }

}
