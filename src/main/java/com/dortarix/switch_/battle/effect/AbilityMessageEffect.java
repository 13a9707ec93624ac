/*
 * Shows, for the defender, the name of the item the registry returns for the stored index. It uses
 * message format 14 with a count from the screen state for key 932.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;

/**
 * The superclass is spelled out in full because the short name Item here refers to the registry's
 * item type.
 */
public final class AbilityMessageEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    private final short index;

    public AbilityMessageEffect(short abilityIndex) {
        this.index = abilityIndex;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        Item item = ItemRegistry.getInstance().getOrCreateItem(this.index);
        // No message is shown when the registry returns null.
        if (item != null) {
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(932, defender), defender.getDisplayName(), Messages.get(item.nameKey)));
        }
    }

    @Override
    public final byte getOrder() {
        return 53;
    }
}
