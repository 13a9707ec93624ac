/*
 * Reads a count-prefixed list of Creature records and, on handle, passes the whole array to the
 * session's event queue through putEntries.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.av.package_.data.Creature;

import java.nio.ByteBuffer;

/**
 * Parses a length-prefixed array of Creatures and stores it in the event queue.
 */
public final class ItemListPacket2 extends InboundMessage {
    private Creature[] items;

    public ItemListPacket2(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The count is one unsigned byte, so the array holds 0 to 255 entries, and a zero count
        // still passes an empty array.
        this.items = new Creature[this.readUnsignedByte()];
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i] = this.readEntity();
        }
    }

    @Override
    protected final void handle() {
        this.getSession().eventQueue.putEntries(this.items);
    }
}
