/*
 * Runs one attack turn: finds the attacker by object id, announces the move, applies each target
 * bucket's entries through the screen, then queues fade and status-reset tasks. Bucket flags
 * change the flow: 16384 on any bucket replaces the whole attack with a single message, and 8192
 * on any bucket suppresses the per-target index task. An optional debug action prints how long the
 * turn took.
 */
package com.dortarix.switch_.battle.effect.skill;

import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.ui.final_.state.action.SetIndexTask;
import com.dortarix.switch_.ui.final_.state.action.StatusResetTask;
import com.dortarix.switch_.ui.final_.state.action.TimedFadeTask;
import com.dortarix.switch_.ui.final_.state.action.TimedStatTask;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

import java.util.Collection;

public final class AttackEffect extends Effect {
    private int attackerId;
    /**
     * Negative values leave the attacker's friendship untouched; only values above 0 are printed
     * in the debug output.
     */
    short moveIndex;
    private Collection<Bucket> targets;
    private boolean cancelled = false;

    public AttackEffect(int attackerId, short moveIndex, Collection<Bucket> targets) {
        this.attackerId = attackerId;
        this.moveIndex = moveIndex;
        this.targets = targets;
    }

    /**
     * Stops at the first matching bucket; an empty collection gives false.
     */
    private boolean anyTargetHasFlag(short flagType) {
        boolean anySelectionBased = false;
        for (Bucket target : this.targets) {
            if (target.hasFlag(flagType)) {
                anySelectionBased = true;
                break;
            }
        }
        return anySelectionBased;
    }

    @Override
    public final void apply(final GameScreen screen) {
        // Start time for the debug print; that print runs from the queue, so the elapsed value
        // includes time spent waiting there.
        long s = System.currentTimeMillis();
        BattleState bs = screen.getState();
        PartyPokemon attacker = bs.findImportById(attackerId);
        if (attacker == null) {
            screen.showMessage("Error has occured, could not find\n attacker with object id: " + attackerId);
        } else {
            if (this.moveIndex >= 0) {
                // The move index is stored in the attacker's friendship field.
                attacker.friendship = this.moveIndex;
            }

            screen.enqueueAction(new TimedStatTask(attacker));

            if (!this.anyTargetHasFlag((short) 16384)) {
                screen.showMessage(Messages.getFormatted(310268, new byte[]{2, 3}, new String[]{attacker.getNicknameText(), Messages.get((MoveRepository.getInstance()
                        .getMove(this.moveIndex)).nameKey)}));

                for (Bucket target : this.targets) {
                    PartyPokemon targetPokemon;
                    // Capacity 0 means the attacker targets itself; any other value is looked up
                    // as an object id.
                    if (target.capacity == 0) {
                        targetPokemon = attacker;
                    } else {
                        targetPokemon = bs.findImportById(target.capacity);
                    }
                    if (targetPokemon == null) {
                        screen.showMessage("Error has occured, could not find\n target with object id: " + target.capacity);
                        // Returns at once, so the remaining targets are skipped and the fade,
                        // reset and debug actions below are not queued.
                        return;
                    } else {
                        MoveRepository.getInstance().getMove(this.moveIndex);
                        if (!this.anyTargetHasFlag((short) 8192)) {
                            // Queued once per target, before that target's entries are applied.
                            screen.enqueueAction(new SetIndexTask(screen, attacker, (byte) 0));
                        }

                        for (Item entry : target.items) {
                            screen.applyMove(attacker, targetPokemon, entry,
                                    false, this.moveIndex, false, target);
                        }
                    }
                }
            } else {
                screen.showMessage(Messages.getFormatted(310367, new byte[]{2}, new String[]{attacker.getNicknameText()}));
            }

            screen.setStatusText("");
            screen.enqueueAction(new TimedFadeTask(attacker));
            // The cast means this path requires the screen to be a BattleScreen.
            screen.enqueueAction(new StatusResetTask((BattleScreen) screen));
            if (GameConfig.timeDebugs) {
                screen.enqueueAction(new BattleAction() {
                    @Override
                    public ActionType getType() {
                        return ActionType.ANIMATION;
                    }

                    @Override
                    public boolean isFinished() {
                        // Finishes immediately, so it only logs and does not hold up the queue.
                        return true;
                    }

                    @Override
                    public void execute() {
                        if (AttackEffect.this.moveIndex > 0) {
                            System.out.println(Messages.get((
                                            MoveRepository.getInstance()
                                                    .getMove(moveIndex)).nameKey)
                                    + " took " + (System.currentTimeMillis() - s));
                        }
                    }
                });
            }
        }
    }
}
