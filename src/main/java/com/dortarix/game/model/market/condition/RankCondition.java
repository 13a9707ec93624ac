/*
 * Condition with code 11 that matches species whose rarity equals, or whose rarity tags contain,
 * the Tier whose id is value.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class RankCondition extends ValueCondition {

    public RankCondition(byte value) {
        super((byte) 11, value);
    }

    @Override
    public final boolean matches(PokemonData data, Species spc) {
        // Any exception from the tier lookup or from reading spc is caught and yields false, so an
        // unusable id never propagates.
        try {
            Tier tier = Tier.fromId(value);
            return spc.rarity == tier || spc.rarityTags.contains(tier);
        } catch (Exception e) {
        }

        return false;
    }

}
