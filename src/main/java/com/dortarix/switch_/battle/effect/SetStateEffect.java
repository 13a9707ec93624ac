package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message and updates the target's held item value.
 *
 * @see com.dortarix.switch_.battle.context.PartyPokemon
 */
public final class SetStateEffect extends Item implements BattleEffect {

    /**
     * 0 copies friendship into heldItem, 1 clears heldItem, and any other value does nothing.
     */
    private final byte mode;

    /**
     * Creates a custom status effect.
     *
     * @param statusMode 0 to copy the friendship value to the held item, 1 to clear the held item
     */
    public SetStateEffect(byte statusMode) {
        this.mode = statusMode;
    }

    /**
     * Applies the change.
     *
     * <p>Mode 0: Copies the friendship value to the held item if it is greater than 0.
     * Mode 1: Sets the held item to -1 if it is greater than 0.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        switch (mode) {
            case 0:
                // The message is shown whether or not the value below changes.
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(559, target),
                        target.getDisplayName()));

                // Only a positive friendship is copied; zero or negative leaves heldItem as it
                // was.
                if (target.friendship > 0) {
                    target.heldItem = target.friendship;
                }
                break;

            case 1:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(562, target),
                        target.getDisplayName()));

                // A held item of 0 or below, including an earlier -1, is left unchanged, so
                // repeating mode 1 changes nothing.
                if (target.heldItem > 0) {
                    target.heldItem = -1;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 47;
    }
}
