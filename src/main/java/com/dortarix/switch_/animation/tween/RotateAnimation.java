/*
 * Runs one createMoveAnimation call between two 0.6 pauses, followed by an empty block. The
 * timeline is started and handed to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RotateAnimation extends BattleAnimation {

    public RotateAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each step is its own parallel block, so the move starts only after the first pause and
        // the second pause only after the move.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createMoveAnimation(14, 1, 0.0f, 0.96f, -30.0f, 10.0f, 0))

                .end()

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
