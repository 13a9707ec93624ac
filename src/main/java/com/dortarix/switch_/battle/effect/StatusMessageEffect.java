/*
 * Shows a message about the target, chosen by the stored variant. Variant 0 uses base 327 and
 * variant 1 uses base 336; each is resolved against the target through countForImport and filled
 * with the target's display name. Any other variant shows nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class StatusMessageEffect extends Item implements BattleEffect {
    private final byte variant;

    public StatusMessageEffect(byte variant) {
        this.variant = variant;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // The switch has no default case, so a new variant needs its own case here to show
        // anything.
        switch(this.variant) {
            case 0:
                int firstMessageId = screen.getState().countForImport(327, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, firstMessageId, new Object[]{target.getDisplayName()}));
                break;
            case 1:
                int secondMessageId = screen.getState().countForImport(336, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, secondMessageId, new Object[]{target.getDisplayName()}));
        }

    }

    @Override
    public final byte getOrder() {
        return 32;
    }
}
