/*
 * Waits on the battle message log: execute advances it once, and the action ends as soon as the
 * log is no longer busy.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.render.Globals;
import com.dortarix.game.model.shop.Pair;

public final class AwaitingMonsterSwapAction extends BattleAction {
    public Pair monster;
    private boolean fromBattle;

    public AwaitingMonsterSwapAction(Pair monster, boolean fromBattle) {
        this.monster = monster;
        this.fromBattle = fromBattle;
    }

    @Override
    public final ActionType getType() {
        return ActionType.AWAITING_MONSTER_SWAP;
    }

    @Override
    public final boolean isFinished() {
        return !Globals.screenHost.getBattleScene().getMessageLog().isBusy();
    }

    @Override
    public final void execute() {
        Globals.screenHost.getBattleScene().getMessageLog().advance();
    }

    /**
     * Returns false so the 90 second limit in BattleAction does not cut this wait short.
     */
    @Override
    public final boolean isTimedOut() {
        return false;
    }
}
