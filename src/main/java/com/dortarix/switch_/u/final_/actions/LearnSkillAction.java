/*
 * Passes a skill to the message log's onFaint handler and waits until the log is no longer busy.
 * It never times out, so this wait has no 90 second limit.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.action.FaintAction;
import com.dortarix.switch_.render.Globals;

public final class LearnSkillAction extends BattleAction {
    private FaintAction skill = null;

    public LearnSkillAction(FaintAction skill) {
        this.skill = skill;
    }

    @Override
    public final ActionType getType() {
        return ActionType.LEARN_SKILL;
    }

    @Override
    public final boolean isFinished() {
        return !Globals.screenHost.getBattleScene().getMessageLog().isBusy();
    }

    @Override
    public final void execute() {
        Globals.screenHost.getBattleScene().getMessageLog().onFaint(this.skill);
    }

    @Override
    public final boolean isTimedOut() {
        return false;
    }
}
