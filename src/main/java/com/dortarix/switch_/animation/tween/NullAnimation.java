/*
 * Builds a timeline of two empty parallel blocks, starts it on the tween manager and hands it to
 * the battle scene, so no tweens play.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class NullAnimation extends BattleAnimation {

    public NullAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Neither block has children, so the whole sequence has zero duration.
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
