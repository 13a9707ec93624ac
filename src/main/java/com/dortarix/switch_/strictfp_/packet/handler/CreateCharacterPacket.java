/*
 * readBody decodes the reply into result and slot, and process passes both to the session's
 * onCreateCharacter in one call.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.game.state.result.CreateCharacterResult;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Reply to the character creation request (AccountPacket): the result, and on SUCCESS the new
 * character's slot in the same form as the character list.
 */
public final class CreateCharacterPacket extends InboundMessage {

    private CreateCharacterResult result;
    private PokemonSlot slot;

    public CreateCharacterPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // Read as unsigned, so the value passed to fromValue lies between 0 and 255.
        result = CreateCharacterResult.fromValue(readUnsignedByte());
        // Only a success carries a slot; for any other result slot stays null and the session
        // receives null.
        if (result == CreateCharacterResult.SUCCESS) {
            slot = readMap();
        }
    }

    @Override
    protected final void process() {
        getSession().onCreateCharacter(result, slot);
    }
}
