/*
 * Shows format 764 with two texts. The first depends on op (key 110277 for 0, 210156 for 1), and
 * the second comes from key 110000 plus slot. Any other op shows nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class SlotMessageEffect extends Item implements BattleEffect {
    private final byte op;
    private final short slot;

    public SlotMessageEffect(byte op, short slot) {
        this.op = op;
        this.slot = slot;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        switch (op) {
            case 0: {
                String first = Messages.get(110277);
                // A slot of 3 reads key 110003.
                String second = Messages.get(110000 + slot);
                // Unlike the other message effects, 764 is passed directly rather than through
                // countForImport, and no pokemon is named.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, 764, first, second));
                break;
            }
            case 1: {
                long textKey = 210156L;
                int textId = (int)textKey;
                String first = Messages.get(textId);
                String second = Messages.get(110000 + slot);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, 764, first, second));
                break;
            }
        }
    }

    @Override
    public final byte getOrder() {
        return 50;
    }
}
