package com.dortarix.switch_.battle.action;

import com.dortarix.common.battle.BattleView;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class ChangeViewAction extends Effect {
    private BattleView view;

    public ChangeViewAction(BattleView view) {
        this.view = view;
    }

    @Override
    public final void apply(GameScreen screen) {
        // Applies the view, then turns recording off, as SwitchAction does.
        screen.applyAction(view);
        screen.getBattleState().setRecording(false);
    }
}
