/*
 * Builds and starts a battle animation timeline in which background, camera, flag and material
 * tweens frame the sprite, recoil and effect tweens. self() lays out five non-empty parallel
 * phases in one Timeline sequence, stores it in mainTimeline, starts it on the inherited tween
 * manager, gives it to battleScene and returns the superclass result. Flags 0 and 1 are cleared in
 * the first two phases and set back to true only in the closing phase.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DefaultTransition extends BattleAnimation {
    public DefaultTransition(PartyPokemon user) {
        super(user);
    }

    /**
     * The result comes from BattleAnimation.self(); this override only builds, starts and
     * registers the timeline first.
     */
    @Override
    public BattleAnimation self() {
        // Phase one clears flag 0, sets flag 2 and calls material type 4 with 0.0, 0.8125. Phase
        // two clears flag 1 and calls type 3 with 0.8125, 0.0. Phase three starts a nested group
        // 0.4 in, holding four 0x05c3/0x0590 recoils at fourth arguments 0, 0, 250 and 500. Phase
        // four only calls type 3 with the swapped pair 0.0, 0.8125. The closing phase sets flags 0
        // and 1 true, calls type 4 with 0.8125, 0.125 and passes 0 to alpha 16, which phase three
        // passed 1.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createBackgroundTween(34))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.075f, 0))
                .push(createSetFlagTween(0, false))
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createCameraTween(4, -36, 0, 2.56f))
                .push(createSetFlagTween(1, false))
                .push(tweenMaterialsForType(3, 0.8125f, 0.0f, 0.075f, 0))
                .push(createHitRecoilAnimation((short) 0x0588, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0.0f, 1120.0f))
                .push(createDelayedCallback(1, 1, 120, 0, 960.0f, 160.0f))
                .push(playAutoEffect(0x266))
                .push(buildEffectTimeline(0x266, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x266, 4, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05e6, 2, 16, 0.0f, 0.78125f, user))
                .push(buildEffectTimeline(0x266, 0, 9, 11, 0.5f, 1.0f))
                .push(createSlideInAnimation(1, 0.4f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .push(createHitRecoilAnimation((short) 0x05c3, 1, 16, 0.0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 0x0590, 2, 16, 0.0f, 0.9375f, user))
                        .push(createHitRecoilAnimation((short) 0x05c3, 1, 16, 250.0f, 0.46875f, user))
                        .push(createHitRecoilAnimation((short) 0x05c3, 2, 16, 500.0f, 0.15625f, user))
                        .push(buildEffectTimeline(0x266, 1, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(0x266, 2, 11, 8, 0.5f, 1.0f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 4))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(3, 0.0f, 0.8125f, 0.075f, 0))
            .end()
            .beginParallel()
                .push(createSetFlagTween(1, true))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.8125f, 0.125f, 0.075f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createSetFlagTween(0, true))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
