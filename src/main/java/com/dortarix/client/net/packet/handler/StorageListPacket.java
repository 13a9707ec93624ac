package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.inventory.PokemonStorage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.core.model.format.PacketHeader;

import java.nio.ByteBuffer;

/**
 * Replaces the world's storage with a new one built from the listed headers, and opens the PC
 * window.
 */
public final class StorageListPacket extends InboundMessage {

    private PacketHeader[] headers;

    public StorageListPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // w: number of headers
        // headers
        this.headers = new PacketHeader[readUnsignedShort()];
        for (int i = 0; i < this.headers.length; ++i) {
            this.headers[i] = PacketHeader.read(buffer);
        }
    }

    @Override
    protected final void process() {
        PokemonStorage storage = new PokemonStorage(headers);
        getSession().setStorage(storage);
        // The storage comes when the player opens the PC: the PC window opens on it.
        if (MainGui.getInstance() != null && MainGui.getInstance().getTrackPanel() == null)
            MainGui.getInstance().toggleTrackPanel(true);
    }
}
