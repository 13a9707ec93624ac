/*
 * Builds one staged tween timeline for a party member's multi-hit battle animation: an initial
 * wait, a long parallel stage of hit-recoil, callback and repeated effect tweens, then a return.
 * self() starts the timeline on the tween manager, gives it to the battle scene and returns the
 * base class result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RapidHitAnim extends BattleAnimation {

    public RapidHitAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The first group holds only a pause, so the whole animation waits 0.6 before the second
        // group starts. In the second group, the first seven hit-recoil calls share every argument
        // but the fifth, which grows in steps of 83.333 from 83.333 to 583.333. The same effect
        // timeline (0x241, index 0) is launched four times, at 0, 0.1, 0.2 and 0.3 after the group
        // starts, by wrapping each later copy in a sequence with its own pause; the 0.3 copy also
        // brings the slide-in and the index 1 effect. From 0.7, twelve 0x58C calls alternate the
        // second argument between 1 and 2 while the fifth steps by 83.333 from 33.333 to 950.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(playAutoEffect(0x241))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 83.333336f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 166.66667f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 250.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 333.33334f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 416.66666f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 500.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 16, 583.3333f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x717, 2, 16, 0.0f, 0.78125f, user))
                .push(createDelayedCallback(2, 0, 100, 1000, 0.0f, 640.0f))
                .push(createDelayedCallback(2, 1, 100, 0, 480.0f, 160.0f))
                .push(createHitRecoilAnimation((short)0x560, 2, 16, 666.6667f, 0.9921875f, user))

                // Timed effect sequence
                .push(buildEffectTimeline(0x241, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(0.1f)
                    .beginParallel()
                    .push(buildEffectTimeline(0x241, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(buildEffectTimeline(0x241, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.3f)
                    .beginParallel()
                    .push(buildEffectTimeline(0x241, 0, 9, 11, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0x241, 1, 11, 8, 0.5f, 1.0f))
                    .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.7f)
                    .beginParallel()
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 33.333332f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 116.666664f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 200.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 283.33334f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 366.66666f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 450.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 533.3333f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 616.6667f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 700.0f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 783.3333f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 1, 16, 866.6667f, 0.9921875f, user))
                    .push(createHitRecoilAnimation((short)0x58C, 2, 16, 950.0f, 0.9921875f, user))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x6))
                    .push(buildEffectTimeline(0x241, 1, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 0))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        // Passes the started timeline to the battle scene; it is the same object held in
        // mainTimeline, so both refer to one running timeline.
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
