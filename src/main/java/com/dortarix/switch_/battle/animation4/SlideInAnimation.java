/*
 * Builds and starts one tween-engine timeline for this battle animation, registers it with the
 * battle scene and returns the superclass's self() result. The sequence runs in order: slide-in
 * with hits, a group of effects with a delayed alpha and scale, a group that drops alpha and
 * returns, and an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SlideInAnimation extends BattleAnimation {

    public SlideInAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // The effects in step two do not start until the longest member of step one has ended.
        // Within step two, the alpha and scale calls start 0.2 after the effects because of the
        // nested sequence. Alpha goes 1 there and back to 0 in step three.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.3f))
                .push(createHitRecoilAnimation((short) 0x0799, 1, 16, 333.33334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 1, 16, 1000f, 0f, user))
                .push(createHitRecoilAnimation((short) 0x0674, 2, 16, 666.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0674, 1, 16, 1000f, 0.9921875f, user))
                .end()
                .beginParallel()
                .push(playAutoEffect(0x2D7))
                .push(buildEffectTimeline(0x2D7, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D7, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0x2D7, 2, 11, 8, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0f, 0.048f, 0.30004883f, -0.30004883f, 6))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
