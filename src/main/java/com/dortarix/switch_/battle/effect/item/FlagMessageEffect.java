/*
 * Shows one message naming the user and a fixed registry item, and shows nothing when that lookup
 * yields null. It keeps no state of its own.
 */
package com.dortarix.switch_.battle.effect.item;

import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows text 6068 with the user's display name and the name of item 5295.
 */
public final class FlagMessageEffect extends Item implements BattleEffect {
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                       boolean critical, short moveId, boolean contact,
                       GameScreen screen, Bucket random) {
        // The id 5295 is fixed, so every instance names the same item.
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem((short) 5295);
        if (item != null) {
	        String itemName = Messages.get(item.nameKey);
	        
	        // Unlike the table-based effects, this uses the key-only format with 6068 and passes
	        // no count value, only the two names.
	        String message = Messages.format(6068,
	                user.getDisplayName(),
	                itemName);
	        
	        screen.showMessage(message);
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 87.
        return 87;
    }
}
