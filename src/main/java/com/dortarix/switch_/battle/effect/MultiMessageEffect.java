/*
 * Shows one message chosen by a byte fixed at construction, naming either the source or the
 * target. In each case the message index comes from the game state's countForImport, called with a
 * base number and the same Pokemon whose display name fills the message. Options 0 to 2 pass the
 * source, and options 3 and 4 pass the target. Only option 4 also enqueues a StatusAilmentAction
 * for the target with slot 0, after its message call.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatusAilmentAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows one of several messages based on the option byte:
 * <ul>
 *   <li>0, 1, 2: messages for the source</li>
 *   <li>3: message for the target</li>
 *   <li>4: message for the target, followed by a status ailment update</li>
 * </ul>
 *
 * @see com.dortarix.switch_.u.final_.actions.StatusAilmentAction
 */
public final class MultiMessageEffect extends Item implements BattleEffect {

    /**
     * Only 0 to 4 have any effect, and the value is not checked at construction.
     */
    private final byte option;

    /**
     * Creates a multi-variant message effect.
     *
     * @param messageSelect selects message variant (0-4)
     */
    public MultiMessageEffect(byte messageSelect) {
        this.option = messageSelect;
    }

    /**
     * Shows the selected message variant.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        switch (option) {
            case 0:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(703, source),
                        source.getDisplayName()));
                break;

            case 1:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(715, source),
                        source.getDisplayName()));
                break;

            case 2:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(718, source),
                        source.getDisplayName()));
                break;

            case 3:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(712, target),
                        target.getDisplayName()));
                break;

            // Slot 0 is fixed here, whereas FlagChangeEffect enqueues the same action type with
            // its configured slot.
            case 4:
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(706, target),
                        target.getDisplayName()));

                // Update status ailment display
                context.enqueueAction(new StatusAilmentAction(
                        context, target, (byte) 0));
                break;

            // An option outside 0 to 4, such as 5 or a negative byte, reaches this branch, and the
            // call shows nothing and enqueues nothing.
            default:
                break;
        }
    }

    /**
     * A fixed order value that does not depend on the option.
     */
    @Override
    public final byte getOrder() {
        return 48;
    }
}
