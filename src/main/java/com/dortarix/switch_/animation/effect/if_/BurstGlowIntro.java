/*
 * Builds one tween timeline for the PartyPokemon passed in: self() stores a Universal Tween Engine
 * sequence in the inherited mainTimeline, starts it on the inherited tween manager, registers it
 * with the battle scene and then returns the superclass result.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BurstGlowIntro extends BattleAnimation {

    public BurstGlowIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Steps run in order, and each parallel group ends when its longest member ends: the 0.4
        // slide-in, then every recoil, callback and 554 effect call together, then the 0.4 return.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1873, 1, 14, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1873, 1, 14, 500.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1783, 2, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 640.0f, 320.0f))
                .push(playAutoEffect(554))
                .push(buildEffectTimeline(554, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(554, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(554, 1, 9, 8, 0.5f, 1.0f))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // Timeline.start(TweenManager) adds the timeline to that manager, so it advances only as
        // the manager is updated.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
