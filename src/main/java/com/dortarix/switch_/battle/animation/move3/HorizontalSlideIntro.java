/*
 * Builds and starts a three-step tween timeline for the given PartyPokemon and gives it to the
 * battle scene: a lone slide-in, then a block where recoil, callback, effect, alpha and scale
 * tweens all start together, then a block that returns and fades alpha, each step waiting for the
 * previous step's longest child.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class HorizontalSlideIntro extends BattleAnimation {
    public HorizontalSlideIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both buildEffectTimeline calls share their first argument, 415, with playAutoEffect.
        // createReturnAnimation gets 0.25 here, not the 0.4 that the slide-in gets.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1460, 1, 16, 0f, 0.8984375f, user))
                .push(createDelayedCallback(1, 1, 115, 0, 48f, 128f))
                .push(createHitRecoilAnimation((short) 1885, 2, 16, 183.33333f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1488, 1, 16, 283.33334f, 0.9921875f, user))
                .push(playAutoEffect(415))
                .push(buildEffectTimeline(415, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(415, 1, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.0f, 0.096f, 0.39990234f, -0.39990234f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.25f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
