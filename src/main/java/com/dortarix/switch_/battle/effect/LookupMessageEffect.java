package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message with the source Pokemon's name and an item's name.
 *
 * @see com.dortarix.app.data.items.ItemRegistry
 */
public final class LookupMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    private final short slot;

    /**
     * Creates an item message effect.
     *
     * @param itemSlot the item looked up in the registry
     */
    public LookupMessageEffect(short itemSlot) {
        this.slot = itemSlot;
    }

    /**
     * Shows the item message for the source.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        ItemRegistry registry = ItemRegistry.getInstance();
        // The item and source are used without a null check, unlike TargetMessageEffect, so both
        // must be present when apply runs.
        Item item = registry.getOrCreateItem(slot);

        // The name comes from the item's own nameKey, not from 110000 plus the slot.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(490, source),
                source.getDisplayName(),
                Messages.get(item.nameKey)));
    }

    @Override
    public final byte getOrder() {
        return 70;
    }
}
