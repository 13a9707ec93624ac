/*
 * Reads a slot id and a mode byte, plus a string only in mode 0, and finds the Pokémon in the
 * party, PC or daycare. It sends a formatted message to the session. In mode 0 with a Pokémon
 * found, it also writes the string to the Pokémon's originalTrainer field and notifies the
 * session.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

public final class PokemonNicknameReader extends InboundMessage {

    private int slot;
    private String nickname = "";
    private byte mode;

    public PokemonNicknameReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        this.slot = readInt();
        this.mode = readByte();
        // Other modes carry no string, so nickname keeps its empty initial value for the message
        // below.
        if (this.mode == 0) {
            this.nickname = readString();
        }
    }

    @Override
    protected final void process() {
        PartyPokemon pokemon = getSession().getContainer(BoxType.PARTY).getSlot(slot);
        if (pokemon == null) {
            pokemon = getSession().getContainer(BoxType.PC).getSlot(slot);
            if (pokemon == null) {
                if (getSession().getPlayer() != null) {
                    pokemon = getSession().getContainer(BoxType.DAYCARE).getSlot(slot);
                }
            }
        }
        final String oldName;
        if (pokemon == null) {
            oldName = "";
        } else {
            oldName = pokemon.getName();
        }
        // The message is sent for every mode, even when no Pokémon was found; the key is 6100 plus
        // the mode, so mode 2 formats message 6102.
        getSession().sendMessage(Messages.format(6100 + mode, oldName, nickname));
        switch (mode) {
            case 0:
                if (pokemon == null) {
                    break;
                }
                final PokemonData pokemonData = pokemon.data;
                pokemonData.originalTrainer = nickname;
                pokemonData.dirty = true;
                getSession().onPokemonUpdate(pokemon);
                break;
            default:
        }
    }
}
