/*
 * Runs a return and scale tween, then two empty blocks that add no time. Next, a nested 2.0 pause
 * is followed by a 1.25 pause, and the sequence ends with an empty block. The timeline is started
 * and registered with the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideFadeAnimation extends BattleAnimation {

    public SlideFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence runs its two pauses back to back, giving 2.0 + 1.25 = 3.25 after the
        // first block ends.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .push(createReturnAnimation(0.4f))

                .push(createScaleAnimation(18, 1, 0.0f, 0.256f, 1.0f, 1.0f, 0))

                .end()

                .beginParallel()

                .end()

                .beginParallel()

                .end()

                .beginParallel()

                .beginSequence()

                .pushPause(2.0f)

                .beginParallel()

                .pushPause(1.25f)

                .end()

                .end()

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
