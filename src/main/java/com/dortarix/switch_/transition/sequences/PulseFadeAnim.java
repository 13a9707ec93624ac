/*
 * Slides a party member in, then runs effect, alpha, hit-recoil, color and scale tweens together,
 * then returns and fades alpha out. All of this is one tween timeline, started on the tween
 * manager and handed to the battle scene.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseFadeAnim extends BattleAnimation {

    public PulseFadeAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence delays its color and scale tweens by 0.6 from the start of the
        // second group. Its two color calls start together with mirrored values, 0.0 to 0.5 and
        // 0.5 to 0.0, and the scale call passes opposite amounts. The return group waits until
        // every child of the second group has finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .beginParallel()
                .push(playAutoEffect(0xF2))
                .push(buildEffectTimeline(0xF2, 0, 11, 8, 0.75f, 1.0f))
                .push(buildEffectTimeline(0xF2, 1, 11, 8, 0.75f, 1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short)0x6B6, 1, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)0x5B2, 2, 16, 666.6667f, 0.9375f, user))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                    .push(createColorAnimation(16, 3.25f, 0.0f, 0.5f, 0x3DE))
                    .push(createColorAnimation(16, 3.25f, 0.5f, 0.0f, 0x3DE))
                    .push(createScaleAnimation(16, 2, 0.032f, 0.016f, 0.020019531f, -0.020019531f, 0x6))
                    .end()
                    .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
