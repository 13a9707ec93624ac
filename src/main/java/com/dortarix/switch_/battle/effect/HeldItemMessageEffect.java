/*
 * Shows a message naming the actor and a held item looked up by the stored id. The text comes from
 * base 1022, resolved against the actor. When the registry returns null or there is no actor,
 * nothing is shown.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

public final class HeldItemMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final short itemId;

    public HeldItemMessageEffect(short itemId) {
        this.itemId = itemId;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        Item item = ItemRegistry.getInstance().getOrCreateItem(this.itemId);
        String itemName;
        // Both checks guard the dereferences below: item.nameKey, and the actor's name and
        // countForImport lookup.
        if (item != null && actor != null) {
            itemName = Messages.get(item.nameKey);
            int messageId = screen.getState().countForImport(1022, actor);
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{actor.getDisplayName(), itemName}));
        }

    }

    @Override
    public final byte getOrder() {
        return 115;
    }
}
