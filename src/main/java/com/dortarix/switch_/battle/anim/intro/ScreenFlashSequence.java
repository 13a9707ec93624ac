/*
 * Builds and starts a two-stage tween timeline. One parallel stage runs every recoil, effect 433
 * indices 0 to 3, slide-in 0 and the alpha and material rises on 14 together. A second stage
 * reverses the rises and returns.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ScreenFlashSequence extends BattleAnimation {

    public ScreenFlashSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The four recoils with id 1461 alternate their second argument between 1 and 2. They step
        // the fourth argument by about 266.67 (0, 266.67, 533.33, 800) and lower the fifth each
        // time (0.9921875, 0.625, 0.46875, 0.3125). With no nested sequences, the first stage ends
        // when its longest child does.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1461, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1461, 2, 14, 266.66666f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1461, 1, 14, 533.3333f, 0.46875f, user))
                .push(createHitRecoilAnimation((short) 1461, 2, 14, 800.0f, 0.3125f, user))
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
                .push(createHitRecoilAnimation((short) 1407, 1, 14, 833.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 2500.0f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 800.0f, 1600.0f))
                .push(createHitRecoilAnimation((short) 1458, 2, 14, 2000.0f, 0.9375f, user))
                .push(playAutoEffect(433))
                .push(buildEffectTimeline(433, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(433, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(433, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(433, 3, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            // GROUP: empty
            .beginParallel()
            .end();

        // This must follow the full chain, because the tween library rejects pushes after a
        // timeline starts.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
