/*
 * Builds and starts a short battle animation timeline: a slide-in, then a parallel burst of effect
 * 185 timelines, alpha, scale and two hit-recoil tweens, then a return with alpha back to 0, then
 * an empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ImpactBurstAnimation extends BattleAnimation {

    public ImpactBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Every tween in the second group starts at once. Nothing in it is paused, so the group
        // lasts as long as its longest child.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(185))
                .push(buildEffectTimeline(185,0,11,8,0.5f,1.0f))
                .push(buildEffectTimeline(185,1,11,8,0.5f,1.0f))
                .push(createAlphaAnimation(14, 1))
                .push(buildEffectTimeline(185,2,11,8,0.5f,1.0f))
                .push(createScaleAnimation(16,2,0.032f,0.064f,0.39990234f,-0.39990234f,1))
                .push(createHitRecoilAnimation((short) 1703, 1, 16, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1475, 2, 16, 0.0f, 0.78125f, user))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14,0))
                .end()
                .beginParallel()
                .end();
        // Starting builds the timeline, and the tween engine refuses pushes after that, so this
        // call must follow the complete chain.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
