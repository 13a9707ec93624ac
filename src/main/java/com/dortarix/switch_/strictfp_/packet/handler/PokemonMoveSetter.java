/*
 * Reads a slot id, a move index and a byte value and applies the value to that move. It first
 * tries the battle-side copy of the Pokémon found through Globals.battleState. Only when nothing
 * was written there does it search every session container, call setPp on the stored Pokémon and
 * then call onPokemonUpdate.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.BoxType;

import java.nio.ByteBuffer;

public final class PokemonMoveSetter extends InboundMessage {

    private int slot;
    private byte moveIndex;
    private byte value;

    public PokemonMoveSetter(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        slot = readInt();
        moveIndex = readByte();
        value = readByte();
    }

    @Override
    protected final void process() {
        boolean set = false;
        if (Globals.battleState != null) {
            final com.dortarix.switch_.battle.context.PartyPokemon localSlot
                    = Globals.battleState.findImportById(slot);
            if (localSlot != null) {
                final byte key = moveIndex;
                final byte value = this.value;
                short old;
                // moveSlotData takes precedence: when it exists, overrideMoves is never consulted,
                // even if the index is out of range and nothing is written.
                if (localSlot.moveSlotData != null) {
                    if (key >= 0 && key < localSlot.moveSlotData.length) {
                        localSlot.moveSlotData[key] = value;
                        set = true;
                    }
                } else if (localSlot.overrideMoves != null) {
                    if (key >= 0 && key < localSlot.overrideMoves.length) {
                        old = localSlot.overrideMoves[key];
                        // An override entry is updated only when its move id is positive and the
                        // index also fits overrideMoveData. For example, index 2 with
                        // overrideMoves[2] equal to 0 leaves set false and falls through to the
                        // container path.
                        if (old > 0 && localSlot.overrideMoveData != null
                                && key < localSlot.overrideMoveData.length) {
                            localSlot.overrideMoveData[key] = value;
                            set = true;
                        }
                    }
                }
            }
        }
        if (!set) {
            PartyPokemon target = null;
            // Containers are searched in BoxType declaration order and the first match wins; a
            // null container for a type is skipped.
            for (final BoxType type : BoxType.values()) {
                final PokemonContainer members = getSession().getContainer(type);
                if (members != null) {
                    target = members.getSlot(slot);
                    if (target != null) {
                        break;
                    }
                }
            }
            if (target != null) {
                target.data.setPp(moveIndex, value);
                getSession().onPokemonUpdate(target);
            }
        }
    }
}
