/*
 * Shows a single message about the target, built from base 670 resolved against the target through
 * countForImport and filled with the target's display name. It has no fields and ignores the
 * actor, the move and the flags.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class MessageOnlyEffect extends Item implements BattleEffect {
    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        int messageId = screen.getState().countForImport(670, target);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 67;
    }
}
