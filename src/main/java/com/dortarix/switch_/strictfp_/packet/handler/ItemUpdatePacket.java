/*
 * Writes one flag byte into the item at a given slot number in every storage location's bag, then
 * asks the session to refresh the inventory.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.StorageLocation;

import java.nio.ByteBuffer;

public final class ItemUpdatePacket extends InboundMessage {

    private int slot;
    private byte flags;

    public ItemUpdatePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        slot = readInt();
        flags = readByte();
    }

    @Override
    protected final void handle() {
        // The packet names no location, so every location is scanned; unset bags are skipped, bags
        // with no item at that slot are left alone, and the refresh runs even if nothing matched.
        for (StorageLocation type : StorageLocation.values()) {
            ItemBag bag = getSession().getWindowSlot(type);
            if (bag == null)
                continue;

            ItemSlot i = bag.getItem(slot);
            if (i != null)
                i.item.extra = flags;
        }

        getSession().refreshInventory();
    }

}
