/*
 * Shows message 121 of group 15 with an item name read straight from the message table at key
 * 110000 + itemId; for example, itemId 25 gives key 110025. No Pokemon, registry or battle state
 * is used.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class ItemMessageEffect2 extends Item implements BattleEffect {
    private final short itemId;

    public ItemMessageEffect2(short itemId) {
        this.itemId = itemId;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // The short is widened to int before the addition, so the key fits for any short id.
        String itemName = Messages.get(110000 + this.itemId);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 121, itemName));
    }

    @Override
    public final byte getOrder() {
        return 64;
    }
}
