/*
 * Plays createReturnAnimation(0.4f) together with a move of target 9 toward -2.0, 0.0 over the 0.0
 * to 0.256 arguments, as one timed stage. The timeline is started on the tween manager and set as
 * the scene's action timeline before the base class's self() is returned.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseFadeAnimation extends BattleAnimation {

    public PulseFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The move of target 9 runs alongside createReturnAnimation(0.4f) in one parallel. The closing
        // empty parallel adds no time.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createMoveAnimation(9, 1, 0.0f, 0.256f, -2.0f, 0.0f, 0))
                .end()
                .beginParallel()
                .end();
        // Starting the timeline before returning lets the tween manager run it while the caller
        // continues.
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
