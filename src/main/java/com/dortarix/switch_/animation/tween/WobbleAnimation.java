/*
 * Between two 0.6 pauses, runs a scale tween, a recoil and a move with -24.0 together, then
 * createVisibilityAnimation(14, 3) in its own block. The timeline is started before it is given to
 * the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class WobbleAnimation extends BattleAnimation {

    public WobbleAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because the visibility change sits in a separate block, it waits until the scale, recoil
        // and move have all finished.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(createScaleAnimation(14, 2, 0.0f, 0.048f, 0.19995117f, -0.19995117f, 4))

                .push(createHitRecoilAnimation((short) 1447, 1, 14, 0.0f, 0.9921875f, user))

                .push(createMoveAnimation(14, 1, 0.0f, 0.16f, -24.0f, 0.0f, 0))

                .end()

                .beginParallel()

                .push(createVisibilityAnimation(14, 3))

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
