/*
 * Sets a Pokemon's HP to a stored value and picks the sound and text from how the current HP
 * compares with that value. The comparison reads currentHp before setHp writes the new value, so
 * it must stay ahead of that call. ForcedSwitchEffect and ReturnSwitchEffect reuse the stored hp
 * but replace apply.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.item.ItemHealAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.actions.PlaySoundAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Sets the target's HP and queues the matching sound, message and HP bar update.
 */
public class SwitchInEffect extends Item implements BattleEffect {
    /**
     * Package-private so the subclasses in this package can read it.
     */
    final short hp;
    private final short flagA;
    private final short flagB;

    public SwitchInEffect(short hp) {
        this.hp = hp;
        flagA = 0;
        flagB = 0;
    }

    @Override
    public void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread,
            short auxValue, boolean showEffects, GameScreen screen, Bucket move) {
        // A drop plays 1380 by default, 1379 when the move has flag 32, and 1381 when it has only
        // flag 16. Flag 32 wins when both are set; for example, currentHp 50 and hp 30 with flag
        // 32 plays 1379.
        if (target.currentHp > this.hp) {
            int soundId = 1380;
            if (move != null) {
                if (move.hasFlag((short) 32)) {
                    soundId = 1379;
                } else if (move.hasFlag((short) 16)) {
                    soundId = 1381;
                }
            }
            screen.enqueueAction(new PlaySoundAction((short) soundId));
        } else if (target.currentHp != this.hp && showEffects) {
            screen.enqueueAction(new PlaySoundAction((short) 1391));
            if (target.currentHp <= 0) {
                int faintMessageId = screen.getState().countForImport(3, target);
                screen.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14, faintMessageId, target.getDisplayName()));
            } else {
                screen.showMessage(Messages.format(
                        MessageMode.MESSAGES, 14, 387, target.getDisplayName()));
            }
        }

        target.setHp(this.hp);
        // The heal animation depends only on showEffects and a non-null move, not on whether HP
        // rose or fell.
        if (showEffects && move != null) {
            screen.enqueueAction(new AnimationByIndexAction((byte) 0,
                    (new ItemHealAnimation(actor)).setTarget(target)));
        }
        // The HP bar update is queued in every case, even when the value did not change.
        screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target), isSpread));
    }

    @Override
    public byte getOrder() {
        return 0;
    }
}
