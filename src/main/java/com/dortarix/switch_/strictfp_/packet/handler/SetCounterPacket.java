package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.StorageLocation;

import java.nio.ByteBuffer;

/**
 * Parses a byte (StorageLocation code) and an int,
 * gets the ItemBag for that location, calls removeItem() with the int,
 * then refreshes the inventory display.
 */
public final class SetCounterPacket extends InboundMessage {
    private StorageLocation location;
    private int amount;

    public SetCounterPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The location byte is converted while reading, and it comes before the int on the wire.
        this.location = StorageLocation.fromId(this.readByte());
        this.amount = this.readInt();
    }

    @Override
    protected final void handle() {
        ItemBag bag = this.getSession().getWindowSlot(this.location);
        // Without a bag for the location, nothing is removed and the inventory is not refreshed.
        if (bag != null) {
            bag.removeItem(this.amount);
            this.getSession().refreshInventory();
        }
    }
}
