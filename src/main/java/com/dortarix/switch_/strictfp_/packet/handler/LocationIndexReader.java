/*
 * Reads a box location and a slot index and removes that slot from the matching session container.
 * Party, PC and daycare are handled; any other location, such as the rental party, ends in a
 * RuntimeException from process.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;
import com.dortarix.ax.battle.BoxType;

import java.nio.ByteBuffer;

public final class LocationIndexReader extends GameMessageHandler {

    private int index;
    private BoxType location;

    public LocationIndexReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        // The location byte is read before the four-byte index, so this order must match the
        // sender's layout.
        this.location = BoxType.fromCode(readByte());
        this.index = readInt();
    }

    @Override
    protected final void process() {
        switch (location) {
            case PARTY:
                getSession().getContainer(BoxType.PARTY).removeSlot(index);
                break;
            case PC:
                getSession().getContainer(BoxType.PC).removeSlot(index);
                break;
            case DAYCARE:
                getSession().getContainer(BoxType.DAYCARE).removeSlot(index);
                break;
            default:
                throw new RuntimeException("Unknown location " + location);
        }
    }
}
