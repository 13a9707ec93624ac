/*
 * Names a registry item and the move being used in one message. The item id is fixed at
 * construction while the move id arrives with each call. The message is shown only when the item,
 * the user and the move all resolve to non-null values.
 */
package com.dortarix.switch_.battle.effect.item;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows message 182 of message table 15 with the name of the stored item
 * and the name of the move being used.
 */
public final class MoveTypeMessageEffect extends Item implements BattleEffect {
    
    /**
     * Item registry key; apply's own moveId parameter shadows this field, so the item lookup must
     * read it as this.moveId.
     */
    protected short moveId;
    
    public MoveTypeMessageEffect(short moveId) {
        this.moveId = moveId;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        // this.moveId is the stored field, while the bare moveId used below is the call's
        // parameter.
        com.dortarix.app.data.items.Item item = ItemRegistry.getInstance().getOrCreateItem(this.moveId);
        if (item != null && user != null) {
            // The move comes from the per-call id: with a stored 5 and a call passing 33, item 5
            // and move 33 are looked up.
            Move move = MoveRepository.getInstance().getMove(moveId);
            if (move != null) {
	            // Table 15, entry 182, with the item name and then the move name; no battler name
	            // appears, even though a non-null user is required to reach this point.
	            String message = Messages.format(MessageMode.MESSAGES,
	                    15,
	                    182,
	                    Messages.get(item.nameKey),
	                    Messages.get(move.nameKey));
	            
	            screen.showMessage(message);
            }
        }
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 91.
        return 91;
    }
}
