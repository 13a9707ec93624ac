package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.game.model.shop.Bucket;

/**
 * Interface for battle effects that can be applied during turn execution.
 */
public interface BattleEffect {
    /**
     * Apply the effect.
     *
     * @param actor      the Pokemon causing the effect
     * @param target     the Pokemon being affected
     * @param screen     the game screen for rendering/actions
     * @param move       the move being used (can be null)
     */
    void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread,
               short value, boolean showEffects, GameScreen screen, Bucket move);
}
