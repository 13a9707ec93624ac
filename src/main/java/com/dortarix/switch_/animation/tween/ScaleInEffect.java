/*
 * Builds a two-group Tween Engine sequence whose only tween is a scale call on target 18, starts
 * it and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScaleInEffect extends BattleAnimation {

    public ScaleInEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // This has the same call shape as in ShortFadeEffect, but uses 0.256 instead of 0.112 as
        // the fourth argument, and 0.75 instead of 1 for the fifth and sixth arguments.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createScaleAnimation(18, 1, 0f, 0.256f, 0.75f, 0.75f, 0))
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
