/*
 * Builds and starts a move animation that, after a bare 0.6 pause, swaps the background, sets flag
 * 2 true and raises the type-4 materials. It then runs a long phase with the camera tween, flags 0
 * and 1 set false, type-3 material changes, hit recoils, a delayed callback and many effect-217
 * tweens, whose nested sequences begin at offsets from 0.12 to 1.72, the last of them lowering
 * nothing but raising type 3 back and playing the return. Afterwards 16 fades out, flags 1 and 0
 * are set true again and the type-2 materials drop to zero, and the timeline is stored in
 * mainTimeline, started on the tween manager and handed to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Declares no fields; the timeline it builds goes into the inherited mainTimeline.
 */
public class ShakeSlideAnimation extends BattleAnimation {
    public ShakeSlideAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    /**
     * Returns BattleAnimation.self() only after the timeline has been started and handed to the
     * scene.
     */
    @Override
    public BattleAnimation self() {
        // Offsets in the long phase are measured from that phase's start, not from the previous
        // block: the block at 0.24 begins 0.12 after the one at 0.12, and the one at 0.92 begins
        // 0.2 after the one at 0.72. The material values chain across phases: type 4 goes from 0
        // to 0.875, type 3 goes from 0.875 to 0.375 at the start of the long phase and back from
        // 0.375 to 0.875 at 1.72, and type 2 goes from 0.875 to 0 last. The long phase ends only
        // when its longest child ends, so the fade-out of 16 and the flag resets wait for every
        // child, including the camera tween and the return started at 1.72.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(.6f)
            .end()

            .beginParallel()
                .push(createBackgroundTween(4))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0f, .875f, .025f, 0))
            .end()

            .beginParallel()
                .push(createCameraTween(4, -20, 0, 2.08f))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(3, .875f, .375f, .025f, 0))
                .push(createHitRecoilAnimation((short) 1706, 1, 16, 0, .9375f,  this.user))
                .push(createHitRecoilAnimation((short) 1417, 2, 16, 0, .9765625f,  this.user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 666.6667f, .0f,  this.user))
                .push(createHitRecoilAnimation((short) 1897, 1, 16, 1500.0f, .9921875f,  this.user))
                .push(createDelayedCallback(1, 1, 127, 0, 1920.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 2500.0f, .0f,  this.user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 1500.0f, .9375f,  this.user))

                .push(playAutoEffect(217))
                .push(buildEffectTimeline(217, 4, 9, 8, .5f, 1f))
                .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))

                .beginSequence()
                    .pushPause(.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.24f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 2, 9, 11, .5f, 1f))
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.36f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 0, 11, 8, .5f, 1f))
                        .push(createSlideInAnimation(1, .4f))
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                        .push(buildEffectTimeline(217, 0, 11, 8, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.48f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 2, 9, 11, .5f, 1f))
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                        .push(buildEffectTimeline(217, 0, 11, 8, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.72f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 0, 11, 8, .5f, 1f))
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(.92f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 3, 9, 11, .5f, 1f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(217, 0, 11, 8, .5f, 1f))
                        .push(buildEffectTimeline(217, 1, 11, 8, .5f, 1f))

                        .push(createScaleAnimation(16, 2, .016f, .032f, .30004883f, -.30004883f, 1))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.72f)
                    .beginParallel()
                        .push(tweenMaterialsForType(3, .375f, .875f, .05f, 0))
                        .push(createReturnAnimation(.4f))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, .875f, .0f, .025f, 0))
            .end()
            .beginParallel()
            .end();
        // Starting adds the mainTimeline to the tween manager, and the battle scene keeps it as well.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        // Every call builds and starts a fresh mainTimeline and replaces the mainTimeline field.
        return super.self();
    }
}
