/*
 * Plays a double-blink effect on one party monster through the battle scene's listener. The effect
 * object is created only in resetStartTime, so that method must run before execute or isFinished,
 * because both use the effect.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.animation.tween.DoubleBlinkEffect;

public final class CreateAnimationAction extends BattleAction {
    private BattleAnimation animation;
    private PartyPokemon target;
    private byte state = 0;

    public CreateAnimationAction(PartyPokemon target) {
        this.target = target;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final void resetStartTime() {
        super.resetStartTime();
        // With state 0, a new DoubleBlinkEffect is built and the switch falls through to self(),
        // so each reset starts a fresh effect.
        switch(this.state) {
            case 0:
                this.animation = new DoubleBlinkEffect(this.target);
            default:
                this.animation.self();
        }
    }

    @Override
    public final boolean isFinished() {
        return this.animation.isFinished();
    }

    @Override
    public final void execute() {
        Globals.screenHost.getBattleScene().setListener(this.animation);
    }
}
