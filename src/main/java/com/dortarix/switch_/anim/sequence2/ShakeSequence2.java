/*
 * Slides in, then runs one group with two scale tweens whose amounts have opposite signs, an
 * effect, alpha, and two recoils. It then returns and resets the alpha tween whose first argument
 * is 14.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeSequence2 extends BattleAnimation {
    public ShakeSequence2(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The two recoil tweens share the same first and fifth values and differ only in their
        // second argument (1, 2) and start offset (0, 250).
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
            .push(createScaleAnimation(14, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 3))
            .push(playAutoEffect(0xb6))
            .push(createAlphaAnimation(14, 1))
            .push(buildEffectTimeline(0xb6, 0, 11, 8, 0.5f, 1f))
            .push(buildEffectTimeline(0xb6, 1, 11, 8, 0.5f, 1f))
            .push(createScaleAnimation(16, 2, 0.016f, 0.064f, -0.39990234f, 0.5f, 3))
            .push(createHitRecoilAnimation((short)0x5a1, 1, 16, 0f, 0.9765625f, user))
            .push(createHitRecoilAnimation((short)0x5a1, 2, 16, 250f, 0.9765625f, user))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
            .end()
        .beginParallel().end();
        // Starting registers the timeline with the tween manager before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
