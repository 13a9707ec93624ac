/*
 * Runs createReturnAnimation(0.4f) alongside createScaleAnimation(18, ...), then three empty
 * blocks that add no time, then a 1.25 pause and a final empty block. The timeline is started and
 * given to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedFadeAnimation2 extends BattleAnimation {

    public DelayedFadeAnimation2(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 1.25 pause has its own block, so it begins only after both first-block tweens
        // finish; total length is the longer of those tweens plus 1.25.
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

                .end()

                .beginParallel()

                .pushPause(1.25f)

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
