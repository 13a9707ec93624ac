/*
 * Reads a per-species tier table and, for a set of tiers, the ids that belong to each. process
 * then writes them onto every species in PokemonTable. Each species gets its listed tier as
 * rarity, or NEVER_USED when it is absent, and its rarityTags are rebuilt from the special tiers
 * whose id set holds its id. The session is marked ready only after this pass.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;

import gnu.trove.set.hash.TShortHashSet;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class MoveTypeTableReader extends InboundMessage {

    private Map<Short, Tier> speciesTypes = new HashMap<Short, Tier>();
    private final Map<Tier, TShortHashSet> moveSets = new HashMap<Tier, TShortHashSet>();

    public MoveTypeTableReader(ByteBuffer payload, GameConnection gameConn) {
        super(payload, gameConn);
    }

    @Override
    protected final void readBody() {
        int numSpecies = readUnsignedShort();
        for (int i = 0; i < numSpecies; i++) {
            final short id = readShort();
            final Tier rarity = Tier.fromId(readByte());
            speciesTypes.put(id, rarity);
        }
        // The variable is reused here for the number of tier groups, which is read as an unsigned
        // byte rather than a short.
        numSpecies = readUnsignedByte();
        for (int i = 0; i < numSpecies; i++) {
            final Tier category = Tier.fromId(readByte());
            final TShortHashSet moveIDs = new TShortHashSet();
            moveSets.put(category, moveIDs);
            final int moveCount = readUnsignedShort();
            for (int j = 0; j < moveCount; j++) {
                final short moveId = readShort();
                moveIDs.add(moveId);
            }
        }
    }

    @Override
    protected final void process() {
        for (final Species species : PokemonTable.getInstance().getAllSpecies()) {
            Tier t = speciesTypes.get(species.id);
            if (t == null) {
                t = Tier.NEVER_USED;
            }
            species.rarity = t;
            // Clearing first makes the tags reflect only this message, not earlier ones.
            species.rarityTags.clear();
            for (final Tier x : Tier.specialTiers) {
                if (moveSets.get(x).contains(species.id)) {
                    species.rarityTags.add(x);
                }
            }
        }
        getSession().markReady();
    }
}
