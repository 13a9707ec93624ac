/*
 * Sets the defender's HP to the value held by the parent SwitchInEffect, shows message 243 for it,
 * and queues an HP update action built from the screen's settings for that pokemon.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class ClearEffect extends SwitchInEffect {

    public ClearEffect(short hp) {
        super(hp);
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        defender.setHp(this.hp);
        short messageId = (short)243;
        // The message is shown before the HP update is queued; SwitchMessageEffect does these two
        // steps in the other order.
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(messageId, defender), defender.getDisplayName()));
        screen.enqueueAction(new HpUpdateAction(defender, screen.getSettings(defender)));
    }

    @Override
    public final byte getOrder() {
        return 6;
    }
}
