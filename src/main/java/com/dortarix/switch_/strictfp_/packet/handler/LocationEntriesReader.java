/*
 * Reads a box location, a flag byte and a list of Pokémon entries, then writes the entries into
 * the session container for that location. readBody decodes everything first. process installs a
 * fresh container when the first flag is set, then calls replaceMember for each entry. A message
 * with first set therefore starts the container over, while a message without it goes into the
 * current container.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.DaycareContainer;
import com.dortarix.switch_.pokemon.party.switch_.PartyContainer;
import com.dortarix.switch_.pokemon.party.switch_.PcContainer;
import com.dortarix.switch_.pokemon.party.switch_.RentalContainer;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;
import com.dortarix.ax.battle.BoxType;

import java.nio.ByteBuffer;

public final class LocationEntriesReader extends GameMessageHandler {

    private BoxType location;
    private boolean first;
    private boolean second;
    private PartyPokemon[] entries;

    public LocationEntriesReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        location = BoxType.fromCode(readByte());
        // Only the low two bits of this byte are used: bit 1 sets first and bit 2 sets second, so
        // a value of 3 sets both and a value of 2 sets only second.
        final byte len = readByte();
        first = ((len & 1) != 0);
        second = ((len & 2) != 0);
        // The entry count is unsigned, so 0 to 255 entries follow, and createResult decodes each
        // one in order.
        entries = new PartyPokemon[readUnsignedByte()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = createResult();
        }
    }

    @Override
    protected final void process() {
        switch (location) {
            case PARTY:
                if (first) {
                    getSession().setTeamSlot(new PartyContainer());
                }
                for (final PartyPokemon pokemon : entries) {
                    getSession().getContainer(BoxType.PARTY).replaceMember(pokemon);
                }
                break;
            case PC:
                if (first) {
                    getSession().setTeamSlot(new PcContainer(0));
                }
                for (final PartyPokemon member : entries) {
                    getSession().getContainer(BoxType.PC).replaceMember(member);
                }
                break;
            case DAYCARE:
                if (first) {
                    getSession().setTeamSlot(new DaycareContainer());
                }
                for (final PartyPokemon pokemonSlot : entries) {
                    getSession().getContainer(BoxType.DAYCARE).replaceMember(pokemonSlot);
                }
                break;
            case RENTAL_PARTY:
                if (first) {
                    // For the rental party the second flag is passed to the new container, and the
                    // entries are applied only inside the first branch, so a message without first
                    // changes nothing here.
                    getSession().setTeamSlot(new RentalContainer(second));
                    for (final PartyPokemon pokemonSlot : entries) {
                        getSession().getContainer(BoxType.RENTAL_PARTY).replaceMember(pokemonSlot);
                    }
                }
                break;
            default:
                // Thrown from process, after the whole body has already been read.
                throw new RuntimeException("Unknown location " + location);
        }
    }
}
