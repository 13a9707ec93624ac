/*
 * Writes the four-byte id first and then the name via the inherited writeString, so the
 * variable-length part always follows a fixed four-byte prefix; the superclass gets 43.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class NamedValuePacket extends OutboundMessage {
    private int id;
    private String name;

    public NamedValuePacket(final int id, final String name) {
        super(43);
        this.id = id;
        this.name = name;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.id);
        writeString(buffer, this.name);
    }
}
