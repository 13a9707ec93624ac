/*
 * Parses a region index and a short-to-short table, then installs the table as that region's flag
 * set in the session data and recounts. A null session skips everything.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.entity.player.parts.ItemFlags;
import com.dortarix.ax.try_.av.package_.data.SynchronizedShortSet;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class RegionTablePacket extends InboundMessage {
    private byte regionId;
    private gnu.trove.map.hash.TShortShortHashMap entries = new gnu.trove.map.hash.TShortShortHashMap();

    public RegionTablePacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        regionId = readByte();
        int count = readUnsignedShort();
        for (int i = 0; i < count; i++) {
            // Repeated keys keep the last value read.
            entries.put(readShort(), readShort());
        }
    }

    @Override
    protected final void process() {
        if (getSession() != null) {
            ItemFlags itemFlags = getSession().getSessionData();
            byte regionId = this.regionId;
            // A signed byte outside the flags array, such as -1 or the array length, is dropped
            // instead of throwing.
            if (regionId < 0 || regionId >= itemFlags.flags.length) {
                return;
            }
            gnu.trove.map.hash.TShortShortHashMap entries = this.entries;
            // The slot is replaced wholesale rather than merged with the previous set, and recount
            // runs afterwards so the totals reflect the new set.
            itemFlags.flags[regionId] = new SynchronizedShortSet(regionId, entries);
            itemFlags.recount();
        }
    }
}
