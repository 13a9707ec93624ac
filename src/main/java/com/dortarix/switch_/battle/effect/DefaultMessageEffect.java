/*
 * Shows one message about the target: base 363 is resolved against the target through
 * countForImport and filled with the target's display name. The object keeps no state, so the
 * shared INSTANCE can be reused.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class DefaultMessageEffect extends Item implements BattleEffect {
    public static final Item INSTANCE = new DefaultMessageEffect();

    /**
     * The constructor is protected and the class is final, so only code in this package can create
     * further instances.
     */
    protected DefaultMessageEffect() {
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        int messageId = screen.getState().countForImport(363, target);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 4;
    }
}
