package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Sends the entry's localY and localX as shorts, then its flag byte with up to two extra bits set. The
 * body is 5 bytes under opcode 0x6.
 */
public final class EntryFlagsPacket extends OutboundMessage {
    private final MapPosition entry;
    private final boolean hasHighFlag;
    private final boolean hasLowFlag;

    public EntryFlagsPacket(MapPosition entry, boolean hasHighFlag, boolean hasLowFlag) {
        super(0x6);
        this.entry = entry;
        this.hasHighFlag = hasHighFlag;
        this.hasLowFlag = hasLowFlag;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putShort(this.entry.localY);
        output.putShort(this.entry.localX);
        // The two booleans are packed into the top bits of the entry's flag byte.
        byte flags = this.entry.flags;
        // Bits are only ever ORed in, never cleared. Flags 0x05 with both booleans true goes out
        // as 0xC5. A 0x80 or 0x40 bit already in the entry stays set even when its boolean is
        // false.
        if (this.hasHighFlag) {
            flags = (byte) (flags | 0x80);
        }
        if (this.hasLowFlag) {
            flags = (byte) (flags | 0x40);
        }
        output.put(flags);
    }
}
