package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows an item-based message with the source Pokemon's name.
 *
 * <p>The item ID is offset by 110000 for the message key.
 *
 * @see com.dortarix.ax.super_.text.Messages
 */
public final class NameIndexMessageEffect extends Item implements BattleEffect {

    /**
     * Added to 110000 for the item name key, so 7 gives key 110007.
     */
    private final short index;

    /**
     * Creates an item effect message.
     *
     * @param itemId the item ID (will be offset by 110000)
     */
    public NameIndexMessageEffect(short itemId) {
        this.index = itemId;
    }

    /**
     * Displays the item message for the source.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Resolves against the source, not the target, so source must not be null here.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(691, source),
                source.getDisplayName(),
                Messages.get(110000 + index)));
    }

    @Override
    public final byte getOrder() {
        return 33;
    }
}
