/*
 * Formats a battle message about the target and shows it when applied as an effect. Its only state
 * is a byte fixed at construction, which is written as decimal text into the last placeholder.
 */
package com.dortarix.client.battle.context.effect.message.value;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows message 14 of the message table with slot name 860, the target's
 * display name and the stored value.
 */
public final class ValueMessageEffect extends Item implements BattleEffect {
    
    /**
     * Fixed at construction and rendered by string concatenation in apply, so a byte of -3 shows
     * as "-3" and 12 shows as "12".
     */
    private final byte level;
    
    public ValueMessageEffect(byte level) {
        this.level = level;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        // Placeholders are filled in order: the count resolved by countForImport for key 860 and
        // the target, then the target's display name, then the stored byte as text.
        String text = Messages.format(MessageMode.MESSAGES,
                14,
                screen.getState().countForImport(860, target),
                target.getDisplayName(),
                level + "");
        
        screen.showMessage(text);
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 77; each message effect here returns its own value between 76 and
        // 96.
        return 77;
    }
}
