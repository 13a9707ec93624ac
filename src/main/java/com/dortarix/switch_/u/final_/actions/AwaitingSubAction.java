/*
 * Waits on a pending battle sub-action. Only SWAP does any work: it advances the message log and
 * waits until the log is idle.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.render.Globals;

public final class AwaitingSubAction extends BattleAction {
    private com.dortarix.ax.battle.BattleAction action;

    public AwaitingSubAction(com.dortarix.ax.battle.BattleAction action) {
        this.action = action;
    }

    @Override
    public final ActionType getType() {
        return ActionType.AWAITING_SUB_ACTION;
    }

    @Override
    public final boolean isFinished() {
        boolean isFinished = true;

        // SWAP falls through to default, so both branches return the same flag; every other action
        // keeps true and finishes at once.
        switch(this.action) {
            case SWAP:
                isFinished = !Globals.screenHost.getBattleScene().getMessageLog().isBusy();
            default:
                return isFinished;
        }
    }

    @Override
    public final void execute() {
        // Only SWAP advances the log; other actions do nothing here.
        switch(this.action) {
            case SWAP:
                Globals.screenHost.getBattleScene().getMessageLog().advance();
            default:
        }
    }

    @Override
    public final boolean isTimedOut() {
        return false;
    }
}
