/*
 * Runs a flash-style effect for the given party member as a root sequence of six parallel groups
 * taking turns. These are a 0.6 hold, a main group of recoil, alpha and move calls, a second move,
 * an alpha call with 0 that matches the earlier one with 1, another 0.6 hold and an empty group.
 * The timeline is started on the tween manager and then handed to battleScene.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashSequence extends BattleAnimation {

    public FlashSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the main group the nested sequence waits 0.8 and then runs a parallel block holding a
        // 0.6 pause, so that group lasts at least 0.8 + 0.6 = 1.4 before the following move group
        // may start.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1421, 1, 16, 166.66667f, 0.9375f, user))
            .push(createHitRecoilAnimation(                    (short) 1421, 1, 16, 333.33334f, 0.46875f, user))
            .push(createAlphaAnimation(                        14, 1))
            .push(createMoveAnimation(                        16, 3, 0.000f, 0.016f, 3.000f, 0.000f, 16))
            .beginSequence()
            .pushPause(0.800f)
            .beginParallel()
            .pushPause(0.600f)
            .push(createHitRecoilAnimation(                    (short) 1452, 2, 14, 333.33334f, 0.9375f, user))
            .end()
            .end()
            .end()
            .beginParallel()
            .push(createMoveAnimation(                        14, 3, 0.016f, 0.032f, 0.500f, 0.000f, 1))
            .end()
            .beginParallel()
            .push(createAlphaAnimation(                        14, 0))
            .end()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .end();
        // The start has to come after the full chain is built, since the builder only returns the
        // root once every group is closed.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
