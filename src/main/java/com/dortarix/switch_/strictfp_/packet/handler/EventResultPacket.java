/*
 * Parses a storage location and a record entry, adds the entry to the bag the session exposes for
 * that location, and then triggers follow-up refreshes based on the entry's width value. When no
 * bag exists for the location, nothing happens at all.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.core.model.format.RecordEntry;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class EventResultPacket extends InboundMessage {
    private StorageLocation eventSource;
    private RecordEntry eventData;

    public EventResultPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        eventSource = StorageLocation.fromId(readByte());
        eventData = RecordEntry.read(buffer);
    }

    @Override
    protected final void process() {
        ItemBag bag = getSession().getWindowSlot(eventSource);
        if (bag == null) return;

        bag.addItem(eventData);

        BaseSession world = getSession();
        RecordEntry eventData = this.eventData;
        // Widths in the first group trigger a general refresh, and the second group passes the
        // width to the lobby update. Any other width gets only the inventory update below.
        switch (eventData.width) {
            case 259:
            case 264:
            case 272:
            case 360:
            case 361:
            case 5442:
            case 5447:
            case 5450:
                world.onRefresh();
                break;
            case 262:
            case 263:
            case 362:
                world.onLobbyUpdate(eventData.width);
                break;
            default:
                break;
        }

        // Runs for every entry that reached a bag, after whichever refresh was chosen above.
        getSession().updateInventory();
    }
}
