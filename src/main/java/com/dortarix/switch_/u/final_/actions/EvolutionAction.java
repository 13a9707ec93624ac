/*
 * Holds the sequence on an evolution scene. Execute does nothing, completion comes from the
 * scene's isOverheated, and the reported type tells whether the evolution may be cancelled.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.ui.native_.native_.TitleScene3D;

public final class EvolutionAction extends BattleAction {
    private TitleScene3D evolution;
    private boolean cancellable;

    public EvolutionAction(TitleScene3D evolution, boolean cancellable) {
        this.evolution = evolution;
        this.cancellable = cancellable;
    }

    @Override
    public final ActionType getType() {
        return this.cancellable ? ActionType.EVOLUTION : ActionType.EVOLUTION_NOT_CANCELLABLE;
    }

    @Override
    public final boolean isFinished() {
        return this.evolution.isOverheated();
    }

    @Override
    public final void execute() {
    }

    /**
     * Has no timeout, so the 90 second limit never cuts off a long evolution scene.
     */
    @Override
    public final boolean isTimedOut() {
        return false;
    }
}
