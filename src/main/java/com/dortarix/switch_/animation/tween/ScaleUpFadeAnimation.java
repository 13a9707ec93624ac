package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * A single step scales index 18 to 0.75 on both axes. The trailing empty parallel adds no time.
 */
public class ScaleUpFadeAnimation extends BattleAnimation {
    public ScaleUpFadeAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createScaleAnimation(18, 1, 0.0F, 0.256F, 0.75F, 0.75F, 0))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
