/*
 * Builds and starts the tween timeline for one battle animation of a party member, using the
 * Universal Tween Engine. self() chains four parallel phases into one Timeline sequence and stores
 * it in the inherited mainTimeline field. It then starts that field on the inherited tween
 * manager, hands it to battleScene and returns the superclass result. The whole tree is built
 * before start() because the engine refuses pushes to a timeline once it is started.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BlinkEffect extends BattleAnimation {
    public BlinkEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Phases run one after another, and each parallel phase ends when its longest child ends.
        // Phase two begins only after the slide-in call with 0.4f. Inside phase two, the two
        // nested sequences start their groups 1.6 and 1.84 after that phase starts, so phase two
        // lasts at least 1.84 plus the length of the later group. Phase three then passes 0 where
        // phase two passed 1 to createAlphaAnimation(16, ...). Every effect call here uses the id
        // 0x19D.
        mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(0, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x059a, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0591, 2, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 14, 833.3333f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x0588, 2, 16, 916.6667f, 0.9375f, user))
                .push(createDelayedCallback(2, 0, -500, 800, 480.0f, 800.0f))
                .push(createDelayedCallback(2, 1, 120, 0, 1600.0f, 800.0f))
                .push(createHitRecoilAnimation((short) 0x05c3, 1, 16, 1716.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05d0, 2, 16, 1716.6666f, 0.703125f, user))
                .push(playAutoEffect(0x19D))
                .push(buildEffectTimeline(0x19D, 3, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x19D, 2, 9, 11, 0.5f, 1.0f))
                .beginSequence().pushPause(1.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.3f))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .beginSequence().pushPause(1.84f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x19D, 1, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(0x19D, 0, 11, 8, 0.5f, 1.0f))
                        .push(createScaleAnimation(16, 2, 0.0f, 0.064f, 0.19995117f, -0.19995117f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
