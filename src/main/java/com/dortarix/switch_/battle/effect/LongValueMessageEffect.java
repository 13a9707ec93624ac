package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message for the target that includes a type name.
 *
 * @see com.dortarix.ax.battle.PokemonType
 */
public final class LongValueMessageEffect extends Item implements BattleEffect {

    private final short index;
    /**
     * Must not be null, because apply calls getName on it every time.
     */
    private final PokemonType value;

    /**
     * Creates a typed message effect.
     *
     * @param messageIndex the stored index value
     * @param effectType the Pokemon type to reference in the message
     */
    public LongValueMessageEffect(short messageIndex, PokemonType effectType) {
        this.index = messageIndex;
        this.value = effectType;
    }

    /**
     * Displays a message with the type's name inserted.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // The key is fixed at 896. The type name is passed after the display name, and only target
        // and value are read.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(896, target),
                target.getDisplayName(),
                value.getName()));
    }

    @Override
    public final byte getOrder() {
        return 73;
    }
}
