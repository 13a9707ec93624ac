/*
 * Scales targets 1, 3, 5 and 7 with identical timing arguments 0.032 and 0.192 and an end value of
 * 0.5, all inside one parallel group so the four begin together.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FourSpriteScaleAnimation extends BattleAnimation {

    public FourSpriteScaleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Adding another target means pushing one more scale into this first group; a scale placed
        // in the trailing empty group would start only after all four of these have finished.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createScaleAnimation(1, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(3, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(5, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(7, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
