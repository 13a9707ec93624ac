/*
 * Builds a staged tween timeline for a party member's battle animation: a slide-in, a parallel
 * stage of hit-recoil and effect tweens with two delayed bursts, then a return with alpha
 * fade-out. self() starts it on the tween manager and hands it to the battle scene before
 * returning the base class result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class StrikeSpinAnim extends BattleAnimation {

    public StrikeSpinAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // Both nested sequences are timed from the start of the second group. At 1.8 a second
        // slide-in runs with the 0x58F hit-recoils, whose fifth argument steps by 166.667 from 0
        // to 500. At 1.92, which is 0.12 later, the index 0 effect, the alpha fade to 1, and the
        // move and scale tweens start. The move and scale calls share their first four arguments
        // and the 0x4 flag, and the scale call passes opposite amounts, 0.100097656 and
        // -0.100097656.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(0xEE))
                .push(createHitRecoilAnimation((short)0x6B6, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x587, 1, 16, 1166.6666f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x587, 2, 16, 1416.6666f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x587, 1, 16, 1500.0f, 0.78125f, user))

                .push(buildEffectTimeline(0xEE, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xEE, 1, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.25f))
                .push(createHitRecoilAnimation((short)0x58F, 2, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x58F, 2, 16, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x58F, 2, 16, 333.33334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x58F, 2, 16, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x583, 1, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 916.6667f, 0.0f, user))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.92f)
                .beginParallel()
                .push(buildEffectTimeline(0xEE, 0, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, 0.0f, 0x4))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.100097656f, -0.100097656f, 0x4))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
