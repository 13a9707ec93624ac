/*
 * Plays a sequence that slides in with 0x01. It then runs effect 322 on tracks 0 to 4 together
 * with alpha 1, one 0x58F recoil and a scale from +0.19995117 to -0.19995117. Finally it returns
 * while fading alpha and ends with an empty phase.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class WobbleIn extends BattleAnimation {
    public WobbleIn(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The middle phase ends with its longest track, whether that is one of the five effect
        // tracks, the recoil or the scale. The return phase then runs the (16, 0) alpha call that
        // mirrors the middle phase's (16, 1).
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(322))
                .push(buildEffectTimeline(322, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(322, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(322, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(322, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(322, 4, 11, 8, 0.5f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short) 0x58F, 1, 16, 0f, 0.9921875f, user))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first, then handed to the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
