/*
 * Shows a boost message for the target, with a template that depends on the sign of the stored
 * amount. apply picks base 565 for zero or negative amounts and 405 for positive ones. It resolves
 * that base against the target through countForImport, then fills in the target's name and the
 * text at key amount + 210000.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class BoostMessageEffect extends Item implements BattleEffect {
    private final short amount;

    public BoostMessageEffect(short amount) {
        this.amount = amount;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // For example, amount 2 uses base 405 and text key 210002, while amount 0 uses base 565
        // and key 210000.
        if (this.amount <= 0) {
            int messageId = screen.getState().countForImport(565, target);
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName(), Messages.get(this.amount + 210000)}));
        } else {
            int messageId = screen.getState().countForImport(405, target);
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName(), Messages.get(this.amount + 210000)}));
        }

    }

    @Override
    public final byte getOrder() {
        return 89;
    }
}
