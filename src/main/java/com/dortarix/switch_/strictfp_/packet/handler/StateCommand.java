/*
 * Reads format, kind, mode and extra bytes and, for formats 2 and 0, a byte-counted list of party
 * entries. Everything then goes to the session's onPartyChanged. Format 2 builds light entries
 * that carry only a species id and a sleep counter, while format 0 reads full entries.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;

import java.nio.ByteBuffer;

public final class StateCommand extends GameMessageHandler {

    private byte kind;
    private byte format;
    private PartyPokemon[] entries;
    private byte mode;
    private byte extra;
    public StateCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
        // Any format other than 0 or 2 leaves entries null, so onPartyChanged receives null.
        entries = null;
    }
    @Override
    protected final void readBody() {
        // format comes first on the wire, before kind.
        format = readByte();
        kind = readByte();
        mode = readByte();
        extra = readByte();

        if (format == 2) {
            // The count is an unsigned byte, so 0 to 255 entries follow.
            entries = new PartyPokemon[readUnsignedByte()];
            for (int i = 0; i < entries.length; ++i) {
                // Each entry is a fresh PokemonData(0) with only the species id and sleep counter
                // set, read in that order.
                PokemonData d = new PokemonData(0);
                d.setSpeciesId(readShort());
                d.setSleepCounter(readShort());
                entries[i] = new PartyPokemon(d);
            }
        }
        else if (format == 0) {
            entries = new PartyPokemon[readUnsignedByte()];
            for (int i = 0; i < entries.length; ++i)
                entries[i] = createResult();
        }
    }

    @Override
    protected final void process() {
        getSession().onPartyChanged(format, kind, mode, extra, entries);
    }
}
