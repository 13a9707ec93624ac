/*
 * Decodes up to 255 name records and replaces the whole notification map with them, keyed by id.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.entity.player.parts.NotificationQueue;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.av.package_.data.NameRecord;

import java.nio.ByteBuffer;

public final class PlayerMapPacket extends InboundMessage {

    private NameRecord[] players;

    public PlayerMapPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        players = new NameRecord[readUnsignedByte()];

        for (int i = 0; i < players.length; i++)
            players[i] = readPosition();
    }

    @Override
    protected final void handle() {
        NotificationQueue queue = getSession().getMenuState();
        // Clearing first makes the packet a full snapshot, so ids missing from it disappear. A
        // duplicate id within one packet keeps the later record. Unlike AddPlayerPacket, no chat
        // notice is posted.
        queue.notifications.clear();
        for (NameRecord player : players)
            queue.notifications.put(player.id, player);
        // The open friend window polls the flag and rebuilds from the new map.
        queue.changed = true;
    }

}
