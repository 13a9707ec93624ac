/*
 * Condition with code 1 that compares the low byte of personality with the species happiness.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class MinLevelCondition extends ValueCondition {

    public MinLevelCondition(byte level) {
        super((byte) 1, level);
    }

    @Override
    public final boolean matches(PokemonData data, Species spc) {
        // value 0 wants the low byte at or above happiness, and 1 wants it below. Personality
        // 0x1234 gives 52, which is under 70, so only value 1 matches. data must be non-null.
        return (value == (((byte) data.personality & 0xFF)
                >= spc.happiness ? 0 : 1));
    }

}
