/*
 * Builds a two-group Tween Engine sequence whose only tween is createScaleAnimation on target 18
 * with 0.112 as its fourth argument. It then starts the sequence and sets it as the battle scene's
 * action timeline; the empty second group adds no time.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortFadeEffect extends BattleAnimation {

    public ShortFadeEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(createScaleAnimation(18, 1, 0f, 0.112f, 1f, 1f, 0))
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
