/*
 * Builds a tween timeline that shows nothing for the user: a sequence holding one empty parallel
 * group. self() starts it on the tween manager and passes it to the battle scene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class EmptyAnimation extends BattleAnimation {

    public EmptyAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {

        mainTimeline = Timeline.createSequence()

            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
