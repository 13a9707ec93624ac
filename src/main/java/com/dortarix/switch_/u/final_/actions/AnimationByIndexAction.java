/*
 * Hands a battle animation to the battle scene as its listener and picks which form of the
 * animation to install by a small index. The action is finished exactly when the animation reports
 * that it is finished.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public final class AnimationByIndexAction extends BattleAction {
    private BattleAnimation animation;
    private byte index;

    public AnimationByIndexAction(byte index, BattleAnimation animation) {
        this.animation = animation;
        this.index = index;
    }

    /**
     * Leaves index at its default of 0, so execute installs the result of self().
     */
    public AnimationByIndexAction(BattleAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final boolean isFinished() {
        return this.animation.isFinished();
    }

    @Override
    public final void execute() {
        // Index 0 uses self(), 1 uses withDefaults() and 2 uses chain(); any other index installs
        // nothing, and isFinished still waits on the animation.
        switch(this.index) {
            case 0:
                Globals.screenHost.getBattleScene().setListener(this.animation.self());
                break;
            case 1:
                Globals.screenHost.getBattleScene().setListener(this.animation.withDefaults());
                break;
            case 2:
                Globals.screenHost.getBattleScene().setListener(this.animation.chain());
                break;
            default:
                break;
        }
    }
}
