/*
 * Builds a timed animation for the user in one large parallel group followed by a closing group.
 * The large group carries the slide-in, a material tween, four buildEffectTimeline calls and a
 * long run of recoil calls. The closing group reverses the material and alpha changes and returns.
 * self() writes the result into the inherited mainTimeline, starts it on getTweenManager() and
 * gives it to battleScene.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class MultiHitAnim extends BattleAnimation {

    public MultiHitAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // In the first group the recoil calls are listed by their second argument, not by time.
        // 0x5ba fires six times, its fourth argument stepping by about 166.67 from 1333.33 to
        // 2166.67. 0x5c3 with second argument 1 fires at 2500, 2833.33 and 3166.67, its fifth
        // argument falling 0.992, 0.391, 0.078. The nested sequences delay a second slide-in by
        // 1.2 and the scale, move and alpha group by 1.4. The closing group reruns
        // tweenMaterialsForType with 0.0 and 0.75 swapped and the same 0x3000 last argument, and
        // sets alpha 14 and 16 to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x261))
                .push(buildEffectTimeline(0x261, 0, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x261, 1, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x261, 2, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x261, 3, 11, 8, 0.25f, 1.0f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0x3000))
                .push(createHitRecoilAnimation((short) 0x5e5, 1, 16, 250.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x58a, 3, 16, 1166.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 3, 16, 3000.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 1333.3334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 1500.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 1666.6666f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 1833.3334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 2000.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5ba, 1, 16, 2166.6667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 2500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 2833.3333f, 0.390625f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 1, 16, 3166.6667f, 0.078125f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 1333.3334f, 0.7421875f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 1450.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 1600.0f, 0.8203125f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 1816.6666f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 1950.0f, 0.7421875f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 2166.6667f, 0.6640625f, user))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.8f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                    .push(createScaleAnimation(16, 2, 0.0f, 0.096f, 0.0f, -0.19995117f, 6))
                    .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.30004883f, 0.0f, 12))
                    .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0x3000))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // The returned value comes from the base implementation, computed after the timeline is
        // already running.
        return super.self();
    }
}
