/*
 * Plays a four-step screen sequence on a BattleScreen. After seeding battler HP values, it queues
 * timed actions that show the panels, show an overlay, apply the new stage and sprite data, and
 * then hide the overlay. Each action starts its own timer the first time isFinished is polled and
 * reports done once TimingCounters.tickStampA has moved past a set delay. A screen that is not a
 * BattleScreen is left untouched.
 */
package com.dortarix.switch_.battle.effect.skill;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.ax.util.TimingCounters;

public final class AnimationSequenceEffect extends Effect {
    /**
     * Written to the state's frameRate as a short in the third step.
     */
    byte stage;
    /**
     * Passed unchanged to BattleScreen.setData in the third step.
     */
    byte[] finalValues;
    /**
     * Per side index, the species value set on that side's first battler before setData; each such
     * battler's item is reset to -1.
     */
    byte[] restoreValues;
    /**
     * One raw HP value per side index, written immediately rather than through the queue.
     */
    private short[] hpValues;

    public AnimationSequenceEffect(final byte stage, byte[] finalValues,
                                   final byte[] restoreValues,
                                   final short[] hpValues) {
        this.stage = stage;
        this.finalValues = finalValues;
        this.restoreValues = restoreValues;
        this.hpValues = hpValues;
    }

    @Override
    public final void apply(GameScreen screen) {
        if (screen instanceof BattleScreen) {
            // Index i is used as the side with position 0, so hpValues[1] goes to the first
            // battler of side 1; null battlers are skipped.
            for (byte i = 0; i < this.hpValues.length; ++i) {
                PartyPokemon gp = screen.getState().getBattler(i, (byte) 0);
                if (gp != null) {
                    gp.spriteOffset.hpRaw = this.hpValues[i];
                }
            }
            // timed steps, each waiting on the previous one
            screen.enqueueAction(new BattleAction() {
                // -1 marks a timer that has not started yet.
                private long startTime = -1L;

                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
                }

                @Override
                public final boolean isFinished() {
                    boolean finished = false;
                    // This step's timer starts only while the screen reports an animation in
                    // progress, so it stays unfinished for as long as nothing animates.
                    if (screen.isAnimating()) {
                        if (this.startTime == -1L) {
                            this.startTime = TimingCounters.tickStampA;
                        }
                        if (TimingCounters.tickStampA
                                - this.startTime > 500L) {
                            finished = true;
                        }
                    }
                    return finished;
                }

                @Override
                public final void execute() {
                    ((BattleScreen) screen).setPanelsShown(true);
                }
            });
            screen.enqueueAction(new BattleAction() {
                private long startTime = -1L;

                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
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
                    ((BattleScreen) screen).setOverlayShown(true);
                }
            });
            screen.enqueueAction(new BattleAction() {
                private long startTime = -1L;

                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
                }

                @Override
                public final boolean isFinished() {
                    if (this.startTime == -1L) {
                        this.startTime = TimingCounters.tickStampA;
                    }
                    // The longest wait in the sequence, twice that of the other steps.
                    return TimingCounters.tickStampA - this.startTime > 1000L;
                }

                @Override
                public final void execute() {
                    screen.getState().frameRate = (short) stage;

                    for (byte i = 0; i < restoreValues.length; ++i) {
                        PartyPokemon gp = screen.getState().getBattler(i, (byte) 0);
                        if (gp != null) {
                            gp.spriteOffset.species = restoreValues[i];
                            gp.spriteOffset.item = -1;
                        }
                    }
                    ((BattleScreen) screen).setData(finalValues);
                }
            });
            screen.enqueueAction(new BattleAction() {
                private long startTime = -1L;

                @Override
                public final ActionType getType() {
                    return ActionType.ANIMATION;
                }

                @Override
                public final boolean isFinished() {
                    if (this.startTime == -1L) {
                        this.startTime = TimingCounters.tickStampA;
                    }
                    // Re-shows the panels on every poll while waiting, not just once.
                    screen.setPanelsShown(true);
                    return TimingCounters.tickStampA - this.startTime > 500L;
                }

                @Override
                public final void execute() {
                    ((BattleScreen) screen).setOverlayShown(false);
                }
            });
        }
    }
}
