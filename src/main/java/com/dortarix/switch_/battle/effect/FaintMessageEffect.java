/*
 * Shows message 635 for the defender, with a second text taken from key 110000 plus the stored
 * offset.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class FaintMessageEffect extends Item implements BattleEffect {
    private final short offset;

    public FaintMessageEffect(short offset) {
        this.offset = offset;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        long messageId = 635L;
        long textOffset = (long)offset;
        // Key example: offset 42 reads 110000 + 42 = 110042; the long sum is cast back to int.
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport((int)messageId, defender), defender.getDisplayName(), Messages.get((int)(110000L + textOffset))));
    }

    @Override
    public final byte getOrder() {
        return 49;
    }
}
