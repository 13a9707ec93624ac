/*
 * Plays a four-stage tween sequence for the user. It waits 0.6s, then runs four alternating
 * recoils, four delayed callbacks and a move on target 14. Next comes slide-in with effect 0x14b,
 * layers 0 and 1 fired twice 0.4s apart, and then a fade and return. Each stage is a parallel
 * group, so it starts only when the longest child of the one before has finished.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSlideAnimation extends BattleAnimation {

    public FadeSlideAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Recoil ids 1463 and 1376 alternate, with fourth arguments 0, 333.33, 500 and 833.33
        // (1000/3f, 2500/3f as float divisions). Each 1376 call passes 0 where each 1463 call
        // passes 0.015625 × 25 = 0.390625. The four callbacks swap 0x0 and 0x0fa0 in their third
        // and fourth arguments, and their fifth arguments are 0, 160, 480 (240 × 2) and 640 (160 ×
        // 4). In the third group, the inner sequence pauses 0.4s and then repeats both effect
        // layers and the 1420 recoil. Its duration therefore counts toward when the fade-out group
        // begins.
        mainTimeline = Timeline.createSequence()

            .beginParallel() // 0.0s - 0.6s
                .pushPause(0.6f)
            .end() // 0.6s
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1463, 1, 14, 0, 0.015625f * 25f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1000 / 3f, 0, user))
                .push(createHitRecoilAnimation((short) 1463, 1, 14, 500, 0.015625f * 25f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 2500 / 3f, 0, user))
                .push(createDelayedCallback(1, 0, 0x0, 0x0fa0, 0, 160))
                .push(createDelayedCallback(1, 0, 0x0fa0, 0, 160, 160))
                .push(createDelayedCallback(1, 0, 0x0, 0x0fa0, 240 * 2, 160))
                .push(createDelayedCallback(1, 0, 0x0fa0, 0, 160 * 4, 160))
                .push(createMoveAnimation(14, 2, 0.016f, 0.096f, 1, 0, 2))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(playAutoEffect(0x14b))
                .push(buildEffectTimeline(0x14b, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x14b, 1, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0, 0.015625f * 60f, user))
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x14b, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(0x14b, 1, 11, 8, 0.5f, 1f))
                        .push(createHitRecoilAnimation((short) 1420, 2, 16, 0, 0.015625f * 60f, user))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // The timeline is started on the tween manager before battleScene receives it, so the
        // scene gets a running timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
