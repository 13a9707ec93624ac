/*
 * Moves a battler from one slot to another on the same side, swapping it with any Pokemon in the
 * target slot. apply announces the move at once, then queues an action that does the swap later.
 * That action exchanges the entries in the state's slot grid, updates each moved Pokemon's
 * moveStage and sprite offset, re-enables input and refreshes both Pokemon's views. A move to slot
 * 1 in a triple battle gets a sound and a different message.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.Settings2;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;

public final class SwapPositionsEffect extends Item implements BattleEffect {
    /**
     * kind is the side and index is the starting slot. Both are read again when the queued action
     * runs.
     */
    Pair origin;
    /**
     * The slot on the same side that the Pokemon moves to.
     */
    byte targetSlot;

    public SwapPositionsEffect(Pair origin, byte targetSlot) {
        this.origin = origin;
        this.targetSlot = targetSlot;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        BattleState state = screen.getState();
        PartyPokemon originMon = state.getBattler(this.origin.kind, this.origin.index);
        // A missing or fainted starting Pokemon skips everything, including the queued swap.
        if (originMon != null && !originMon.isFainted()) {
            PartyPokemon targetMon = state.getBattler(this.origin.kind, this.targetSlot);
            // Slot 1 in a triple battle gets sound 1403 and message base 231, naming only the
            // moving Pokemon. Any other case names both Pokemon and shows text only if the target
            // slot is occupied.
            if (state.rules != BattleType.TRIPLE_BATTLE || this.targetSlot != 1) {
                if (targetMon != null) {
                    int swapMessageId = state.countForImport(1137, originMon);
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, swapMessageId, new Object[]{originMon.getSpeciesName(), targetMon.getSpeciesName()}));
                }
            } else {
                Globals.soundManager.playSoundEffectMuted((byte)2, (short)1403, false);
                int shiftMessageId = state.countForImport(231, originMon);
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, shiftMessageId, new Object[]{originMon.getSpeciesName()}));
            }

            // Swaps the two slots once the queued action runs.
            screen.enqueueAction(new BattleAction() {
                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
                }

                @Override
                public final boolean isFinished() {
                    return true;
                }

                @Override
                public final void execute() {
                    BattleState battleState = screen.getState();
                    // origin and targetSlot are fields, so their values at execution time are
                    // used, while originMon and targetMon were captured when apply ran.
                    byte side = origin.kind;
                    byte fromSlot = origin.index;
                    byte toSlot = targetSlot;
                    // The grid is read again here rather than reusing originMon, so a Pokemon in
                    // that slot that has fainted by now is not moved.
                    PartyPokemon moving = battleState.slotGrid[side][fromSlot];
                    if (moving != null && !moving.isFainted()) {
                        moving.moveStage = toSlot;
                        moving.updateSpriteOffset();
                        PartyPokemon displaced = battleState.slotGrid[side][toSlot];
                        if (displaced != null) {
                            displaced.moveStage = fromSlot;
                            displaced.updateSpriteOffset();
                        }

                        battleState.slotGrid[side][toSlot] = moving;
                        // When the target slot was empty, displaced is null and the starting slot
                        // is left empty.
                        battleState.slotGrid[side][fromSlot] = displaced;
                    }

                    // Input is re-enabled and the views are refreshed whether or not the swap took
                    // place.
                    screen.setInputEnabled(true, true);
                    Settings2 originView = screen.getSettings(originMon);
                    if (originView != null) {
                        originView.setFlag(true);
                    }

                    if (originView != null) {
                        originView.apply(originMon);
                    }
                    if (targetMon != null) {
                        Settings2 targetView = screen.getSettings(targetMon);
                        if (targetView != null) {
                            targetView.setFlag(true);
                        }

                        if (targetView != null) {
                            targetView.apply(targetMon);
                        }
                    }

                }
            });
        }

    }

    @Override
    public final byte getOrder() {
        return 97;
    }
}
