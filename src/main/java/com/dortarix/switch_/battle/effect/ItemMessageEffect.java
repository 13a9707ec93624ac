package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message for the target that names an item.
 *
 * <p>The item ID is offset by 110000 to get its message key.
 *
 * @see com.dortarix.ax.super_.text.Messages
 */
public final class ItemMessageEffect extends Item implements BattleEffect {

    /**
     * Added to 110000 to form the message key: item 25 gives key 110025. A negative value gives a
     * key below 110000.
     */
    private final short itemIndex;

    /**
     * Creates an item message effect for the specified item.
     *
     * @param itemId the item ID (will be offset by 110000 for message key)
     */
    public ItemMessageEffect(short itemId) {
        this.itemIndex = itemId;
    }

    /**
     * Displays the item message for the target.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Only the target is read; source, move index, critical flag and bucket are ignored.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(433, target),
                target.getDisplayName(),
                Messages.get(110000 + itemIndex)));
    }

    @Override
    public final byte getOrder() {
        return 119;
    }
}
