/*
 * Defines two separate tween timelines for a party member's two-part battle animation. chain() and
 * self() each rebuild mainTimeline, start it on the tween manager, pass it to the battle scene and
 * then return the base class result. chain() runs a material tween, then hit-recoil, callback and
 * effect tweens, a run of color flashes and a mirrored material tween. self() runs slide-in, flag,
 * hit-recoil and effect tweens, a delayed second burst, then a return with fade.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleStrikeAnim extends BattleAnimation {

    public DoubleStrikeAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation chain() {
        // Because the root is a sequence, each color group starts only after the one before it
        // ends, so the flashes alternate. The call inside the second group goes from 0.0 to
        // 0.8125, then five one-call groups swap those two values in turn, ending on 0.8125 to
        // 0.0. The first group and the second-to-last group each hold a pause of 0.6, which makes
        // each last at least that long. The closing tweenMaterialsForType swaps the 0.0 and 0.625
        // of the opening one.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .push(tweenMaterialsForType(2, 0.0f, 0.625f, 0.075f, 0x0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x5D9, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5C8, 2, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 14, 1833.3334f, 0.0f, user))
                .push(createHitRecoilAnimation((short)0x560, 2, 14, 1833.3334f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2500, 0.0f, 1920.0f))
                .push(createDelayedCallback(2, 0, 0, 2500, 0.0f, 1920.0f))
                .push(createDelayedCallback(1, 1, 115, 0, 1120.0f, 640.0f))
                .push(createDelayedCallback(2, 1, 100, 0, 1120.0f, 640.0f))
                .push(playAutoEffect(0xEF))
                .push(buildEffectTimeline(0xEF, 0, 9, 8, 0.4f, 1.0f))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel().push(createColorAnimation(14, 0.25f, 0.0f, 0.8125f, 0x3FF)).end()
                .end()
                .end()
                .beginParallel().push(createColorAnimation(14, 0.25f, 0.8125f, 0.0f, 0x3FF)).end()
                .beginParallel().push(createColorAnimation(14, 0.25f, 0.0f, 0.8125f, 0x3FF)).end()
                .beginParallel().push(createColorAnimation(14, 0.25f, 0.8125f, 0.0f, 0x3FF)).end()
                .beginParallel().push(createColorAnimation(14, 0.25f, 0.0f, 0.8125f, 0x3FF)).end()
                .beginParallel().push(createColorAnimation(14, 0.25f, 0.8125f, 0.0f, 0x3FF)).end()
                .beginParallel()
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .push(tweenMaterialsForType(2, 0.625f, 0.0f, 0.075f, 0x0))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        // Hands the timeline that was just started to the battle scene; it is the same object held
        // in mainTimeline, already added to the tween manager by start().
        battleScene.setActionTimeline(mainTimeline);

        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // createSetFlagTween(0, false) runs in the first group, and createSetFlagTween(0, true)
        // runs 1.2 after it alongside a second slide-in. The burst of hit-recoil, effect, alpha,
        // color and scale tweens starts 1.8 after the first group begins, and the scale call
        // passes opposite amounts, 0.30004883 and -0.30004883. Both delayed sequences sit inside
        // the first group, so it ends only when the longer of them finishes. The last group then
        // runs the color tween with 0.0 and 0.75 swapped and alpha back to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createSetFlagTween(0, false))
                .push(createHitRecoilAnimation((short)0x5C3, 1, 14, 166.66667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x5E1, 2, 14, 166.66667f, 0.859375f, user))
                .push(playAutoEffect(0xF0))
                .push(buildEffectTimeline(0xF0, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xF0, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0xF0, 0, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createSetFlagTween(0, true))
                .push(createSlideInAnimation(1, 0.2f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.8f)
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x5AA, 2, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x7AB, 1, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x560, 2, 16, 1333.3334f, 0.0f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 115, 0, 960.0f, 320.0f))
                .push(buildEffectTimeline(0xF0, 3, 11, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0xF0, 4, 11, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0xF0, 5, 11, 8, 0.0f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 0.75f, 0.0f, 0.75f, 0x3FF))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 0x7))
                .end() // Parallel animation end(inner)
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .push(createColorAnimation(16, 0.75f, 0.75f, 0.0f, 0x3FF))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
