/*
 * Shows a message about the target that names a registry item whose id is fixed at construction.
 * The item is looked up on each apply, and its localized name fills the last placeholder.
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
 * Shows message 14 of the message table with slot name 1108, the target's
 * display name and the name of the stored item.
 */
public final class HeldItemMessageEffect extends Item implements BattleEffect {
    
    /**
     * Used only as the item registry key in apply.
     */
    private final short abilityId;
    
    public HeldItemMessageEffect(short abilityId) {
        this.abilityId = abilityId;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        // The item's name is read straight from this result through its nameKey below.
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem(abilityId);
        // Placeholders: the count from key 1108 for the target, the target's display name, then
        // the item name.
        String message = Messages.format(MessageMode.MESSAGES,
                14,
                screen.getState().countForImport(1108, target),
                target.getDisplayName(),
                Messages.get(item.nameKey));
        
        screen.showMessage(message);
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 96, the highest of these message effects.
        return 96;
    }
}
