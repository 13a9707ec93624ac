/*
 * Builds and starts a two-phase timeline for the user. The first phase slides in with alpha 14,
 * plays 0x1fb, colours and moves 14, and reverses the colour 0.8 in. After a second slide-in, the
 * second phase plays 0x1fc and 0x1fd with a run of 0x58f recoil calls and two move calls on 16, at
 * 0.2 and 0.72. A final group sets both alpha calls to 0 and returns.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinBurstAnim extends BattleAnimation {

    public SpinBurstAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // createAlphaAnimation(14, 1) runs in the first phase and is set back to 0 only in the
        // closing group, so it stays up through the whole second phase. The seven 0x58f calls
        // alternate second arguments 1 and 2. Their fourth argument runs 0, 116.67, 233.33, then
        // 500 to 850 in steps of 116.67. Their fifth argument falls from 0.992 to 0.156 in the
        // first burst and from 0.992 to 0.078 in the second. The two move calls on 16 have
        // identical arguments and differ only in their start delay.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 0x591, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 3000, 0.0f, 1120.0f))
                .push(createDelayedCallback(1, 1, 115, 0, 960.0f, 320.0f))
                .push(playAutoEffect(0x1fb))
                .push(buildEffectTimeline(0x1fb, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1fb, 1, 9, 8, 0.5f, 1.0f))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.75f, 0x1f))
                .push(createMoveAnimation(14, 2, 0.016f, 0.016f, 0.0f, 0.19995117f, 12))
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                    .push(createColorAnimation(14, 0.5f, 0.75f, 0.0f, 0x1f))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x58f, 1, 16, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 2, 16, 116.666664f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 1, 16, 233.33333f, 0.15625f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 2, 16, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 1, 16, 616.6667f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 2, 16, 733.3333f, 0.15625f, user))
                .push(createHitRecoilAnimation((short) 0x58f, 1, 16, 850.0f, 0.078125f, user))
                .push(playAutoEffect(0x1fc))
                .push(playAutoEffect(0x1fd))
                .push(buildEffectTimeline(0x1fc, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1fc, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1fd, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1fd, 1, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.72f)
                    .beginParallel()
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 3))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
