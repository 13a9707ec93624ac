/*
 * Builds, starts and hands to the battle scene a tween timeline for the given PartyPokemon. It
 * opens with two recoils and a material tween, then sets up background, flags, a camera tween and
 * a slide-in together. Five blocks then step createCameraTween through 18, 14, 10, -14 and -22 in
 * turn, the last one alongside recoils, callbacks, effects and a move tween. A final block
 * restores the flags and material and returns.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SweepSpinIntro extends BattleAnimation {
    public SweepSpinIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each of the middle camera blocks holds a single tween, so they run strictly in order and
        // each waits for the previous camera tween to end. The second block sets flags 0 and 1 to
        // false and flag 2 to true, and the last block sets them back. It also reverses the
        // material call, from arguments 0, 0.8125 to 0.8125, 0. Changing one side without the
        // other leaves these switched when the timeline ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1895, 1, 16, 333.33334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1895, 2, 16, 833.3333f, 0.9921875f, user))
                .push(tweenMaterialsForType(2, 0f, 0.8125f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createBackgroundTween(10))
                .push(createSetFlagTween(2, true))
                .push(createCameraTween(4, 0, 22, 0.48f))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, 0, 18, 0.32f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, 0, 14, 0.16f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, 0, 10, 0.16f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, 0, -14, 0.16f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, 0, -22, 0.96f))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1416, 1, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 1000f, 0f, user))
                .push(createHitRecoilAnimation((short) 1418, 2, 16, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1000f, 0f, user))
                .push(createDelayedCallback(1, 1, 127, 0, 640f, 320f))
                .push(createDelayedCallback(2, 1, 127, 0, 640f, 320f))
                .push(playAutoEffect(230))
                .push(buildEffectTimeline(230, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(230, 1, 11, 8, 0.25f, 1f))
                .push(buildEffectTimeline(230, 2, 11, 8, 0.25f, 1f))
                .push(createMoveAnimation(16, 3, 0.032f, 0.016f, 0.30004883f, 0f, 3))
            .end()
            .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(2, 0.8125f, 0f, 0.05f, 0))
            .end()
            .beginParallel().end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the BattleAnimation.self() result once the timeline is started and registered
        // with the scene.
        return super.self();
    }
}
