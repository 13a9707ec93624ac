/*
 * Shows one of two messages about the attacker, chosen by option. Option 0 shows message 586 with
 * just the name, and option 1 shows 589 with an extra text from key 110000 plus value. Any other
 * option shows nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class OptionMessageEffect extends Item implements BattleEffect {
    private final byte option;
    private final short value;

    public OptionMessageEffect(byte option, short value) {
        this.option = option;
        this.value = value;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        switch (option) {
            case 0: {
                long messageId = 586L;
                int messageKey = (int)messageId;
                // Both cases count and name the attacker, not the defender.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(messageKey, attacker), attacker.getDisplayName()));
                break;
            }
            // This is the last case, so falling out of the switch needs no break. A value of 7
            // reads key 110007.
            case 1: {
                long messageId = 589L;
                int messageKey = (int)messageId;
                int textId = 110000 + (int)value;
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(messageKey, attacker), attacker.getDisplayName(), Messages.get(textId)));
            }
        }
    }

    @Override
    public final byte getOrder() {
        return 61;
    }
}
