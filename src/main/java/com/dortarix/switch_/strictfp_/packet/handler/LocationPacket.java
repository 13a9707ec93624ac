/*
 * Decodes a PartyPokemon record and adds it to the session's container for the record's location
 * value. A PARTY add is deferred to a pending battle event when a battle state exists. PC and
 * DAYCARE adds, and PARTY adds outside battle, happen at once.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.handlers.GameMessageHandler;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.nio.ByteBuffer;

public final class LocationPacket extends GameMessageHandler {

    public LocationPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        location = createResult();
    }

    /**
     * Set in readBody and read in handle, including later from the deferred effect through the
     * enclosing instance.
     */
    PartyPokemon location;

    @Override
    protected final void handle() {
        // Looked up once before the switch and may be null; every add checks it, so a missing
        // container drops the member without error.
        final PokemonContainer container = getSession().getContainer(location.data.speciesData);
        switch (location.data.speciesData) {
            case PARTY:
                if (Globals.battleState != null) {
                    // With a battle state, the PARTY add runs later through runOnScreen. The break sits
                    // inside the if.
                    Globals.battleState.addPendingEvent(new Effect() {
                        @Override
                        public final void apply(GameScreen screen) {
                            // The container captured here is the one found when the packet was
                            // handled, not when the effect runs.
                            if (container != null)
                                container.addMember(location);
                        }
                    });
                    break;
                }
                // without a battle state, add the member directly
            case PC:
            case DAYCARE:
                if (container != null)
                    container.addMember(location);
                break;
            // Any other location value throws, ending handle with an exception.
            default:
                throw new RuntimeException("Unknown location " + location.data.speciesData);
        }
    }

}
