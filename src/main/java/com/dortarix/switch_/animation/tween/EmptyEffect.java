/*
 * Builds a sequence holding one empty parallel group, starts it and sets it as the battle scene's
 * action timeline, so the scene is given a timeline that contains no tweens.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EmptyEffect extends BattleAnimation {

    public EmptyEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns whatever the superclass's self() gives back, after mainTimeline has been
        // assigned and started.
        return super.self();
    }
}
