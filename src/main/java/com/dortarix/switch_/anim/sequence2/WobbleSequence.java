/*
 * Waits 0.6, then runs a recoil, scale, effect and alpha in one group. Next it slides in while a
 * second scale with opposite-signed amounts and two recoils play, then returns and resets alpha.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WobbleSequence extends BattleAnimation {
    public WobbleSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The slide-in is in the third group, after the effect group, so it begins only once every
        // tween of the second group has ended. The scale amounts ±0.19995117 flip sign between the
        // second and third groups.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x7ac, 1, 14, 0f, 0.8984375f, user))
                .push(createScaleAnimation(14, 2, 0.016f, 0.128f, -0.19995117f, 0.19995117f, 1))
                .push(playAutoEffect(0x1c0))
                .push(buildEffectTimeline(0x1c0, 0, 9, 11, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
            .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(0x1c0, 1, 11, 8, 0.5f, 1f))
                .push(createScaleAnimation(16, 2, 0.016f, 0.048f, 0.19995117f, -0.19995117f, 1))
                .push(createHitRecoilAnimation((short)0x5b5, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x5b5, 1, 16, 133.33333f, 0.625f, user))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
        .beginParallel().end();
        // Registers the built timeline with the tween manager.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
