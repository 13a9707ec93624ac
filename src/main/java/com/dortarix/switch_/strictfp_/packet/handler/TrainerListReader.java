/*
 * Reads a count-prefixed list of slots, each decoded by readMap, and hands the whole array to the
 * session through setSlots.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;
import com.dortarix.ax.try_.party.PokemonSlot;

import java.nio.ByteBuffer;

public final class TrainerListReader extends GameMessageHandler {

    private PokemonSlot[] trainers;

    public TrainerListReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        // The count is an unsigned byte, so 0 to 255 entries follow; an empty array is still
        // passed to setSlots.
        final int len = readUnsignedByte();
        trainers = new PokemonSlot[len];
        for (int i = 0; i < trainers.length; i++) {
            trainers[i] = readMap();
        }
    }

    @Override
    protected final void process() {
        getSession().setSlots(trainers);
    }
}
