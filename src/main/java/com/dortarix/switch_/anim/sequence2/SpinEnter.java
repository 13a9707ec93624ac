/*
 * Plays a sequence that slides in with 0x01. It then runs two tracks of effect 161, two 0x58C
 * recoils, alpha 1 and a small scale from 0.100097656 to -0.100097656 together. Finally it fades
 * alpha and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class SpinEnter extends BattleAnimation {
    public SpinEnter(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The second recoil's fourth argument is 1000 × 0.133333334 ≈ 133.3, and its fifth
        // argument, 0.78125, differs from the first recoil's 0.8984375. The middle phase lasts as
        // long as its longest track.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(161))
                .push(buildEffectTimeline(161, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(161, 1, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 0x58C, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x58C, 2, 16, 1000f * 0.133333334f, 0.78125f, user))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 1))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // The timeline is started on the tween manager first, then installed on the scene.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
