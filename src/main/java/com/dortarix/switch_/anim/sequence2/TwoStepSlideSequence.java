/*
 * Plays a two-part animation for one party member. A first set of tweens with argument 0x0e runs
 * and fades out, then hands over to a second set with argument 0x10. self() builds the
 * tween-engine sequence, starts it on the tween manager and registers it with the battle scene
 * before returning the parent's self().
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TwoStepSlideSequence extends BattleAnimation {
    public TwoStepSlideSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both halves repeat one pattern: a recoil with id 0x6c3 plus three with id 0x60f whose
        // fourth arguments step by 200. These are 166.67, 366.67 and 566.67 in the first step, and
        // 0, 200 and 400 in the fourth. In the third step the first set's fade-out starts at once
        // while the second slide-in and fade-in wait 0.2. In the fourth step the recoils wait 0.08
        // behind the scale.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x6c3, 1, 0x0e, 166.66667f, 0.546875f, user))
                    .push(createHitRecoilAnimation((short) 0x60f, 2, 0x0e, 166.66667f, 0.390625f, user))
                    .push(createHitRecoilAnimation((short) 0x60f, 2, 0x0e, 366.66666f, 0.390625f, user))
                    .push(createHitRecoilAnimation((short) 0x60f, 2, 0x0e, 566.6667f, 0.390625f, user))
                    .push(createSlideInAnimation(0x00, 0.4f))
                    .push(createAlphaAnimation(0x0e, 1))
                .end()
                .beginParallel()
                    .push(createScaleAnimation(0x0e, 0x02, 0, 0.24f, -0.100097656f, 0.100097656f, 0x02))
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x0e, 0))
                    .beginSequence()
                        .pushPause(0.2f)
                        .beginParallel()
                            .push(createSlideInAnimation(0x01, 0.4f))
                            .push(createAlphaAnimation(0x10, 1))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createScaleAnimation(0x10, 0x02, 0, 0.16f, -0.100097656f, 0.100097656f, 0x02))
                    .beginSequence()
                        .pushPause(0.08f)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 0x6c3, 1, 0x10, 0, 0.546875f, user))

                            .push(createHitRecoilAnimation((short) 0x60f, 2, 0x10, 0, 0.390625f, user))
                            .push(createHitRecoilAnimation((short) 0x60f, 2, 0x10, 200, 0.390625f, user))
                            .push(createHitRecoilAnimation((short) 0x60f, 2, 0x10, 400, 0.390625f, user))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createAlphaAnimation(0x10, 0))
                    .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
