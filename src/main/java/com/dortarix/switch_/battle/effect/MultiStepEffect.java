/*
 * Shows one of several status messages about the target, chosen by the stored mode. Modes 0, 1 and
 * 4 each show one message, from bases 345, 351 and 354. Modes 2 and 3 first queue a
 * ConfuseStatusAnim from actor to target and then show message base 348. Mode 2 also adds a
 * NormalMoveStatusAnim and a closing fixed message. Any other mode does nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.l.y.battle.status.ConfuseStatusAnim;
import com.dortarix.switch_.u.l.y.battle.status.NormalMoveStatusAnim;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class MultiStepEffect extends Item implements BattleEffect {
    /**
     * Selects the case in apply; only the values 0 to 4 produce output.
     */
    private final byte mode;

    public MultiStepEffect(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        int messageId;
        switch(this.mode) {
            case 0:
                messageId = screen.getState().countForImport(345, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
                break;
            case 1:
                messageId = screen.getState().countForImport(351, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
                break;
            case 2:
                // Each animation is queued before the message that follows it is shown, in the
                // order written here.
                screen.enqueueAction(new AnimationByIndexAction((byte)1, (new ConfuseStatusAnim(actor)).setTarget(target)));
                messageId = screen.getState().countForImport(348, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
                screen.enqueueAction(new AnimationByIndexAction((byte)1, (new NormalMoveStatusAnim(actor)).setTarget(target)));
                // Message 80 of group 15 is fixed and takes no arguments, so it is not resolved
                // through countForImport.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 80, new Object[0]));
                break;
            case 3:
                // Mode 3 is the first half of mode 2, without the second animation and the closing
                // message.
                screen.enqueueAction(new AnimationByIndexAction((byte)1, (new ConfuseStatusAnim(actor)).setTarget(target)));
                messageId = screen.getState().countForImport(348, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
                break;
            case 4:
                messageId = screen.getState().countForImport(354, target);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId, new Object[]{target.getDisplayName()}));
        }

    }

    @Override
    public final byte getOrder() {
        return 10;
    }
}
