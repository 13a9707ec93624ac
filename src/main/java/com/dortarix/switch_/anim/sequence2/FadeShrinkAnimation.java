/*
 * Builds and starts a battle animation timeline: a slide-in alone, then a parallel group of
 * effect, alpha, hit-recoil, callback and scale tweens, then a return with alpha back to 0, then
 * an empty group. Each group waits for the previous one because the root is a sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeShrinkAnimation extends BattleAnimation {

    public FadeShrinkAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect 276 is built for indices 0 to 3 with otherwise equal arguments, so all four run
        // from the same start. The scale tween sits behind a 0.12 pause and starts after the other
        // tweens in its group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(276))
                .push(buildEffectTimeline(276,0,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(276,1,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(276,2,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(276,3,9,8,0.5f,1.0f))
                .push(createAlphaAnimation(14,1))
                .push(createHitRecoilAnimation((short) 1463, 2, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 1333.3334f, 0.0f, user))
                .push(createDelayedCallback(2, 0, 0, 1000, 0.0f, 1280.0f))
                .push(createHitRecoilAnimation((short) 1358, 1, 14, 1000.0f, 0.9375f, user))
                .beginSequence().pushPause(0.12f).beginParallel()
                .push(createScaleAnimation(14,2,0.016f,0.144f,0.100097656f,-0.100097656f,1))
                .end().end().end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14,0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
