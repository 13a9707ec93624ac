/*
 * Shows one message naming the target, chosen by a byte fixed at construction. The message index
 * comes from the game state's countForImport, called with base 1140 or 1143 and the target, and
 * its result is the index passed to Messages.format. Apart from the message, nothing on the target
 * or the context is changed.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows one of two messages for the target, selected by mode.
 */
public final class CaseMessageEffect extends Item implements BattleEffect {

    private final byte kind;

    /**
     * Creates a case-based message effect.
     *
     * @param messageMode 0 or 1, selecting the message
     */
    public CaseMessageEffect(byte messageMode) {
        this.kind = messageMode;
    }

    /**
     * Shows the message selected by the mode byte.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Only kinds 0 and 1 show anything. Any other value, such as 2 or -1, falls to default,
        // and the call returns with no message and no error.
        switch (kind) {
            case 0:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(1140, target),
                        target.getDisplayName()));
                break;

            case 1:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(1143, target),
                        target.getDisplayName()));
                break;

            default:
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 95;
    }
}
