/*
 * Implements BattleEffect with an apply that reads none of its arguments and changes no state.
 * getOrder still returns a fixed 40, the only value this class supplies.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect that does nothing.
 */
public final class NoOpEffect extends Item implements BattleEffect {

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        // intentionally empty
    }

    @Override
    public byte getOrder() {
        return 40;
    }
}
