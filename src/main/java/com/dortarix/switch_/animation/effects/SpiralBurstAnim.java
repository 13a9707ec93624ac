/*
 * Builds one move's battle animation as six tween-engine stages run in order, followed by an empty
 * group. The stages are an opening stage with a delayed hit and the slide-in, a materials rise, a
 * long stage of timed hits and effects, a colour fade, a flag restore, and a stage that pairs the
 * return with undoing the materials and alpha. The timeline is started on the inherited tween
 * manager and given to battleScene before the base self() result is returned.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpiralBurstAnim extends BattleAnimation {
    public SpiralBurstAnim(PartyPokemon user) {
        super(user);
    }

    /**
     * Flags 0 and 1 stay cleared from stage three until stage five sets them again. Stage five
     * starts only after stage four has taken the colour on target 16 from 0.5 back to 0. Flag 2 is
     * set in stage three and not reset here.
     */
    @Override
    public BattleAnimation self() {
        // The type 4 materials rise in stage two finishes before stage three clears flags 0 and 1
        // and sets flag 2. Inside stage three, nested sequences start at 0.4, 1, 3.8 and 4.2. From
        // 0.4, nine 1426 hits alternate second argument 1 and 2 from offset 0 to 1166.67, while
        // the 1413 and 1507 hits come much later, at 3333.33 and 3166.67. At 1 the colour on
        // target 16 rises to 0.5 and alpha goes to 1. Type 3 materials go from 1 to 0 at 3.8 and
        // back at 4.2.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x07b8, 1, 0x10, 500.0f, 0.9921875f, user))
                .push(createBackgroundTween(24))
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.075f, 0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(2, true))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(playAutoEffect(0x2ce))
                .push(buildEffectTimeline(0x2ce, 3, 0x0b, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.4f)
                .beginParallel()
                .push(createHitRecoilAnimation((short)1426, 1, 0x10, 0, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1426, 2, 0x10, 133.33333f, 0.8203125f, user))
                .push(createHitRecoilAnimation((short)1426, 1, 0x10, 266.66666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1426, 2, 0x10, 400.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1426, 1, 0x10, 583.3333f, 0.7421875f, user))
                .push(createHitRecoilAnimation((short)1426, 2, 0x10, 666.6667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1426, 1, 0x10, 800.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1426, 2, 0x10, 933.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1426, 1, 0x10, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1439, 0, 0x10, 666.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1439, 1, 0x10, 1333.3334f, 0.9921875f, user))
                .push(createDelayedCallback(0,0,-800,0,656.0f, 1600.0f))
                .push(createDelayedCallback(1,0,-800,0,1296.0f, 2240.0f))
                .push(createHitRecoilAnimation((short)1413, 1, 0x10, 3333.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1507, 2, 0x10, 3166.6667f, 0.9921875f, user))
                .push(createCameraTween(2, 0, 8, 0.032f))
                .push(buildEffectTimeline(0x2ce, 5, 0x0b, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2ce, 4, 0x0b, 8, 0.25f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1)
                .beginParallel()
                .push(createColorAnimation(16, 1.25f, 0.0f, 0.5f, 31))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .beginSequence()
                .pushPause(3.8f)
                .beginParallel()
                .push(tweenMaterialsForType(3, 1f, 0.0f, 0.075f, 0))
                .push(createScaleAnimation(0x10, 2, 0.0f, 0.064f, 0.100097656f, -0.100097656f, 6))
                .push(buildEffectTimeline(0x2ce, 2, 0x0b, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x2ce, 0, 0x0b, 8, 0.5f, 1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(4.2f)
                .beginParallel()
                .push(buildEffectTimeline(0x2ce, 1, 0x0b, 8, 0.5f, 1.0f))
                .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.075f, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0.5f, 0.0f, 31))
                .end()
                .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.075f, 0))
                .push(createAlphaAnimation(0x10, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end()
        ;

        // The manager returned by getTweenManager() drives the timeline from here on.
        mainTimeline.start(getTweenManager());

        // battleScene receives the same timeline that was just started.
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
