package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.av.package_.data.Slot;

import java.nio.ByteBuffer;

/**
 * Parses a length-prefixed array of Slot entries, then clears the
 * AccessoryList's entriesById map, puts each entry keyed by its count value and marks the list changed.
 */
public final class ItemMapPacket extends InboundMessage {
    private Slot[] entries;

    public ItemMapPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The entry count is an unsigned byte, 0 to 255.
        this.entries = new Slot[this.readUnsignedByte()];
        for (int i = 0; i < this.entries.length; ++i) {
            this.entries[i] = this.readAttribute();
        }
    }

    @Override
    protected final void handle() {
        AccessoryList list = this.getSession().getReturnState();
        Slot[] entries = this.entries;
        // The map is cleared first, so afterwards it holds only this packet's entries. A count of
        // zero leaves it empty.
        list.entriesById.clear();
        for (Slot entry : entries) {
            list.entriesById.put(entry.count, entry);
        }
        // The open member window polls the flag and rebuilds from the new map.
        list.changed = true;
    }
}
