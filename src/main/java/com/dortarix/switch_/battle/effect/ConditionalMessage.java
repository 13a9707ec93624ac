/*
 * Shows one of two fixed battle messages, picked by a flag set at construction. Neither Pokémon
 * and none of the other apply arguments are used.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays one message if a condition is true and another message if it is false.
 */
public final class ConditionalMessage extends Item implements BattleEffect {
    private boolean condition;

    public ConditionalMessage(boolean effekt) {
        condition = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        // True formats mode 15 with index 122. False reads text key 5012 directly, with no
        // formatting step.
        if (condition)
            game.showMessage(Messages.format(MessageMode.MESSAGES, 15, 122));
        else
            game.showMessage(Messages.get(5012));
    }

    @Override
    public final byte getOrder() {
        return 15;
    }

}
