/*
 * Builds and starts a battle animation timeline with a slide-in phase, a content phase and a
 * closing phase. self() stores the sequence in mainTimeline, starts it on the inherited tween
 * manager, gives it to battleScene and returns the superclass result. Every effect call uses the
 * id 0x26B.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomBurst extends BattleAnimation {
    public ZoomBurst(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect parts 0 to 3 all start at once with identical arguments 11, 8, 0.5, 1.0. The
        // nested group 0.4 into the content phase passes 1 to alpha 16 and calls scale with
        // -0.19995117 and 0.19995117, each the negation of the other. The closing phase passes 0
        // to alpha 16 beside the return call.
        mainTimeline = Timeline.createSequence()
            .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x0588, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 16, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0.0f, 640.0f))
                .push(createDelayedCallback(1, 1, 120, 0, 640.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 0x06ef, 2, 16, 666.6667f, 0.9375f, user))
                .push(playAutoEffect(0x26B))
                .push(buildEffectTimeline(0x26B, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x26B, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x26B, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x26B, 3, 11, 8, 0.5f, 1.0f))
                .beginSequence().pushPause(0.4f)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, -0.19995117f, 0.19995117f, 4))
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
