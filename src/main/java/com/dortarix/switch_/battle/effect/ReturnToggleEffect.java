package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.animation.SkillFactory;

/**
 * Shows an item message for the target and, unless the flag is set,
 * plays a skill animation and updates the target's HP; with the flag set
 * a further message is shown instead.
 *
 * @see com.dortarix.switch_.u.l.animation.SkillFactory
 */
public final class ReturnToggleEffect extends SwitchInEffect {

    /**
     * Used twice: as the skill id for the animation and as the item offset in key 110000 + mode,
     * so 25 gives 110025.
     */
    private final short mode;
    /**
     * True skips the animation and the HP change and shows the plain category 15 message instead.
     */
    private final boolean itemRef;

    /**
     * Creates a return toggle effect.
     *
     * @param messageMode item ID, also used for the skill animation
     * @param shinyCheck true to skip the animation and HP update
     * @param sr HP value (inherited from SwitchInEffect)
     */
    public ReturnToggleEffect(short messageMode, boolean shinyCheck, short sr) {
        super(sr);
        this.mode = messageMode;
        this.itemRef = shinyCheck;
    }

    /**
     * Displays the animation and messages selected by the flag.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // The animation is queued before the item message, and the HP change happens after it.
        if (!itemRef) {
            context.enqueueAction(new AnimationByIndexAction(
                    (byte) 2,
                    SkillFactory.getInstance().createSkill(mode, source, target)));
        }

        context.showMessage(Messages.format(
                MessageMode.MESSAGES, 14,
                context.getState().countForImport(1080, target),
                target.getDisplayName(),
                Messages.get(110000 + mode)));

        if (itemRef) {
            context.showMessage(Messages.format(MessageMode.MESSAGES, 15, 71));
        } else {
            // hp is the sr value given to the constructor and held by SwitchInEffect.
            target.setHp(hp);
            context.enqueueAction(new HpUpdateAction(
                    target,
                    context.getSettings(target)));
        }
    }

    @Override
    public final byte getOrder() {
        return 43;
    }
}
