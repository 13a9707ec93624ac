/*
 * Sets the defender's HP to the stored value, queues an HP update action, and shows message 851
 * for the defender.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class SwitchMessageEffect extends SwitchInEffect {
    public SwitchMessageEffect(short hp) {
        super(hp);
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        // HP is set first, so getSettings and the new action see the updated value.
        defender.setHp(this.hp);
        screen.enqueueAction(new HpUpdateAction(defender, screen.getSettings(defender)));
        short messageId = (short)851;
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(messageId, defender), defender.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 26;
    }
}
