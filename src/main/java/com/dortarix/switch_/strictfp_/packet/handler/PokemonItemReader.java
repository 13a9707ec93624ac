/*
 * Reads a slot id, a form byte and an item short. When that slot holds a party Pokémon, it queues
 * a FaintAction built from them on the global battle state, creating a dummy state first if none
 * exists. A slot not found in the party does nothing.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.DummyBattleFactory;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.battle.action.FaintAction;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.BoxType;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class PokemonItemReader extends InboundMessage {

    private int slot;
    private short item;
    private byte form;

    public PokemonItemReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        slot = readInt();
        form = readByte();
        item = readShort();
    }

    @Override
    protected final void process() {
        final PartyPokemon pokemon = getSession().getContainer(BoxType.PARTY).
                getSlot(slot);
        if (pokemon != null) {
            if (Globals.battleState == null) {
                // Creating the dummy here means later handlers see a non-null Globals.battleState
                // and queue onto this same object.
                Globals.battleState = DummyBattleFactory.createDummy();
            }
            final BattleState battle = Globals.battleState;
            final FaintAction action = new FaintAction(pokemon, form, item);
            // an equal action that is already queued is not added again
            try {
                // The check walks the whole queue linearly, so its cost grows with the number of
                // queued events.
                final Iterator<Effect> iterator = battle.queuedEvents.iterator();
                while (iterator.hasNext()) {
                    if (action.equals(iterator.next())) {
                        return;
                    }
                }
            } catch (ConcurrentModificationException e) {
                // the queue changed while checking; add the action anyway
            }
            battle.queuedEvents.add(action);
        }
    }
}
