/*
 * Shows a message naming the user and a fixed registry item. Nothing appears when the item lookup
 * yields null or when no user is passed.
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
 * Shows message 14 of the message table with slot name 1038, the user's
 * display name and the name of item 5270.
 */
public final class ItemNameMessageEffect extends Item implements BattleEffect {
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        // The id 5270 is fixed, so every instance names the same item.
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem((short) 5270);
        // The user is checked because it feeds both the count lookup and the display name below.
        if (item != null && user != null) {
            String itemName = Messages.get(item.nameKey);
            // Placeholders: the count from key 1038 for the user, the user's display name, then
            // the item name.
            String message = Messages.format(MessageMode.MESSAGES,
                    14,
                    screen.getState().countForImport(1038, user),
                    user.getDisplayName(),
                    itemName);
            
            screen.showMessage(message);
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 88.
        return 88;
    }
}
