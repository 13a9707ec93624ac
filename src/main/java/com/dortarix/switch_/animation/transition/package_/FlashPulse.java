/*
 * Builds and starts a battle animation timeline in which one effect part is retriggered many times
 * on a fixed schedule while recoil tweens run. self() nests eleven delayed sequences inside one
 * parallel phase between a 0.6 opening pause and a closing return phase. It stores the result in
 * mainTimeline, starts it on the inherited tween manager, gives it to battleScene and returns the
 * superclass result. Every effect call uses the id 0x26D.
 */
package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlashPulse extends BattleAnimation {
    public FlashPulse(PartyPokemon user) {
        super(user);
    }

    /**
     * Returns BattleAnimation.self() once the timeline has been started and passed to the scene.
     */
    @Override
    public BattleAnimation self() {
        // Effect part 2 fires at the start of phase two and again at 0.12, 0.24, 0.36, 0.42, 0.54
        // and 0.66 with the arguments 9, 1. From 0.74 on it uses 9, 0, firing at 0.74, 0.86, 0.98,
        // 1.1 and 1.16. At 0.74 parts 0 and 1 also start, with 1, 8. The groups at 0.36 and 1.1
        // each hold a 0.4 pause, so they end no earlier than 0.76 and 1.5. Phase two therefore
        // lasts at least 1.5 unless another child runs longer.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.6f).end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 0x06e0, 1, 14, 250.0f, 0.625f, user))
                .push(createDelayedCallback(1, 1, 80, 0, 560.0f, 1120.0f))
                .push(createHitRecoilAnimation((short) 0x05c3, 2, 16, 1000.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05c3, 2, 16, 1083.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x05c3, 2, 16, 1166.6666f, 0.9921875f, user))
                .push(playAutoEffect(0x26D))
                .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                .beginSequence().pushPause(0.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.24f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.36f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                        .pushPause(0.4f)
                    .end()
                .end()
                .beginSequence().pushPause(0.42f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.54f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.66f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 1, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.74f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 0, 1, 8, 0.25f, 1.0f))
                        .push(buildEffectTimeline(0x26D, 1, 1, 8, 0.25f, 1.0f))
                        .push(buildEffectTimeline(0x26D, 2, 9, 0, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.86f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 0, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(0.98f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 0, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence().pushPause(1.1f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 0, 0.5f, 1.0f))
                        .pushPause(0.4f)
                    .end()
                .end()
                .beginSequence().pushPause(1.16f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x26D, 2, 9, 0, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        // The scene is given a timeline that has already been started, not one still being built.
        battleScene.setActionTimeline(mainTimeline);
        // The superclass result is returned unchanged.
        return super.self();
    }
}
