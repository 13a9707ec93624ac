/*
 * Sets an experience bar's scale to a given amount and finishes when the bar reports that it is
 * ready.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.u.final_.view.battle.Settings2;

public final class XpUpdateAction extends BattleAction {
    private Settings2 xpBar;
    private float xpAmount;

    public XpUpdateAction(float xpAmount, Settings2 xpBar) {
        this.xpAmount = xpAmount;
        this.xpBar = xpBar;
    }

    @Override
    public final ActionType getType() {
        return ActionType.XP_UPDATE;
    }

    @Override
    public final boolean isFinished() {
        // Completion depends only on the bar, not on whether execute has run.
        return this.xpBar.isReady();
    }

    @Override
    public final void execute() {
        this.xpBar.setScale(this.xpAmount);
    }
}
