/*
 * Reads a short rank and a counted list of ItemSpec records and hands both to the session's
 * onItemSpecs. Rank precedes the count byte on the wire.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.game.model.shop.ItemSpec;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ListPacket extends InboundMessage {
    private ItemSpec[] entries;
    private short rank;

    public ListPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.rank = this.readShort();
        this.entries = new ItemSpec[this.readUnsignedByte()];
        for (int i = 0; i < this.entries.length; ++i) {
            // Left-to-right argument evaluation consumes int, byte, int, string, string in that
            // order. The count byte limits the list to 255 records.
            this.entries[i] = new ItemSpec(this.readInt(), this.readByte(), this.readInt(), this.readString(), this.readString());
        }
    }

    @Override
    protected final void process() {
        this.getSession().onItemSpecs(this.rank, this.entries);
    }
}
