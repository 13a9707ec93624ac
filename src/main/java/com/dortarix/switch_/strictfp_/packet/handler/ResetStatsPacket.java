package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.StorageLocation;

import java.nio.ByteBuffer;

/**
 * Parses an int (slot key) and a short (new value).
 * For every StorageLocation, looks up the slot in that ItemBag under its
 * items lock and sets the item's value, then refreshes the inventory display.
 */
public final class ResetStatsPacket extends InboundMessage {
    private int counter;
    private short value;

    public ResetStatsPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.counter = this.readInt();
        this.value = this.readShort();
    }

    @Override
    protected final void handle() {
        // The same slot key is applied to every storage location. A bag that lacks the key is
        // skipped.
        for (StorageLocation location : StorageLocation.values()) {
            ItemBag bag = this.getSession().getWindowSlot(location);
            if (bag == null) continue;
            int slot = this.counter;
            short val = this.value;
            // The lookup and write happen under the bag's items lock, so they do not interleave
            // with other holders of that lock.
            synchronized (bag.items) {
                ItemSlot itemSlot = bag.items.get(slot);
                if (itemSlot != null) {
                    itemSlot.item.length = val;
                }
            }
        }
        // The refresh runs once after all bags, even when no slot matched.
        this.getSession().refreshInventory();
    }
}
