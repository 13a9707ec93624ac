package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: replaces the effect pokemon's learned moves with the given ids,
 * or with an empty array when none are given. Shows no message.
 */
public final class SetTargetsEffect extends Item implements BattleEffect {

    private final short[] targets;

    /**
     * A non-empty varargs array is kept as the same instance.
     */
    public SetTargetsEffect(short... targets) {
        this.targets = targets;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        // Every pokemon this effect is applied to gets the same array instance. An element changed
        // through one pokemon's learnedMoves shows up in the others and in this effect.
        if(targets.length>0){
            effectPokemon.learnedMoves = targets;
        } else {
            // With no ids given, each call assigns a new zero-length array.
            effectPokemon.learnedMoves = new short[0];
        }
        
    }

    @Override
    public byte getOrder() {
        return 60;
    }
}
