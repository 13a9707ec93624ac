/*
 * Runs a four-step tween sequence and hands it to the battle scene once started. The first step
 * slides in while a type-2 material tween goes from 0.0 to 1.0. The main second step changes
 * flags, background and camera, starts effect 344, and launches four nested sequences. The third
 * step reverses the type-2 material tween and the flags, gives alpha 0, and returns. Across the
 * second and third steps, flags 0 and 1 go false then true, and flag 2 goes true then false.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 * The second step runs several delayed sub-sequences in parallel.
 */
public class ImpactSequenceAnimation extends BattleAnimation {

    public ImpactSequenceAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Nested sequences inside one parallel step begin with it, so their pauses of 1.0, 1.4,
        // 2.0 and 2.72 seconds are offsets from that shared start. The color tweens at 1.4 and 2.0
        // are 0.6 seconds apart. The second step therefore lasts at least 2.72 seconds plus the
        // last material tween's length, and the cleanup step waits for it. Effect parts 1 and 2
        // start at once, while part 0 is held for the 1.4 block. Its four type-0 recoils use
        // fourth arguments 0, 166.67, 333.33 and 500.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(tweenMaterialsForType(2, 0.0F, 1.0F, 0.025F, 0))
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(3, 1.0F, 0.0F, 0.025F, 0))
                .push(createBackgroundTween(0x12))
                .push(createCameraTween(2, 8, 8, 0.016F))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(2, true))
                .push(createHitRecoilAnimation((short) 0x5A5, 1, 14, 0.0F, 0.8984375F, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 5500.0F / 6.0F, 0.0F, user))
                .push(createDelayedCallback(1, 0, -1000, 0x7D0, 0.0F, 800.0F))
                .push(playAutoEffect(344))
                .push(buildEffectTimeline(344, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(344, 2, 9, 11, 0.5F, 1.0F))

                .beginSequence()
                    .pushPause(1.0F)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.8F))
                        .push(createHitRecoilAnimation((short) 0x57F, 2, 14, 0.0F, 0.8984375F, user))
                        .push(createHitRecoilAnimation((short) 0x560, 2, 14, 4000.0F / 3.0F, 0.0F, user))
                        .push(createHitRecoilAnimation((short) 0x591, 1, 14, 0.0F, 0.703125F, user))
                        .push(createHitRecoilAnimation((short) 0x560, 1, 14, 4000.0F / 3.0F, 0.0F, user))
                        .push(createDelayedCallback(1, 0, 0, 1000, 0.0F, 1280.0F))
                        .push(createDelayedCallback(1, 1, 90, 0, 960.0F, 320.0F))
                        .push(createDelayedCallback(2, 1, 115, 0, 960.0F, 320.0F))
                        .push(createDelayedCallback(2, 0, -1000, 0x3E8, 0.0F, 1280.0F))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.4F)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.25F, 0.0F, 0.75F, 0x7FFF))
                        .push(buildEffectTimeline(344, 0, 11, 8, 0.5F, 1.0F))
                        .push(createHitRecoilAnimation((short) 0x58C, 0, 16, 0.0F, 0.9921875F, user))
                        .push(createHitRecoilAnimation((short) 0x58C, 0, 16, 500.0F / 3.0F, 0.9921875F, user))
                        .push(createHitRecoilAnimation((short) 0x58C, 0, 16, 1000.0F / 3.0F, 0.9921875F, user))
                        .push(createHitRecoilAnimation((short) 0x58C, 0, 16, 500.0F, 0.9921875F, user))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, -0.19995117F, 8))
                        .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 8))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(2.0F)
                    .beginParallel()
                        .push(createColorAnimation(16, 0.25F, 0.75F, 0.0F, 0x7FFF))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(2.72F)
                    .beginParallel()
                        .push(tweenMaterialsForType(3, 0.0F, 1.0F, 0.05F, 0))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(2, 1.0F, 0.0F, 0.025F, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
            .end()

            .beginParallel()
            .end();

        // Started on the manager before the scene is given it, so it is already advancing when
        // installed.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
