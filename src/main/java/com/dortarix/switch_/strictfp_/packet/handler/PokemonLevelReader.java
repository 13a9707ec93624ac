/*
 * Reads a slot id, a short value and a flag, and finds the Pokémon in the party, then the PC, then
 * the daycare. It stores the value in the Pokémon's cooldown field and, when the value is
 * positive, queues an ExpGainAction on the global battle state.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.DummyBattleFactory;
import com.dortarix.switch_.battle.action.ExpGainAction;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.BoxType;

import java.nio.ByteBuffer;

public final class PokemonLevelReader extends InboundMessage {

    private int slot;
    private short level;
    private boolean flag;

    public PokemonLevelReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        this.slot = readInt();
        this.level = readShort();
        // Only a byte value of exactly 1 counts as true; 2 or 255 read as false.
        this.flag = (readUnsignedByte() == 1);
    }

    @Override
    protected final void process() {
        PartyPokemon pokemon = getSession().getContainer(BoxType.PARTY).getSlot(slot);
        if (pokemon == null) {
            pokemon = getSession().getContainer(BoxType.PC).getSlot(slot);
            if (pokemon == null) {
                // The daycare is searched only when the session has a player; otherwise a slot
                // missing from party and PC ends the handler.
                if (getSession().getPlayer() != null) {
                    pokemon = getSession().getContainer(BoxType.DAYCARE).getSlot(slot);
                }
                if (pokemon == null) {
                    return;
                }
            }
        }
        // The value is stored even when it is zero or negative; only the queued event depends on
        // its sign.
        pokemon.cooldown = level;
        if (level > 0) {
            // With no active battle, a dummy state is created to carry the event and becomes
            // Globals.battleState.
            if (Globals.battleState == null) {
                final BattleState dummyData = DummyBattleFactory.createDummy();
                dummyData.addQueuedEvent(new ExpGainAction(pokemon, flag));
                Globals.battleState = dummyData;
            } else {
                Globals.battleState.addQueuedEvent(new ExpGainAction(pokemon, flag));
            }
        }
    }
}
