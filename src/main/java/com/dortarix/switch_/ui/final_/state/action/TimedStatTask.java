/*
 * A battle action using the same one-shot, 1250 ms pattern. Its first execute resets the clock and
 * places the owner's battleLayout at offsetX -80, with offsetY taken from getStatValue on
 * Globals.battleState. It then starts the controller stepping its target towards 5 in steps of 2.
 * The layout is placed before the stepping is scheduled, and isFinished stays false until execute
 * has run.
 */
package com.dortarix.switch_.ui.final_.state.action;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;

public final class TimedStatTask extends BattleAction {
    private PartyPokemon owner;
    private long startTime2;
    private boolean started = false;

    public TimedStatTask(PartyPokemon owner) {
        startTime2 = System.currentTimeMillis();
        this.owner = owner;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final boolean isFinished() {
        return started && System.currentTimeMillis() - startTime2 > 1250;
    }

    @Override
    public final void execute() {
        if (!started) {
            startTime2 = System.currentTimeMillis();
            owner.battleLayout.offsetX = -80;
            owner.battleLayout.offsetY = owner.getStatValue(Globals.battleState, false);
            owner.animationController.stepTowards(2, 5);
            started = true;
        }
    }
}
