/*
 * Builds and starts a battle animation timeline whose single content phase later reverses its
 * material and colour calls. self() stores the sequence in mainTimeline, starts it on the
 * inherited tween manager, gives it to battleScene and returns the superclass result. Every
 * material and colour call here passes 0x10c as its last argument.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideTransition extends BattleAnimation {
    public SlideTransition(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // At the start of the content phase, material type 4 gets 0.0, 0.875 and colours 14 and 16
        // get 0.0, 0.625. The nested group 0.88 in repeats these calls with each pair swapped:
        // 0.875, 0.0 and 0.625, 0.0. The phase lasts at least 0.88 plus that group's length. The
        // closing phase passes 0 to alpha 14, which phase one passed 1. Recoil pairs use fourth
        // arguments 0.0 and 1666.6666.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.875f, 0.05f, 0x10c))
                .push(createHitRecoilAnimation((short) 0x05d9, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 14, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0.0f, 1600.0f))
                .push(createHitRecoilAnimation((short) 0x058a, 3, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 3, 14, 1666.6666f, 0.0f, user))
                .push(createDelayedCallback(3, 1, 100, 0, 960.0f, 640.0f))
                .push(createColorAnimation(14, 0.5f, 0.0f, 0.625f, 0x10c))
                .push(createColorAnimation(16, 0.5f, 0.0f, 0.625f, 0x10c))
                .push(playAutoEffect(0x16f))
                .push(buildEffectTimeline(0x16f, 0, 9, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x16f, 1, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x16f, 2, 9, 8, 0.0f, 1.0f))
                .beginSequence().pushPause(0.88f)
                    .beginParallel()
                        .push(tweenMaterialsForType(4, 0.875f, 0.0f, 0.05f, 0x10c))
                        .push(createColorAnimation(14, 0.5f, 0.625f, 0.0f, 0x10c))
                        .push(createColorAnimation(16, 0.5f, 0.625f, 0.0f, 0x10c))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
