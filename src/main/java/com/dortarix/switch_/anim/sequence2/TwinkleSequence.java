/*
 * Two-phase animation. The first group slides in, starts two auto effects with two effect
 * timelines each, and runs recoils and alpha, plus two identical move tweens delayed by nested
 * pauses. The second group resets alpha and returns.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TwinkleSequence extends BattleAnimation {
    public TwinkleSequence(PartyPokemon pokemon) { super(pokemon); }
    @Override public BattleAnimation self() {
        // The nested blocks start the move tweens 0.2 and 0.72 after the first group begins, a gap
        // of 0.52. Since the group lasts as long as its longest child, delaying the later move can
        // lengthen the whole phase.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short)0x58f, 1, 16, 83.333336f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x58f, 2, 16, 533.3333f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(0x1d8))
                .push(playAutoEffect(0x1d9))
                .push(buildEffectTimeline(0x1d8, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x1d8, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x1d9, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x1d9, 1, 11, 8, 0.5f, 1f))
            .beginSequence().pushPause(0.2f)
                .beginParallel()
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .end()
            .end()
            .beginSequence().pushPause(0.72f)
                .beginParallel()
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3))
                .end()
            .end()
            .end()
            .beginParallel()
            .push(createAlphaAnimation(14, 0))
            .push(createReturnAnimation(0.4f))
            .end()
        .beginParallel().end();
        // Starting registers the timeline with the tween manager so its updates advance it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
