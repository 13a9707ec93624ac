/*
 * Announces the target together with an item name found from the id given at construction.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays a message naming the target and an item.
 */
public final class TargetMessage extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final short ef;

    public TargetMessage(short effekt) {
        this.ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        Item item;

        item = ItemRegistry.getInstance().getOrCreateItem(ef);
        // Shows nothing if the registry returns null; otherwise the target must be non-null. The
        // message index comes from countForImport with base 219 and the target.
        if (item != null)
            game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(219, target), target.getDisplayName(), Messages.get(item.nameKey)));
    }

    @Override
    public final byte getOrder() {
        return 113;
    }
}
