/*
 * Picks a message key by adding a byte fixed at construction to a base key, then shows that
 * message with the target's display name filled in.
 */
package com.dortarix.switch_.battle.effect.basic;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows message {@code 205353 + variant}, with the target's display name
 * in both of its placeholders.
 */
public final class SimpleMessageEffect extends Item implements BattleEffect {
    
    /**
     * Added to the base key 205353 in apply; a byte spans -128 to 127, so keys 205225 to 205480
     * can be reached, and a variant of 7 gives 205360.
     */
    private final byte variant;
    
    public SimpleMessageEffect(byte variant) {
        this.variant = variant;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        
        int suffix = 205353 + variant;
        // The byte array and the string array are paired by position, so slots 15 and 19 both
        // receive the same target name.
        String message = Messages.getFormatted(suffix,
                new byte[]{15, 19},
                new String[]{target.getDisplayName(), target.getDisplayName()});
        
        screen.showMessage(message);
    }
    
    @Override
    public final byte getOrder() {
        // Constant order value 80.
        return 80;
    }
}
