/*
 * Builds and starts one tween-engine timeline for this battle animation, then hands it to the
 * battle scene and returns the superclass's self() result. The sequence runs in order: slide-in
 * with a materials tween, a parallel group of hits, effects, colour and move, a group that runs
 * the return and drops alpha, a group that reverses the colour and materials, and an empty group.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PulseAnimation extends BattleAnimation {

    public PulseAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // No step has a nested sequence, so every member of a group starts when the longest member
        // of the previous group ends. Staggering among the hits comes only from their fourth
        // argument, from 0 up to 833.3333. Unlike the opening and closing pattern in the other
        // animations, the colour (0.75f,0f reversed) and materials (0f,0.75f reversed, same last
        // argument 0x5294) are restored in a separate step. That step runs after the return and
        // the alpha drop have finished.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(tweenMaterialsForType(4, 0f, 0.75f, 0.075f, 0x5294))
                .end()

                .beginParallel()
                .push(createHitRecoilAnimation((short) 0x058D, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0590, 1, 16, 166.66667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x06A4, 2, 16, 333.33334f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short) 0x06A4, 2, 16, 500.0f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short) 0x06A4, 2, 16, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 1, 16, 666.6667f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 1, 16, 750f, 0.234375f, user))
                .push(createHitRecoilAnimation((short) 0x06B7, 1, 16, 833.3333f, 0.234375f, user))
                .push(createAlphaAnimation(16, 1))
                .push(playAutoEffect(0xA8))
                .push(buildEffectTimeline(0xA8, 0, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xA8, 1, 11, 8, 0.5f, 1f))
                .push(buildEffectTimeline(0xA8, 2, 11, 8, 0.5f, 1f))
                .push(createColorAnimation(16, 0.25f, 0f, 0.75f, 0x6294))
                .push(createMoveAnimation(14, 2, 0f, 0.032f, 0.5f, 0f, 4))
                .end()

                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()

                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0.75f, 0f, 0x6294))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.075f, 0x5294))
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
