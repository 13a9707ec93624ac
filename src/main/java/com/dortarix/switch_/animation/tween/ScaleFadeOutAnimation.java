package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * A single step scales index 18 to 1.0 on both axes, with 0.112 as the fourth argument. The empty
 * parallel after it adds no time.
 */
public class ScaleFadeOutAnimation extends BattleAnimation {
    public ScaleFadeOutAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createScaleAnimation(18, 1, 0.0F, 0.112F, 1.0F, 1.0F, 0))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
