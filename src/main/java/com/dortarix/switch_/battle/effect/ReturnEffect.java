package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Sets the target's HP, queues an HP update and shows a message.
 *
 * @see com.dortarix.switch_.battle.context.PartyPokemon
 */
public final class ReturnEffect extends SwitchInEffect {

    /**
     * Creates a Return message effect.
     *
     * @param switchParam the HP value (inherited from SwitchInEffect)
     */
    public ReturnEffect(short switchParam) {
        // This value becomes the inherited hp that apply writes to the target.
        super(switchParam);
    }

    /**
     * Sets HP and displays the message.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // HP is changed and its update queued before the message is shown. The source is never
        // read.
        target.setHp(hp);
        context.enqueueAction(new HpUpdateAction(
                target,
                context.getSettings(target)));

        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(1071, target),
                target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 18;
    }
}
