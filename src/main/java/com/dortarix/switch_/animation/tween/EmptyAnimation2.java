/*
 * Builds a timeline of two empty parallel blocks, starts it on the tween manager and sets it as
 * the battle scene's action timeline, so nothing animates.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class EmptyAnimation2 extends BattleAnimation {

    public EmptyAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // With no children, both blocks have zero duration and the sequence ends immediately.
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
