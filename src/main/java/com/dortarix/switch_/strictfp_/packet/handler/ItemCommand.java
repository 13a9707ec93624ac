package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;

import java.nio.ByteBuffer;

public final class ItemCommand extends GameMessageHandler {

    private PartyPokemon entry;
    public ItemCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        entry = this.createResult();
    }

    @Override
    protected final void process() {
        // The session shows the changed party entry wherever the party is on screen.
        getWorld().onItemUpdate(entry);
    }
    
}
