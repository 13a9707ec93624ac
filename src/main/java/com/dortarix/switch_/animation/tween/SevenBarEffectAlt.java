/*
 * Runs the same seven scale calls on the odd targets 1 through 13 as SevenBarEffect. It writes
 * 0.5f where that class writes 1/2f, so both build timelines with equal arguments.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SevenBarEffectAlt extends BattleAnimation {

    public SevenBarEffectAlt(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each call gets 0.032 and 0.192 as its third and fourth arguments. The trailing empty
        // group adds no time, and the started timeline becomes the battle scene's action timeline.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createScaleAnimation(1, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(3, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(5, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(7, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(9, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(11, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
                .push(createScaleAnimation(13, 1, 0.032f, 0.192f, 0.5f, 0.5f, 0))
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
