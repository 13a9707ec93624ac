/*
 * Writes two bytes around a Category code, then a short, then a one-byte count followed by each
 * Condition serialised by its own write method, all under opcode 0x9B.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.game.model.market.Category;
import com.dortarix.game.model.market.condition.Condition;

import java.nio.ByteBuffer;

public final class EntryArrayPacket extends OutboundMessage {
    private byte firstByte;
    private Category header;
    private byte secondByte;
    private short shortValue;
    private Condition[] entries;

    public EntryArrayPacket(byte firstByte, Category header, byte secondByte, short shortValue, Condition... entries) {
        super(0x9B);
        this.firstByte = firstByte;
        this.header = header;
        this.secondByte = secondByte;
        this.shortValue = shortValue;
        this.entries = entries;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.put(this.firstByte);
        output.put(this.header.code);
        output.put(this.secondByte);
        output.putShort(this.shortValue);
        // The length is cast to a byte, so an empty varargs call gives 0 and 200 entries give -56
        // as a signed byte.
        output.put((byte) this.entries.length);
        // Entries are written in array order, and each appends however many bytes its write method
        // produces.
        for (Condition entry : this.entries) {
            entry.write(output);
        }
    }
}
