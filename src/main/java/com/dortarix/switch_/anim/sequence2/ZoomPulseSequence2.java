/*
 * Slides in, then runs alpha, recoils, a delayed callback, a color tween, an effect and a scale
 * together. It then mirrors the color tween, resets alpha and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomPulseSequence2 extends BattleAnimation {
    public ZoomPulseSequence2(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // Two recoils share offset 833.33 and start together despite different second arguments.
        // The closing color tween swaps the earlier one's third and fourth arguments (0 and 0.5
        // become 0.5 and 0). It sits in the next group so it runs only after the first color tween
        // ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short)0x5aa, 1, 14, 0f, 0.78125f, user))
                .push(createDelayedCallback(1, 1, 100, 0, 640f, 160f))
                .push(createHitRecoilAnimation((short)0x560, 1, 14, 833.3333f, 0f, user))
                .push(createHitRecoilAnimation((short)0x6b6, 2, 14, 833.3333f, 0.9921875f, user))
                .push(createColorAnimation(14, 1.25f, 0f, 0.5f, 0x1ff))
                .push(playAutoEffect(0x2b3))
                .push(buildEffectTimeline(0x2b3, 0, 9, 8, 0.5f, 1.5f))
                .push(createScaleAnimation(14, 2, 0f, 0.032f, 0.100097656f, -0.100097656f, 6))
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 1.25f, 0.5f, 0f, 0x1ff))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
            .end()
        .beginParallel().end();
        // Starts the timeline on the tween manager before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
