/*
 * Shows a message naming the actor and then the target. Its template comes from base 1044,
 * resolved through countForImport; it has no fields.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class FlagMessageEffect extends Item implements BattleEffect {
    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // Here the base is resolved against the actor rather than the target.
        int messageId = screen.getState().countForImport(1044, actor);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{actor.getDisplayName(), target.getDisplayName()}));
    }

    @Override
    public final byte getOrder() {
        return 63;
    }
}
