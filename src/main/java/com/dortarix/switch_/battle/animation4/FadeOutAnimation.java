/*
 * Builds and starts one tween-engine timeline for this battle animation, hands it to the battle
 * scene and returns the superclass's self() result. The sequence plays in order: a 0.6 lead pause,
 * a parallel group of hits, effects, slide-in and alpha, a closing group that reverses the colour
 * and alpha, and an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeOutAnimation extends BattleAnimation {

    public FadeOutAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // The nested sequence in the second group waits 0.8, so its colour, scale, move and four
        // hit calls start 0.6 + 0.8 = 1.4 after the timeline starts. Those four hit calls begin at
        // the same moment, so any spacing between them must come from their own fourth argument
        // (0, 33.333332, 166.66667, 233.33333). The closing group swaps the colour values
        // (0f,0.75f becomes 0.75f,0f) and takes alpha from 1 to 0, and it starts only after the
        // longest member of the second group ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x05B1, 1, 16, 0f, 0.5078125f, user))
                .push(createHitRecoilAnimation((short) 0x054E, 2, 16, 0f, 0.703125f, user))
                .push(playAutoEffect(0x1D3))
                .push(buildEffectTimeline(0x1D3, 0, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x1D3, 1, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x1D3, 2, 9, 11, 0.5f, 1f))
                .push(createSlideInAnimation(1, 0.5f))
                .push(createAlphaAnimation(16, 1))
                .push(buildEffectTimeline(0x1D3, 3, 11, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0f, 0.75f, 0x7FFF))
                .push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.19995117f, -0.19995117f, 1))
                .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.5f, 0f, 6))
                .push(createHitRecoilAnimation((short) 0x05E1, 1, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 2, 16, 33.333332f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 2, 16, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 2, 16, 233.33333f, 0.625f, user))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.75f, 0.75f, 0f, 0x7FFF))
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
