/*
 * Shows a message about the actor when the stored value is 248 or 353, and nothing for any other
 * value.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class SpecialMessageEffect extends Item implements BattleEffect {
    /**
     * Only selects a case; this value is not itself passed to Messages.
     */
    private final short messageId;

    public SpecialMessageEffect(short messageId) {
        this.messageId = messageId;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // 248 maps to base 1074 and 353 to base 1077. Both are resolved against the actor through
        // countForImport and filled with the actor's display name.
        switch(this.messageId) {
            case 248:
                int firstMessageId = screen.getState().countForImport(1074, actor);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, firstMessageId, new Object[]{actor.getDisplayName()}));
                break;
            case 353:
                int secondMessageId = screen.getState().countForImport(1077, actor);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, secondMessageId, new Object[]{actor.getDisplayName()}));
        }

    }

    @Override
    public final byte getOrder() {
        return 42;
    }
}
