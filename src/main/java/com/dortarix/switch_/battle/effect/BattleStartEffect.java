package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.y.battle.status.NormalMoveStatusAnim;

/**
 * Shows a message for the target and, depending on mode, a further
 * message or an animation.
 *
 * @see com.dortarix.switch_.u.l.y.battle.status.NormalMoveStatusAnim
 */
public final class BattleStartEffect extends Item implements BattleEffect {

    private final byte mode;

    /**
     * Creates a battle start effect.
     *
     * @param startMode 0 for a further message, 2 for animation and message
     */
    public BattleStartEffect(byte startMode) {
        this.mode = startMode;
    }

    /**
     * Shows the messages and queues the animation for mode 2.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // Shown for every mode, including modes the switch ignores.
        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 15,
                192,
                target.getDisplayName()));

        switch (mode) {
            case 0:
                // Messages only
                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14,
                        context.getState().countForImport(445, target),
                        target.getDisplayName()));
                break;

            // This is the only branch that reads source; the animation is queued before message 80
            // is shown.
            case 2:
                // Animation from source to target
                context.enqueueAction(new AnimationByIndexAction(
                        (byte) 1,
                        new NormalMoveStatusAnim(source)
                                .setTarget(target)));

                context.showMessage(Messages.format(
                        MessageMode.MESSAGES, 15,
                        80));
                break;

            // Any other mode, including 1, shows only the first message.
            default:
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 11;
    }
}
