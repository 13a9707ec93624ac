/*
 * Sets the target's HP to the stored value, queues an HP bar update and shows message base 739 for
 * the target. It replaces SwitchInEffect.apply entirely, so none of the parent's sounds, faint
 * text or heal animation play.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

public final class ForcedSwitchEffect extends SwitchInEffect {
    public ForcedSwitchEffect(short hp) {
        super(hp);
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        target.setHp(this.hp);
        // Passes isSpread on, unlike ReturnSwitchEffect, which uses the two-argument
        // HpUpdateAction.
        screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target), isSpread));
        int messageId = screen.getState().countForImport(739, target);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
    }

    @Override
    public final byte getOrder() {
        return 39;
    }
}
