/*
 * Removes the entry at the received index from the session's Pokémon storage and refreshes the
 * storage view. If the session has no storage, the message does nothing, not even the refresh.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.inventory.PokemonStorage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class RemovePokemonPacket extends InboundMessage {

    private int index;

    public RemovePokemonPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: index
        index = readInt();
    }

    @Override
    protected final void process() {
        PokemonStorage storage = getSession().getStorage();
        if (storage != null) {
            storage.removePokemon(index);
            getSession().refreshStorage();
        }
    }
}
