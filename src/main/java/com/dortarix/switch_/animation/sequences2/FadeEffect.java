/*
 * Builds and starts a five-step Tween Engine timeline for the given PartyPokemon. The steps are an
 * opening slide-in with a material tween, an empty group, the main burst of recoils, effect 476
 * and colour, alpha and scale changes, then a closing group, then another empty group. The closing
 * group undoes the opening and the main burst: the material tween and colour target 16 each run
 * from 0.75 back to 0.0.
 */
package com.dortarix.switch_.animation.sequences2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeEffect extends BattleAnimation {
    public FadeEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The scale starts 0.6 s into the main step through its own pause sequence. Both empty
        // groups have no children and add no time. The colour tweens keep every argument but swap
        // the two middle values, so target 16 ends where it began.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.1f, 0))
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1665, 1, 16, 0.0f, 0.390625f, user))
                .push(createHitRecoilAnimation((short)1780, 2, 16, 0.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 16, 833.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 666.6667f, 0.9375f, user))
                .push(playAutoEffect(476))
                .push(buildEffectTimeline(476, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(476, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(476, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(476, 2, 11, 8, 0.5f, 1.0f))
                .push(createColorAnimation(16, 0.75f, 0.0f, 0.75f, 32767))
                .push(createAlphaAnimation(16, 1))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 3))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createColorAnimation(16, 0.75f, 0.75f, 0.0f, 32767))
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.1f, 0))
            .end()
            .beginParallel()
            .end()
        ;

        // Start the timeline
        mainTimeline.start(getTweenManager());
        // Register the running timeline
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
