/*
 * Builds a three-stage tween timeline for a party member's battle animation: one parallel stage of
 * stepped hit-recoil, effect, move and alpha tweens, a fade of alpha back to 0, and an empty
 * stage. self() starts it on the tween manager and hands it to the battle scene before returning
 * the base class result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SteppedSlideAnim extends BattleAnimation {

    public SteppedSlideAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The two runs of hit-recoil calls differ within each run only in the fifth argument,
        // which rises in steps of 83.333. Ten 0x5E9 calls go from 83.333 to 833.333, then eight
        // 0x58C calls go from 883.333 to 1466.667, so the second run begins 50 after the last
        // value of the first. The two later effect timelines, the move and the alpha fade-in start
        // together 0.8 into the first group. The alpha fade-out in the next group waits for that
        // whole group to end.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 83.333336f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 166.66667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 250.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 333.33334f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 416.66666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 500.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 583.3333f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 666.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 750.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5E9, 1, 14, 833.3333f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 883.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 966.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1050.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1133.3334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1216.6666f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1300.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1383.3334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58C, 2, 16, 1466.6666f, 0.9375f, user))
                .push(playAutoEffect(0x1F5))
                .push(buildEffectTimeline(0x1F5, 0, 9, 11, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(buildEffectTimeline(0x1F5, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1F5, 2, 11, 8, 0.5f, 1.0f))
                .push(createMoveAnimation(16, 2, 0.016f, 0.032f, 0.5f, 0.0f, 0x6))
                .push(createAlphaAnimation(16, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
