/*
 * Shows a message about the target that includes a byte fixed at construction, written as decimal
 * text. It matches ValueMessageEffect except for key 721 and order value 78.
 */
package com.dortarix.switch_.battle.effect.message;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows message 14 of the message table with slot name 721, the target's
 * display name and the stored value.
 */
public final class BattleMessageEffect extends Item implements BattleEffect {
    
    /**
     * Rendered by concatenation with an empty string, so 12 becomes "12" and negative bytes keep
     * their minus sign.
     */
    private final byte level;
    
    public BattleMessageEffect(byte level) {
        this.level = level;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        // Placeholders: the count from key 721 for the target, the target's display name, then the
        // value text.
        String text = Messages.format(MessageMode.MESSAGES,
                14,
                screen.getState().countForImport(721, target),
                target.getDisplayName(),
                level + "");
        
        screen.showMessage(text);
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 78.
        return 78;
    }
}
