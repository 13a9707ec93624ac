/*
 * Shows a message about the user that names a registry item whose id is fixed at construction. The
 * item is looked up on every apply.
 */
package com.dortarix.switch_.battle.effect.item;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows message 14 of the message table with slot name 776, the user's
 * display name and the name of the stored item.
 */
public final class SpeciesMessageEffect extends Item implements BattleEffect {
    
    /**
     * Item registry key read in apply.
     */
    private final short itemId;
    
    public SpeciesMessageEffect(short itemId) {
        this.itemId = itemId;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                       boolean critical, short moveId, boolean contact,
                       GameScreen screen, Bucket random) {
        // The name is read straight from this result through its nameKey below.
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);
        // Placeholders: the count from key 776 for the user, the user's display name, then the
        // item name.
        String message = Messages.format(MessageMode.MESSAGES,
                14,
                screen.getState().countForImport(776, user),
                user.getDisplayName(),
                Messages.get(item.nameKey));
        screen.showMessage(message);
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 90.
        return 90;
    }
}
