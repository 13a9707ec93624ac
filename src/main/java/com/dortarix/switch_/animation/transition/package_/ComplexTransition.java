/*
 * Builds and starts a battle animation timeline that, besides sprite, effect and recoil tweens,
 * toggles numbered flags and drives background, camera and material tweens. self() nests delayed
 * groups inside parallel phases of one Timeline sequence and stores it in mainTimeline. It then
 * starts it on the inherited tween manager, gives it to battleScene and returns the superclass
 * result. Flags 0 and 1 are cleared in phase two and set again in phase three, so their order is
 * fixed by the sequence. Flag 2 is set true and is not cleared in this file.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ComplexTransition extends BattleAnimation {
    public ComplexTransition(PartyPokemon user) {
        super(user);
    }

    /**
     * Gets its result from BattleAnimation.self() after mainTimeline has been built, started and
     * registered with the scene. Calling it again replaces mainTimeline with a fresh timeline.
     */
    @Override
    public BattleAnimation self() {
        // After the 0.6 opening pause, phase two fires its first group at once, a second group 0.2
        // in, and clears flags 0 and 1 at 0.24. Phase three calls material type 3 with 1.0, 0.0 at
        // its start and with the swapped pair 0.0, 1.0 at 0.4. It sets flags 0 and 1 back to true
        // at 0.44 together with material type 4 given 1.0, 0.0, the reverse of phase two's 0.0,
        // 1.0. Alpha 16 gets 0 and the return call runs at 0.64. Phase three therefore lasts at
        // least 0.64 plus that last group's length.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.6f).end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.6f))
                .push(playAutoEffect(0x28A))
                .push(createHitRecoilAnimation((short) 0x05b3, 1, 16, 0.0f, 0.9921875f, user))
                .push(buildEffectTimeline(0x28A, 2, 9, 11, 0.5f, 0.35009766f))
                .beginSequence().pushPause(0.2f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 0x058c, 2, 16, 0.0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 0x05ee, 1, 16, 0.0f, 0.78125f, user))
                        .push(createBackgroundTween(10))
                        .push(createSetFlagTween(2, true))
                        .push(buildEffectTimeline(0x28A, 3, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(0x28A, 4, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createHitRecoilAnimation((short) 0x0767, 2, 16, 0.0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 0x058c, 1, 16, 666.6667f, 0.9921875f, user))
                        .push(createScaleAnimation(16, 2, 0.0f, 0.096f, 0.100097656f, -0.100097656f, 1))
                        .push(tweenMaterialsForType(4, 0.0f, 1.0f, 0.025f, 0))
                    .end()
                .end()
                .beginSequence().pushPause(0.24f)
                    .beginParallel()
                        .push(createSetFlagTween(0, false))
                        .push(createSetFlagTween(1, false))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 1.0f, 0.0f, 0.025f, 0))
                .push(createCameraTween(4, 0, 30, 0.48f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0.0f, 0.096f, 0.8000488f, -0.8000488f, 1))
                        .push(tweenMaterialsForType(3, 0.0f, 1.0f, 0.025f, 0))
                        .push(buildEffectTimeline(0x28A, 0, 11, 8, 0.125f, 1.0f))
                        .push(buildEffectTimeline(0x28A, 1, 11, 8, 0.0f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.44f)
                    .beginParallel()
                        .push(createSetFlagTween(0, true))
                        .push(createSetFlagTween(1, true))
                        .push(tweenMaterialsForType(4, 1.0f, 0.0f, 0.025f, 0))
                    .end()
                .end()
                .beginSequence().pushPause(0.64f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 0))
                        .push(createReturnAnimation(0.4f))
                    .end()
                .end()
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
