/*
 * Shows a message about the target that names a registry item whose id is fixed at construction.
 * The message is skipped when that lookup yields null.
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
 * Shows message 14 of the message table with slot name 1010, the target's
 * display name and the name of the stored item, if that item exists.
 */
public final class MoveMessageEffect extends Item implements BattleEffect {
    
    /**
     * Used only as the item registry key, looked up afresh on each apply.
     */
    private final short speciesId;
    
    public MoveMessageEffect(short speciesId) {
        this.speciesId = speciesId;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem(speciesId);
        // Only the item result decides whether the message is shown; the target is used as given.
        if (item != null) {
            String itemName = Messages.get(item.nameKey);
            // Placeholders: the count from key 1010 for the target, the target's display name,
            // then the item name.
            String message = Messages.format(MessageMode.MESSAGES,
                    14,
                    screen.getState().countForImport(1010, target),
                    target.getDisplayName(),
                    itemName);
            
            screen.showMessage(message);
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 82.
        return 82;
    }
}
