/*
 * Shows one fixed message whose only variable part is the target's display name. apply reads no
 * field and no argument besides target and context, so each call with the same target produces the
 * same text.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a fixed message naming the target.
 *
 * <p>This message uses category 15, message 102.
 */
public final class BannerMessageEffect extends Item implements BattleEffect {

    /**
     * Displays the message for the target.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // The message index is passed to Messages.format as it stands, with no countForImport
        // lookup on the game state, so the index never varies with the target.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 15,
                102,
                target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 72;
    }
}
