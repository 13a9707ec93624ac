/*
 * Plays a short tween sequence: slide in over 0.4, run effect 348 with two recoil calls, then
 * return over 0.4, closed by an empty phase.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Battle animation that plays one fixed tween timeline.
 */
public class QuickFade extends BattleAnimation {
    public QuickFade(PartyPokemon user) { super(user); }

    @Override
    public BattleAnimation self() {
        // The 0x54E call's fourth argument is 1000/3 ≈ 333.3, against 0 for the 0x5BF call. The
        // middle phase ends when its longest track ends, and only then does the return start.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x00, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(348))
                .push(buildEffectTimeline(348, 0, 9, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short) 0x5BF, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x54E, 2, 14, 1000f / 3f, 0.625f, user))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        // Start registers the timeline with the tween manager before the scene takes it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
