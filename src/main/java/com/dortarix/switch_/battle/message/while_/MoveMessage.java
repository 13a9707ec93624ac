/*
 * A battle item that shows one of two messages about the defender, chosen by variant; any other
 * variant value shows nothing. Its getOrder of 86 is non-zero, so AttackAction never counts it as
 * a hit.
 */
package com.dortarix.switch_.battle.message.while_;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class MoveMessage extends Item implements BattleEffect {
    private final byte variant;

    public MoveMessage(byte variant) {
        this.variant = variant;
    }

    @Override
    public final void apply(
            PartyPokemon attacker, PartyPokemon defender,
            boolean damageAlreadyDealt, short move,
            boolean flag,
            GameScreen screen, Bucket bucket) {
        // The two variants differ only in the key passed to countForImport, and both need a
        // non-null defender.
        switch (variant) {
            case 0:
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(24, defender),
                        defender.getDisplayName()));
                break;
            case 1:
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(15, defender),
                        defender.getDisplayName()));
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 86;
    }
}
