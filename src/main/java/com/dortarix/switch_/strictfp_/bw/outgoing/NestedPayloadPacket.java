/*
 * Writes an int and a byte, then an optional Payload under opcode 0x98: a presence byte and the
 * payload's kind, and for kind 0 also a table id, a counted list of short codes and a counted list
 * of Stat values.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.ax.battle.Stat;
import com.dortarix.client.game.pokemon.info.entries.Payload;

import java.nio.ByteBuffer;

public final class NestedPayloadPacket extends OutboundMessage {
    private int intValue;
    private byte byteValue;
    private Payload payload;

    public NestedPayloadPacket(int intValue, byte byteValue, Payload payload) {
        super(0x98);
        this.intValue = intValue;
        this.byteValue = byteValue;
        this.payload = payload;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putInt(this.intValue);
        output.put(this.byteValue);
        // Presence byte: 0 when there is no payload.
        if (this.payload == null) {
            output.put((byte) 0);
            return;
        }
        output.put((byte) 1);
        output.put(this.payload.kind);
        // Only kind 0 carries the table, codes and stats.
        if (this.payload.kind == 0) {
            // A null table is sent as -1 rather than left out, so the field keeps its one-byte
            // slot.
            output.put(this.payload.table == null ? (byte) -1 : this.payload.table.id);
            // Both counts are array lengths cast to a byte, so 130 codes are sent with a count of
            // -126. Without a payload the body is 6 bytes, and with a non-zero kind it is 7 bytes.
            output.put((byte) this.payload.codes.length);
            for (short code : this.payload.codes) {
                output.putShort(code);
            }
            output.put((byte) this.payload.bundles.length);
            for (Stat stat : this.payload.bundles) {
                output.put(stat.value);
            }
        }
    }
}
