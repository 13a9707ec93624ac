/*
 * Announces the attacker together with an item name found from the id given at construction. The
 * target is not used.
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
 * A battle effect which displays a message naming the attacker and an item.
 */
public final class StatusMessage extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final short ef;

    public StatusMessage(short effekt) {
        this.ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        Item move;

        move = ItemRegistry.getInstance().getOrCreateItem(ef);
        // The item and the attacker must both be present; if either is null, nothing is shown. The
        // message index comes from countForImport with base 1025 and the attacker.
        if (move != null && attacker != null)
            game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(1025, attacker), attacker.getDisplayName(), Messages.get(move.nameKey)));
    }

    @Override
    public final byte getOrder() {
        return 116;
    }

}
