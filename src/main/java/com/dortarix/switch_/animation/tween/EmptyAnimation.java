/*
 * Runs a timeline made of two empty parallel groups, which holds no tweens and no pauses and so
 * has zero duration. It is still started on the tween manager and registered with the battle scene
 * before the base class's self() is returned.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class EmptyAnimation extends BattleAnimation {

    public EmptyAnimation(PartyPokemon user) {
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
