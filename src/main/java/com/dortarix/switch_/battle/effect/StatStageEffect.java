/*
 * Announces a stat stage change on the target and, when asked, queues the matching animation. The
 * message base is computed from the stat index, the size of the change and its sign, then resolved
 * against the target through countForImport. Nothing happens when the target is null or has 0
 * current HP.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatChangeAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

public final class StatStageEffect extends Item implements BattleEffect {
    private final Stat stat;
    private byte direction;
    private byte stages;
    private boolean animate;

    public StatStageEffect(Stat stat, byte direction, byte stages, boolean animate) {
        this.stat = stat;
        this.direction = direction;
        this.stages = stages;
        this.animate = animate;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        if (target != null && target.currentHp != 0) {
            int messageId;
            // With no stages, direction alone picks rise or fall: base 153 plus 3 per stat index
            // step, plus 21 for a fall. For example, statIndex 2 falling gives 153 + 3 + 21 = 177.
            if (this.stages == 0) {
                messageId = 153 + (this.stat.statIndex - 1) * 3;
                if (this.direction < 0) {
                    messageId += 21;
                }
            } else {
                // Otherwise the size is capped at 3, each step adds 21 and a fall adds 63 more.
                // For example, statIndex 1 with stages -5 gives 27 + 0 + 2 * 21 + 63 = 132.
                messageId = 27 + (this.stat.statIndex - 1) * 3 + (Math.min(Math.abs(this.stages), 3) - 1) * 21;
                if (this.stages < 0) {
                    messageId += 63;
                }
            }

            int messageId2 = screen.getState().countForImport(messageId, target);
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, messageId2, new Object[]{target.getDisplayName()}));
            // The animation is skipped when stages is 0, even if animate is set.
            if (this.stages != 0 && this.animate) {
                screen.enqueueAction(new StatChangeAction(actor, target, this.stat, this.stages));
            }
        }
    }

    @Override
    public final byte getOrder() {
        return 1;
    }
}
