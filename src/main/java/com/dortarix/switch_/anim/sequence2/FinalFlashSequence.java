/*
 * Three-phase animation: a slide-in, then recoil, scale, effect and color tweens together, then a
 * mirrored color tween and the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FinalFlashSequence extends BattleAnimation {
    public FinalFlashSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The closing color tween repeats the first one with its third and fourth arguments
        // swapped (0 and 0.75 become 0.75 and 0). Because the second group must finish before the
        // third starts, the two color tweens never overlap.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)0x7ac, 1, 14, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x6f4, 2, 14, 0f, 0.546875f, user))
                .push(createScaleAnimation(14, 2, 0.016f, 0.096f, 0.30004883f, -0.30004883f, 1))
                .push(playAutoEffect(0x1d5))
                .push(createColorAnimation(14, 1f, 0f, 0.75f, 0x7fff))
                .push(buildEffectTimeline(0x1d5, 0, 9, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .push(createColorAnimation(14, 1f, 0.75f, 0f, 0x7fff))
                .push(createReturnAnimation(0.4f))
            .end()
        .beginParallel().end();
        // Starts the timeline on the tween manager before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
