/*
 * Applies end-of-exchange results for one side. effects go to the opposing unit and recoilEffects
 * to this side's unit through addMenuOptions, a fanfare may play, and the targets count is
 * reported. negativeEffects are applied only for the own side, and a final action then holds the
 * queue for a short delay. If no unit exists for side, nothing happens at all, including the
 * delay.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.text.NumberFormat;

public final class MultiTargetAction extends Effect {
    private final byte side;
    private final com.dortarix.ax.try_.model.effect.Effect[] effects;
    private final com.dortarix.ax.try_.model.effect.Effect[] recoilEffects;
    private final int recoil;
    private final int targets;
    private final com.dortarix.ax.try_.model.effect.Effect[] negativeEffects;

    public MultiTargetAction(byte side, com.dortarix.ax.try_.model.effect.Effect[] effects, com.dortarix.ax.try_.model.effect.Effect[] recoilEffects, int recoil, int targets, com.dortarix.ax.try_.model.effect.Effect[] negativeEffects) {
        this.side = side;
        this.effects = effects;
        this.recoilEffects = recoilEffects;
        this.recoil = recoil;
        this.targets = targets;
        this.negativeEffects = negativeEffects;
    }

    @Override
    public final void apply(GameScreen screen) {
        BattleUnit unit = screen.getState().getSlot(this.side);
        // The opposite side is 1 for side 0 and 0 for any other value.
        BattleUnit opposingUnit = screen.getState().getSlot((byte) (this.side == 0 ? 1 : 0));
        if (unit != null) {
            String description = unit.getDescription();
            byte size = unit.getSize();
            boolean changed = false;
            // The compound |= always evaluates the right side, so both units are updated even
            // after the first reports a change. Both calls get the same description, size and
            // recoil and differ only in the boolean and the effect array.
            changed |= opposingUnit.addMenuOptions(screen, false, description, size, this.effects, this.recoil);
            changed |= unit.addMenuOptions(screen, true, description, size, this.recoilEffects, this.recoil);
            if (changed || this.targets > 0) {
                // The victory fanfare plays only when side is the own side.
                if (this.side == screen.getState().getOwnSide()
                        && (screen.getState().isSlotMode() || this.side == screen.getState().getOwnSide())) {
                    Globals.soundManager.playFanfare(opposingUnit.getKind(), opposingUnit.getPaletteIndex());
                }
            }

            if (this.targets > 0) {
                // The count is formatted with the default locale's grouping, so 12345 shows as
                // 12,345 in a US locale.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 59, description,
                        NumberFormat.getInstance().format(this.targets)));
            }

            if (this.side == screen.getState().getOwnSide()) {
                com.dortarix.ax.try_.model.effect.Effect[] pending = this.negativeEffects;
                int count = pending.length;

                for (int i = 0; i < count; ++i) {
                    com.dortarix.ax.try_.model.effect.Effect effect = pending[i];
                    // Null entries in the array are skipped.
                    if (effect != null) {
                        screen.applyEffect(effect);
                    }
                }
            }

            screen.enqueueAction(new BattleAction() {
                // -1 marks "not started", and the first isFinished call stamps the start time.
                private long startTime = -1L;

                @Override
                public final ActionType getType() {
                    return ActionType.DELAY;
                }

                @Override
                public final boolean isFinished() {
                    if (this.startTime == -1L) {
                        this.startTime = TimingCounters.tickStampA;
                    }

                    // Finishes once more than 500 units of tickStampA have passed since that first
                    // call.
                    return TimingCounters.tickStampA - this.startTime > 500L;
                }

                @Override
                public final void execute() {
                }
            });
        }
    }
}
