/*
 * Base for inbound handlers that read party members. createResult builds a PartyPokemon from the
 * next unit in the buffer. It then logs one warning for each entry in Stat.ALL whose defined flag
 * is false. The member is returned in every case.
 */
package com.dortarix.switch_.strictfp_.net.client.handlers;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.Stat;

import java.nio.ByteBuffer;

import org.slf4j.LoggerFactory;

public abstract class GameMessageHandler extends InboundMessage {

    protected GameMessageHandler(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    protected final PartyPokemon createResult() {
        PartyPokemon result = new PartyPokemon(readUnit());
        // The loop only checks the stat table and does not change result.
        for (Stat stat : Stat.ALL) {
            if (!stat.defined) reportInvalidStat();
        }
        return result;
    }

    /**
     * A stat the party record refers to is missing from the stat table; the member is kept.
     */
    private void reportInvalidStat() {
        LoggerFactory.getLogger(GameMessageHandler.class).warn("Undefined stat while reading a party member in " + this);
    }

}
