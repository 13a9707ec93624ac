package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A simple battle effect that displays a generic message for the target.
 */
public final class PlainMessageEffect extends Item implements BattleEffect {

    /**
     * Displays a simple battle message for the target.
     *
     * <p>The message uses the battle message key 532
     * with the target's display name.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Only the target is read. The key is fixed at 532 and the other arguments are ignored, so
        // every call shows the same message for a given target.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(532, target),
                target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 20;
    }
}
