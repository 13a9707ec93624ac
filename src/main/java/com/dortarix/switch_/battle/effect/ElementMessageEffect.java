/*
 * Shows a fixed message from group 15, chosen by the stored element type. It ignores the Pokemon
 * and move passed in, and it does not read the battle state.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class ElementMessageEffect extends Item implements BattleEffect {
    private final PokemonType elementType;

    public ElementMessageEffect(PokemonType elementType) {
        this.elementType = elementType;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // FIRE gives message 114 and ELECTRIC gives 115; any other type shows nothing. A null
        // elementType makes the enum switch throw NullPointerException.
        switch(this.elementType) {
            case FIRE:
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 114));
                break;
            case ELECTRIC:
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 115));
        }

    }

    @Override
    public final byte getOrder() {
        return 29;
    }
}
