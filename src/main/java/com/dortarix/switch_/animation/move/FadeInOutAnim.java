/*
 * Builds and starts a four-step timeline for the user: a slide-in, a parallel burst of recoil,
 * effect, alpha and scale calls, a closing group that sets alpha 16 to 0 and returns, and an empty
 * group.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeInOutAnim extends BattleAnimation {

    public FadeInOutAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Each step is a parallel group inside a sequence, so the burst begins only once
        // createSlideInAnimation(1, 0.4f) ends, and the return waits for the longest child of the
        // burst. The five buildEffectTimeline calls share 0x246 with playAutoEffect and differ
        // only in their second argument, 0 to 4.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x59e, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x5c3, 2, 16, 250.0f, 0.9375f, user))
                .push(playAutoEffect(0x246))
                .push(buildEffectTimeline(0x246, 0, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x246, 1, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x246, 2, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x246, 3, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x246, 4, 11, 8, 0.25f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
