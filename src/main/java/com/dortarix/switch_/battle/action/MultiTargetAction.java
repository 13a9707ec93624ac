package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.common.model.battle.field.FieldEffect;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.client.ui.screen.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

import java.text.NumberFormat;

/**
 * Applies field effects for one side, reports the target count and then queues a short delay.
 */
public final class MultiTargetAction extends Effect {
    private final byte side;
    private final FieldEffect[] effects;
    private final FieldEffect[] recoilEffects;
    private final int recoil;
    private final int targets;
    private final FieldEffect[] negativeEffects;

    public MultiTargetAction(byte side, FieldEffect[] effects, FieldEffect[] recoilEffects, int recoil, int targets, FieldEffect[] negativeEffects) {
        this.side = side;
        this.effects = effects;
        this.recoilEffects = recoilEffects;
        this.recoil = recoil;
        this.targets = targets;
        this.negativeEffects = negativeEffects;
    }

    @Override
    public final void apply(GameScreen screen) {
        BattleUnit unit = screen.getBattleState().getSlot(this.side);
        // The opposing side is 1 when side is 0, and 0 for any other value.
        BattleUnit opposingUnit = screen.getBattleState().getSlot((byte) (this.side == 0 ? 1 : 0));
        // With no unit on this side nothing happens, not even the delay. opposingUnit must exist
        // whenever unit does.
        if (unit != null) {
            String description = unit.getDescription();
            byte size = unit.getSize();
            boolean changed = false;
            // effects go to the opposing unit and recoilEffects to this unit. Both get this side's
            // description, size and recoil. Both calls always run, because |= does not
            // short-circuit.
            changed |= opposingUnit.applyEffects(screen, false, description, size, this.effects, this.recoil);
            changed |= unit.applyEffects(screen, true, description, size, this.recoilEffects, this.recoil);
            if (changed || this.targets > 0) {
                // The HUD slot is refreshed only when side is the own side.
                if (this.side == screen.getBattleState().getOwnSide()
                        && (screen.getBattleState().isSlotMode() || this.side == screen.getBattleState().getOwnSide())) {
                    Globals.battleHud.refreshSlot(opposingUnit.getKind(), opposingUnit.getPaletteIndex());
                }
            }

            if (this.targets > 0) {
                // The count uses the default locale's NumberFormat, so 1234 becomes "1,234" in an
                // English locale.
                screen.showMessage(Messages.getModeText(MessageMode.MESSAGES, 15, 59, description,
                        NumberFormat.getInstance().format(this.targets)));
            }

            if (this.side == screen.getBattleState().getOwnSide()) {
                // negativeEffects are applied only for the own side and skip null entries. The
                // array itself must be non-null.
                FieldEffect[] pending = this.negativeEffects;
                int count = pending.length;

                for (int i = 0; i < count; ++i) {
                    FieldEffect effect = pending[i];
                    if (effect != null) {
                        screen.applyEffect(effect);
                    }
                }
            }

            // Timing starts on the first isFinished poll, not when the action is added. The wait
            // then lasts until more than 500 units of tickStampA have passed.
            screen.addEffect(new BattleAction() {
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

                    return TimingCounters.tickStampA - this.startTime > 500L;
                }

                @Override
                public final void execute() {
                }
            });
        }
    }
}
