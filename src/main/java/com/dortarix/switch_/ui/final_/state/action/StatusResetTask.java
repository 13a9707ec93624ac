/*
 * A one-shot battle action. Its first execute sets started and, only when the state's phase is 5
 * or more, sets the stage to 0 and clears dirty. Later calls do nothing, and it reports finished
 * as soon as execute has run once.
 */
package com.dortarix.switch_.ui.final_.state.action;

import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.battle.BattleScreen;

public final class StatusResetTask extends BattleAction {
    private boolean started = false;
    private BattleScreen battle;

    public StatusResetTask(BattleScreen battle) {
        this.battle = battle;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final boolean isFinished() {
        return started;
    }

    @Override
    public final void execute() {
        if (!started) {
            started = true;
            if (battle.getState().phase >= 5) {
                battle.getState().setStage((byte) 0);
                battle.getState().dirty = false;
            }
        }
    }
}
