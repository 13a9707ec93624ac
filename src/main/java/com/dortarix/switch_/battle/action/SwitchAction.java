/*
 * Sets the given slot pair active or inactive on the screen according to flag, then turns
 * battle-state recording off.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.game.model.shop.Pair;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class SwitchAction extends Effect {
    private Pair target;
    private boolean flag;

    public SwitchAction(Pair target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void apply(GameScreen screen) {
        screen.setPairActive(target, flag);
        screen.getState().setRecording(false);
    }
}
