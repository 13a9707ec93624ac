/*
 * Shows message 508 with the attacker's name, counted through the screen state; the class holds no
 * fields.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class OwnerMessageEffect extends Item implements BattleEffect {
    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        long messageId = 508L;
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport((int)messageId, attacker), attacker.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 65;
    }
}
