package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BoxType;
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
        // With no party, the entry is still read from the payload but then dropped.
        if (getSession().getContainer(BoxType.PARTY) != null) {
            getSession().getContainer(BoxType.PARTY).replaceMember(entry);
            // The party frame refreshes its slots once it sees the party changed.
        }
    }
    
}
