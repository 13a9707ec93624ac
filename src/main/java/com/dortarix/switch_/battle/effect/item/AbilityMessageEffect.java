/*
 * Looks up a registry item by an id fixed at construction. When the lookup yields an item, it
 * queues an activation animation from the user toward the target and then shows a message naming
 * the user and the item. When the lookup yields null, neither the animation nor the message
 * appears.
 */
package com.dortarix.switch_.battle.effect.item;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.animation.item.ItemActivatedAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Plays the item animation from user to target, then shows message 14 of
 * the message table with slot name 914, the user's display name and the
 * name of the stored item.
 */
public final class AbilityMessageEffect extends Item implements BattleEffect {
    
    /**
     * Registry key looked up again on every apply; the result is not kept.
     */
    private final short itemId;
    
    public AbilityMessageEffect(short itemId) {
        this.itemId = itemId;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);
        if (item != null) {
            // The animation is queued at index 0 before the message is shown, so it comes first in
            // the sequence.
            screen.enqueueAction(new AnimationByIndexAction((byte) 0,
    	            new ItemActivatedAnimation(user).setTarget(target)));
        	
            // Placeholders: the count from key 914 for the user, the user's display name, then the
            // item's text resolved through its nameKey.
            String message = Messages.format(MessageMode.MESSAGES,
                    14,
                    screen.getState().countForImport(914, user),
                    user.getDisplayName(),
                    Messages.get(item.nameKey));
        	
            screen.showMessage(message);
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 83.
        return 83;
    }
}
