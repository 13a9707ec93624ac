/*
 * Reads a LocationType code and an optional EntryTable, then passes both to the session's
 * setTable, with the table left null when the message carries none.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.zone.EntryTable;
import com.dortarix.ax.try_.zone.LocationType;

import java.nio.ByteBuffer;

/**
 * Parses an action code byte, a presence flag and optionally
 * an EntryTable. Delegates to getSession().setTable(action, extra).
 */
public final class SetActionPacket extends InboundMessage {
    private LocationType action;
    private EntryTable extra = null;

    public SetActionPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.action = LocationType.fromCode(this.readByte());
        // Only a flag byte of exactly 1 means a table follows; any other value leaves extra null
        // and reads nothing more.
        boolean hasExtra = this.readUnsignedByte() == 1;
        if (hasExtra) {
            this.extra = this.readTrigger();
        }
    }

    @Override
    protected final void handle() {
        this.getSession().setTable(this.action, this.extra);
    }
}
