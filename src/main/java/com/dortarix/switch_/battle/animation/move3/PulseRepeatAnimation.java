/*
 * Builds the self() timeline for one move from alpha, recoil and scale calls that use two
 * first-argument values, 14 and 16, with no effect, slide-in or return call. Both alpha values get
 * a call with 1 in the first working group and a call with 0 in a later group. There are 0.6 s
 * waits at either end. The timeline is started on the tween manager and handed to battleScene.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseRepeatAnimation extends BattleAnimation {

    public PulseRepeatAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil id 1452 is pushed four times in one parallel group, alternating second argument 1
        // and 2, with fourth arguments 0, 333.33, 666.67 and 1166.67. The two scale calls on 14
        // run in back-to-back groups, and the two trailing empty groups add no duration.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short)1452, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1452, 2, 14, 333.33334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1452, 1, 14, 666.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1452, 2, 14, 1166.6666f, 0.8984375f, user))
                .push(createScaleAnimation(14, 3, 0.016f, 0.096f, 0.39990234f, -0.39990234f, 1))
                .end()
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.016f, 0.096f, 0.39990234f, 0.39990234f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
