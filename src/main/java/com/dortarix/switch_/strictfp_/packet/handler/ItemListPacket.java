/*
 * Decodes a category byte and a counted list of entries, each read by readMeta, and hands both to
 * the session's onStatsUpdate.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.av.package_.data.BaseStats;

import java.nio.ByteBuffer;

public final class ItemListPacket extends InboundMessage {

    private byte category;
    private BaseStats[] entries;

    public ItemListPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        category = readByte();
        // The count is an unsigned byte, so 0 to 255 entries; readMeta runs once per entry, in
        // order.
        entries = new BaseStats[readUnsignedByte()];

        for (int i = 0; i < entries.length; i++)
            entries[i] = readMeta();
    }

    @Override
    protected final void handle() {
        getSession().onStatsUpdate(category, entries);
    }

}
