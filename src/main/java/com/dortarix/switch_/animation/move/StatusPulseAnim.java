/*
 * Builds and starts a five-step timeline for the user. The first step tweens
 * tweenMaterialsForType(4, ...) from 0 to 0.8125 and clears flag 0. The next three steps run
 * slide-ins, recoil calls, a delayed callback and 0x27a effect calls with second arguments 0 to 6.
 * The last step reverses the material tween, sets flag 0 again, sets alpha 16 to 0 and returns.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class StatusPulseAnim extends BattleAnimation {

    public StatusPulseAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Sequence entries run one after another, so effect indices 3 and 4 play with the first
        // slide-in and 0, 5 and 6 only after that group ends. Indices 1 and 2 play inside the
        // group that starts 1.2 after the second slide-in begins. That delayed group fires 0x5c3
        // five times, at 0 to 666.67 in steps of 166.67. The closing tweenMaterialsForType call
        // keeps 0.075 and swaps 0.8125 and 0.0, matching the opening one.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 0))
                .push(createSetFlagTween(0, false))
                .end()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1487, 1, 14, 0.0f, 0.78125f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 480.0f))
                .push(playAutoEffect(0x27a))
                .push(buildEffectTimeline(0x27a, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x27a, 4, 9, 8, 0.5f, 1.0f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x5c1, 2, 14, 333.33334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x795, 1, 14, 1000.0f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short) 0x773, 2, 16, 2000.0f, 0.9921875f, user))
                .push(buildEffectTimeline(0x27a, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x27a, 5, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x27a, 6, 9, 8, 0.5f, 1.0f))
                .end()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                    .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 166.66667f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 333.33334f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 500.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 666.6667f, 0.9375f, user))
                    .push(createAlphaAnimation(16, 1))
                    .push(buildEffectTimeline(0x27a, 1, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0x27a, 2, 11, 8, 0.5f, 1.0f))
                    .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.30004883f, 0.0f, 6))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.075f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createSetFlagTween(0, true))
                .push(createHitRecoilAnimation((short) 0x560, 2, 16, 0.0f, 0.0f, user))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
