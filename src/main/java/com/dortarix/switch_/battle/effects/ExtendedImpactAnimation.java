/*
 * Runs five steps in order and hands the sequence to the battle scene once started. Flags 0 and 1
 * are set false in the second step and true again in the fourth. The alpha and color tweens on 16,
 * and the visibility tweens on 14, are paired the same way between those steps. Material tweens
 * pass through types 4, 3, 3 and 2, each moving from one of 0.0 and 0.8125 to the other, so edits
 * to one side of a pair need the matching edit on the other.
 */
package com.dortarix.switch_.battle.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

/**
 * Move animation built as a single tween timeline and handed to the battle scene.
 */
public class ExtendedImpactAnimation extends BattleAnimation {

    public ExtendedImpactAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second step starts many tweens together, plus a sub-sequence that waits 0.12 seconds
        // before its slide-in, alpha, color, move and effect block. The single-tween third step
        // cannot begin until all of them finish. Parts 0 to 8 of effect 0x24C are each built once,
        // with part 6 inside the delayed block. Parts 1 and 2 take 11 as their fourth argument,
        // while the other parts in the step take 8.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
                .push(createSlideInAnimation(0, 0.25F))

                .push(createBackgroundTween(30))

                .push(createHitRecoilAnimation((short) 0x6C8, 2, 14, 0.0F, 0.234375F, user))
                .push(createDelayedCallback(2, 1, 0x1E, 0, 1280.0F, 160.0F))

                .push(createHitRecoilAnimation((short) 0x560, 2, 14, 1500.0F, 0.0F, user))

                .push(createSetFlagTween(2, true))

                .push(tweenMaterialsForType(4, 0.0F, 0.8125F, 0.025F, 0))
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(3, 0.8125F, 0.0F, 0.05F, 0))

                .push(createCameraTween(4, 36, 0, 1.92F))

                .push(createSetFlagTween(0, false))

                .push(createSetFlagTween(1, false))

                .push(createHitRecoilAnimation((short) 0x739, 1, 16, 0.0F, 0.546875F, user))

                .push(createHitRecoilAnimation((short) 0x71B, 1, 16, 0.0F, 0.9375F, user))

                .push(createHitRecoilAnimation((short) 0x560, 1, 16, 1083.3334F, 0.0F, user))

                .push(createHitRecoilAnimation((short) 0x590, 1, 16, 500.0F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short) 0x590, 1, 16, 750.0F, 0.234375F, user))

                .push(playAutoEffect(0x24C))
                .push(createVisibilityAnimation(14, 3))
                .push(buildEffectTimeline(0x24C, 1, 9, 11, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 2, 9, 11, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 3, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 4, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 5, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 7, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(0x24C, 8, 9, 8, 0.5F, 1.0F))

                .beginSequence()
                    .pushPause(0.12F)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.25F))
                        .push(createAlphaAnimation(16, 1))
                        .push(createColorAnimation(16, 0.75F, 0.0F, 0.75F, 30))
                        .push(createMoveAnimation(16, 2, 0.016F, 0.032F, 0.30004883F, 0.0F, 8))
                        .push(buildEffectTimeline(0x24C, 6, 11, 8, 0.5F, 1.0F))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(tweenMaterialsForType(3, 0.0F, 0.8125F, 0.05F, 0))
            .end()

            .beginParallel()
                .push(createVisibilityAnimation(14, 4))

                .push(createAlphaAnimation(16, 0))

                .push(createColorAnimation(16, 0.75F, 0.75F, 0.0F, 30))

                .push(tweenMaterialsForType(2, 0.8125F, 0.0F, 0.025F, 0))

                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(1, true))

                .push(createReturnAnimation(0.25F))
            .end()

            .beginParallel()
            .end();

        // Registering the timeline with the manager here is what makes it advance; building it
        // alone does not.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
