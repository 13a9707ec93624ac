/*
 * Builds a timeline that only waits: a 0.6 pause, then an empty block. It is started on the tween
 * manager and registered as the battle scene's action timeline.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PauseAnimation2 extends BattleAnimation {

    public PauseAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Total duration equals the single 0.6 pause.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
