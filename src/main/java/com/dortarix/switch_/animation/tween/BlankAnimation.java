/*
 * Builds a timeline of two empty parallel blocks, starts it and registers it with the battle
 * scene, so an action timeline is set even though no tweens run.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BlankAnimation extends BattleAnimation {

    public BlankAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Empty parallel blocks add no duration, so the sequence finishes right after it starts.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
