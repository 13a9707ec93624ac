/*
 * Runs an empty two-group timeline that contains nothing to tween and so finishes with no
 * duration. It is started and set as the battle scene's action timeline so the scene still
 * receives a timeline for this action.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class IdleAnimation extends BattleAnimation {

    public IdleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
