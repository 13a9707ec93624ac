/*
 * Wraps the given view action in an AwaitingSubAction, queues it on the screen, and then turns
 * battle-state recording off.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.ax.battle.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.final_.actions.AwaitingSubAction;

public final class ChangeViewAction extends Effect {
    private BattleAction view;

    public ChangeViewAction(BattleAction view) {
        this.view = view;
    }

    @Override
    public final void apply(GameScreen screen) {
        screen.enqueueAction(new AwaitingSubAction(view));
        screen.getState().setRecording(false);
    }
}
