/*
 * Builds and starts a battle animation timeline: a slide-in, then a parallel group of hit-recoil,
 * alpha, effect 431 and scale tweens, then alpha back to 0 together with a return, then an empty
 * group. Each group starts only after the one before it ends.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SparkBurstAnimation extends BattleAnimation {

    public SparkBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The hit-recoil calls form two identical pairs, 1422 and 1420, at fourth arguments 0 and
        // 133.33. Effect 431 is built for indices 0 to 5, and all six start at once. Unlike every
        // other scale call in these files, this one has a negative fifth argument and a positive
        // sixth, -0.2 then 0.2.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1422, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short) 1422, 1, 16, 133.33333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 133.33333f, 0.78125f, user))
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(431))
                .push(buildEffectTimeline(431, 0, 11,8,0.5f,1.0f))
                .push(buildEffectTimeline(431,1,11,8,0.5f,1.0f))
                .push(buildEffectTimeline(431,2,11,8,0.5f,1.0f))
                .push(buildEffectTimeline(431,3,11,8,0.5f,1.0f))
                .push(buildEffectTimeline(431,4,11,8,0.5f,1.0f))
                .push(buildEffectTimeline(431,5,11,8,0.5f,1.0f))
                .push(createScaleAnimation(16,2,0.016f,0.048f,-0.19995117f,0.19995117f,1))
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
