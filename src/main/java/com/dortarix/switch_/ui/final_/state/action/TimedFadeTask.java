/*
 * A battle action whose first execute restarts its clock and starts the owner's animation
 * controller stepping offsetX towards 180 in steps of 6. It reports finished once started and more
 * than 1250 ms of System.currentTimeMillis have passed, whether or not the stepping has reached
 * 180.
 */
package com.dortarix.switch_.ui.final_.state.action;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;

public final class TimedFadeTask extends BattleAction {
    private long startTime3;
    private boolean started = false;
    private PartyPokemon owner;

    public TimedFadeTask(PartyPokemon owner) {
        // This time is overwritten by the first execute, so the 1250 ms window is measured from
        // then.
        startTime3 = System.currentTimeMillis();
        this.owner = owner;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final boolean isFinished() {
        return started && System.currentTimeMillis() - startTime3 > 1250;
    }

    @Override
    public final void execute() {
        if (!started) {
            startTime3 = System.currentTimeMillis();
            owner.animationController.stepTowards(6, 180);
            started = true;
        }
    }
}
