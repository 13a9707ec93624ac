/*
 * Decodes a storage location, a flag byte and a counted list of records. It then either replaces
 * the session's bag for that location or appends the records to the bag already there.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.core.model.format.RecordEntry;

import java.nio.ByteBuffer;

public final class ItemBoxesPacket extends InboundMessage {

    private StorageLocation boxType;
    private boolean singleEntry;
    private RecordEntry[] boxes;

    public ItemBoxesPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        boxType = StorageLocation.fromId(readByte());
        singleEntry = readUnsignedByte() == 1;

        int count = readUnsignedShort();
        boxes = new RecordEntry[count];

        // RecordEntry.read consumes from the same buffer, so each call must leave the position at
        // the start of the next record.
        for (int i = 0; i < count; i++)
            boxes[i] = RecordEntry.read(buffer);
    }

    @Override
    protected final void handle() {
        // Flag value 1 builds a fresh ItemBag from all records and replaces the slot; any other
        // value appends each record to the existing bag for boxType, which therefore must already
        // be set.
        if (singleEntry) {
            ItemBag bag = new ItemBag(boxType, boxes);
            getSession().setWindowSlot(boxType, bag);
        } else {
            for (RecordEntry entry : boxes)
                getSession().getWindowSlot(boxType).addItem(entry);
        }
    }

}
