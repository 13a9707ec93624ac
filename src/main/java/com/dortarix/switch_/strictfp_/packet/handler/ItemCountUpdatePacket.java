/*
 * Parses a mode, an item id, a count and, in mode 0, an extra key. It then walks every world map
 * object and updates each GameContext whose definition id matches. Every matching object is marked
 * dirty so the change is picked up.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ItemCountUpdatePacket extends InboundMessage {
    private byte mode;
    private short itemId;
    private short itemCount;
    private short extraCount;

    public ItemCountUpdatePacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        mode = readByte();
        itemId = readShort();
        itemCount = readShort();
        // extraCount comes off the wire only in mode 0, so the packet is two bytes longer in that
        // mode.
        if (mode == 0) {
            extraCount = readShort();
        }
    }

    @Override
    protected final void process() {
        for (MapObject entry : Globals.world.objectsByKey.valueCollection()) {
            if (entry instanceof GameContext) {
                GameContext sprite = (GameContext) entry;
                if (sprite.definition.id == itemId) {
                    // Mode 1 replaces the main count. Every other mode stores the count in
                    // extraCounts under extraCount, replacing any earlier value for that key.
                    if (mode == 1) {
                        sprite.count = itemCount;
                        sprite.dirty = true;
                    } else {
                        sprite.extraCounts.put(extraCount, itemCount);
                        sprite.dirty = true;
                    }
                }
            }
        }
    }
}
