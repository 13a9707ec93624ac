package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows one of two messages based on mode; mode 1 also sets the
 * source's HP to zero and queues an HP update.
 *
 * @see com.dortarix.switch_.battle.effect.SwitchInEffect
 */
public final class SwitchPageEffect extends SwitchInEffect {

    private final byte mode;

    /**
     * Creates a switch message effect.
     *
     * @param changeMode 0 for the source message, 1 for the target message with HP update
     */
    public SwitchPageEffect(byte changeMode) {
        // The inherited HP value is fixed at 0 and not read here; mode 1 zeroes the source
        // directly.
        super((short) 0);
        this.mode = changeMode;
    }

    /**
     * Shows the message selected by mode.
     *
     * <p>Mode 0: Shows a message for the source.
     * Mode 1: Shows a message for the target, sets the source's HP to zero
     * and queues an HP update action.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Values other than 0 and 1 do nothing.
        switch (mode) {
            case 0:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(626, source),
                        source.getDisplayName()));
                break;

            case 1:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(629, target),
                        target.getDisplayName()));

                // The source, not the target, is set to zero HP, although the message names the
                // target. HP changes before the update action is built and queued.
                source.setHp((short) 0);
                context.enqueueAction(new HpUpdateAction(
                        source,
                        context.getSettings(source)));
                break;

            default:
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 44;
    }
}
