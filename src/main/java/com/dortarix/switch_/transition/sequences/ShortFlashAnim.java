/*
 * Builds a single-stage tween timeline in which a hit-recoil starts at once and the slide-in,
 * effect and fade-out parts start after fixed delays. The timeline is then started on the tween
 * manager and handed to the battle scene.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShortFlashAnim extends BattleAnimation {

    public ShortFlashAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // Everything lives in one parallel group, so each nested sequence's pause is measured from
        // the same start. The slide-in starts at 0.2, the effect, alpha, scale and hit-recoil
        // burst at 0.4, and alpha back to 0 with the return at 0.8, which is 0.4 after the burst
        // began. The group ends when its longest child does, and only then does the empty closing
        // group follow.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x58D, 1, 14, 166.66667f, 0.8984375f, user))
                .beginSequence()
                    .pushPause(0.2f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                    .push(playAutoEffect(0xB8))
                    .push(buildEffectTimeline(0xB8, 0, 11, 8, 0.5f, 1.0f))
                    .push(buildEffectTimeline(0xB8, 1, 11, 8, 0.5f, 1.0f))
                    .push(createAlphaAnimation(16, 1))
                    .push(buildEffectTimeline(0xB8, 2, 11, 8, 0.5f, 1.0f))
                    .push(createScaleAnimation(16, 2, 0.032f, 0.064f, 0.19995117f, -0.19995117f, 0x1))
                    .push(createHitRecoilAnimation((short)0x5A3, 1, 16, 0.0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)0x5A2, 2, 16, 116.666664f, 0.9375f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 0))
                    .push(createReturnAnimation(0.4f))
                    .end()
                .end()
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
