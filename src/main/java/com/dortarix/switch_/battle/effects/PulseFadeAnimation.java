/*
 * Runs a four-step tween sequence and passes it to the battle scene once started. A slide-in with
 * one recoil leads into effect 178 and a nested block, then a return with an alpha tween given 0,
 * then an empty final step.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class PulseFadeAnimation extends BattleAnimation {

    public PulseFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first recoil's fourth argument, 1200/6, evaluates to 200. In the second step the
        // effect parts start with the step, while the alpha, scale and second recoil wait 0.08
        // seconds inside a nested sequence. The two effect parts differ in their fifth argument,
        // 0.5 against 0.625, and the return step waits until the delayed block ends.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
                .push(createHitRecoilAnimation((short) 0x59E, 2, 16, 1200.0F / 6.0F, 0.9765625F, user))
            .end()

            .beginParallel()
                .push(playAutoEffect(178))
                .push(buildEffectTimeline(178, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(178, 1, 11, 8, 0.625F, 1.0F))
                .beginSequence()
                    .pushPause(0.08F)
                    .beginParallel()
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, -0.30004883F, 1))
                        .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 0.0F, 0.859375F, user))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createReturnAnimation(0.4F))
                .push(createAlphaAnimation(16, 0))
            .end()

            .beginParallel()
            .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
